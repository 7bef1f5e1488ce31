package cn.com.ralrezo.app.improve.bean.simple;

/**
 * A comment as the knowledge and question detail contracts pass it; it carries the same data as
 * Comment.
 */
public class CommentEX extends Comment {
}
