package cn.com.ralrezo.app.improve.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.bean.base.PageBean;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.bean.simple.Comment;

import com.bumptech.glide.RequestManager;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The comments block of a detail page: a title and the texts of the comments of one object (the
 * first ten from {@code api/comment} with the object's id and type). A tap on a comment goes to
 * the {@link OnCommentClickListener}.
 */
public class CommentsView extends LinearLayout {

    private final TextView mTitle;

    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        // The title is always child 0; addComment relies on this.
        addView(mTitle);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** Loads and shows the first comments of an object of that type. */
    public void init(long id, String type, int commentCount, RequestManager imageLoader,
                     final OnCommentClickListener listener) {
        ChunzhenApi.getComments(id, type, null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ResultBean<PageBean<Comment>> resultBean = AppContext.createGson().fromJson(responseString,
                        new TypeToken<ResultBean<PageBean<Comment>>>() {
                        }.getType());
                // Comments are added only on code 0; an error code or a failed request leaves just
                // the title.
                if (resultBean.isSuccess()) {
                    for (Comment comment : resultBean.getResult().getItems()) {
                        // Appended after the title and anything already added, so calling init
                        // twice shows the list twice.
                        addView(makeCommentView(comment, listener));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    /** Puts a comment (e.g. the user's own, just sent) under the title. */
    public void addComment(Comment comment, RequestManager imageLoader, OnCommentClickListener listener) {
        // Index 1 is just under the title, above the comments loaded by init.
        addView(makeCommentView(comment, listener), 1);
    }

    private View makeCommentView(final Comment comment, final OnCommentClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(comment.getContent());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each comment view keeps its own Comment, so the listener learns which one was
                // tapped.
                listener.onClick(v, comment);
            }
        });
        return view;
    }
}
