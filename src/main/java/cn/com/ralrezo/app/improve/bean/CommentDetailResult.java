/*
 * Wraps a single CommentItem in a data field, which stays null until setData is called.
 */
package cn.com.ralrezo.app.improve.bean;

/**
 * 评论详情
 */
public class CommentDetailResult {

    private CommentItem data;

    public CommentItem getData() {
        return data;
    }

    public void setData(CommentItem data) {
        this.data = data;
    }
}
