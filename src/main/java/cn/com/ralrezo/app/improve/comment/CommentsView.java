package cn.com.ralrezo.app.improve.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.base.PageBean;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.bean.simple.Comment;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The comments block of a detail page: a title, the comments of one object (loaded ten at a time
 * from {@code api/comment} with the object's id and type), and a "more" line that loads the next
 * ten. A tap on a comment goes to the {@link OnCommentClickListener}.
 */
public class CommentsView extends LinearLayout implements View.OnClickListener {

    private static final int PAGE_SIZE = 10;

    private final TextView mTitle;
    private final LinearLayout mLayComments;
    private final TextView mSeeMore;
    private long mId;
    private String mType;
    private String mNextPageToken;
    private boolean mLoading;
    private RequestManager mImageLoader;
    private OnCommentClickListener mListener;

    public CommentsView(Context context) {
        this(context, null);
    }

    public CommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.lay_comments_view, this, true);
        mTitle = (TextView) findViewById(R.id.comments_view_title);
        mLayComments = (LinearLayout) findViewById(R.id.comments_view_list);
        mSeeMore = (TextView) findViewById(R.id.comments_view_more);
        mSeeMore.setOnClickListener(this);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Loads the first comments of an object.
     *
     * @param id           the object's id
     * @param type         the object's type (as the comment API names it)
     * @param commentCount the number of comments the object has
     * @param imageLoader  Glide for the avatars
     * @param listener     told when a comment is tapped
     */
    public void init(long id, String type, int commentCount, RequestManager imageLoader,
                     OnCommentClickListener listener) {
        mId = id;
        mType = type;
        mImageLoader = imageLoader;
        mListener = listener;
        mNextPageToken = null;
        mLayComments.removeAllViews();
        if (commentCount <= 0) {
            mSeeMore.setText("暂无评论");
            mSeeMore.setEnabled(false);
            mSeeMore.setVisibility(VISIBLE);
            return;
        }
        requestComments(null);
    }

    private void requestComments(String minId) {
        if (mLoading) {
            return;
        }
        mLoading = true;
        mSeeMore.setText("加载中…");
        mSeeMore.setEnabled(false);
        ChunzhenApi.getComments(mId, mType, minId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                mLoading = false;
                try {
                    Type type = new TypeToken<ResultBean<PageBean<Comment>>>() {
                    }.getType();
                    ResultBean<PageBean<Comment>> resultBean = AppContext.createGson().fromJson(responseString, type);
                    if (resultBean != null && resultBean.isSuccess() && resultBean.getResult() != null) {
                        showComments(resultBean.getResult());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showLoadFailed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mLoading = false;
                showLoadFailed();
            }
        });
    }

    private void showComments(PageBean<Comment> page) {
        List<Comment> items = page.getItems();
        if (items != null) {
            for (Comment comment : items) {
                mLayComments.addView(makeCommentView(comment));
            }
        }
        mNextPageToken = page.getNextPageToken();
        boolean hasMore = items != null && items.size() >= PAGE_SIZE && !TextUtils.isEmpty(mNextPageToken);
        if (hasMore) {
            mSeeMore.setText("查看更多评论");
            mSeeMore.setEnabled(true);
            mSeeMore.setVisibility(VISIBLE);
        } else if (mLayComments.getChildCount() == 0) {
            mSeeMore.setText("暂无评论");
            mSeeMore.setEnabled(false);
            mSeeMore.setVisibility(VISIBLE);
        } else {
            mSeeMore.setVisibility(GONE);
        }
    }

    private void showLoadFailed() {
        mSeeMore.setText("评论加载失败，点击重试");
        mSeeMore.setEnabled(true);
        mSeeMore.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == mSeeMore) {
            requestComments(mLayComments.getChildCount() == 0 ? null : mNextPageToken);
        }
    }

    /** Puts a new comment (e.g. the user's own, just sent) at the top; returns its view. */
    public View addComment(Comment comment, RequestManager imageLoader, OnCommentClickListener listener) {
        mImageLoader = imageLoader;
        mListener = listener;
        View view = makeCommentView(comment);
        mLayComments.addView(view, 0);
        if (mSeeMore.getVisibility() == VISIBLE && !mSeeMore.isEnabled()) {
            mSeeMore.setVisibility(GONE);
        }
        return view;
    }

    private View makeCommentView(final Comment comment) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_comments_view, mLayComments, false);
        ImageView avatar = (ImageView) view.findViewById(R.id.comments_item_avatar);
        TextView name = (TextView) view.findViewById(R.id.comments_item_name);
        TextView time = (TextView) view.findViewById(R.id.comments_item_time);
        TextView content = (TextView) view.findViewById(R.id.comments_item_content);

        UserV2 author = comment.getUids();
        String displayName = comment.getAuthor();
        if (TextUtils.isEmpty(displayName) && author != null) {
            displayName = !TextUtils.isEmpty(author.getRealname()) ? author.getRealname() : author.getNickname();
        }
        name.setText(TextUtils.isEmpty(displayName) ? "匿名" : displayName);
        time.setText(comment.getCtime() == null ? "" : comment.getCtime());
        content.setText(comment.getContent());
        if (mImageLoader != null && author != null && !TextUtils.isEmpty(author.getAvatar())) {
            mImageLoader.load(new QiNiuImage(author.getAvatar()))
                    .placeholder(R.color.views_placeholder)
                    .error(R.color.views_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(avatar);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v, comment);
                }
            }
        });
        return view;
    }
}
