package cn.com.ralrezo.app.improve.comment;

import android.view.View;

import cn.com.ralrezo.app.improve.bean.simple.Comment;

/**
 * Told when a comment of a {@link CommentsView} is tapped (e.g. to reply to it).
 */
public interface OnCommentClickListener {
    /**
     * view is the tapped comment's view; comment is the object it shows.
     */
    void onClick(View view, Comment comment);
}
