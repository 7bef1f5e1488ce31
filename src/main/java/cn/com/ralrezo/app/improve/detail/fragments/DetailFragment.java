package cn.com.ralrezo.app.improve.detail.fragments;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import cn.com.ralrezo.app.improve.base.fragments.BaseFragment;
import cn.com.ralrezo.app.improve.comment.CommentsView;
import cn.com.ralrezo.app.improve.detail.contract.DetailContract;

/**
 * The fragment of a {@link cn.com.ralrezo.app.improve.detail.activities.DetailActivity}: when
 * attached it takes its host as {@link #mOperator} and registers itself as the host's view, so
 * {@code mOperator.getData()} is the loaded object by the time {@link #initWidget(View)} and
 * {@link #initData()} run.
 */
public abstract class DetailFragment<Data, DataView extends DetailContract.View,
        Operator extends DetailContract.Operator<Data, DataView>>
        extends BaseFragment implements DetailContract.View {

    /** The host activity, which loaded the data and carries out the user's actions. */
    protected Operator mOperator;
    private NestedScrollView mScrollView;
    private View mCommentsView;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement Operator, or this cast throws. The unchecked cast below also
        // needs the subclass to be of type DataView.
        mOperator = (Operator) context;
        mOperator.setDataView((DataView) this);
    }

    @Override
    public void onDetach() {
        // Cleared so nothing reaches the old host after detach; setCommentCount checks for null.
        mOperator = null;
        super.onDetach();
    }

    /** Remembers the page's scroll view and comment list, for {@link #scrollToComment()}. */
    protected void registerScroller(NestedScrollView scrollView, CommentsView commentsView) {
        mScrollView = scrollView;
        mCommentsView = commentsView;
    }

    /** Scrolls the page to the comment list (nothing calls it; HouseDetailFragment registers one). */
    @Override
    public void scrollToComment() {
        // Does nothing until registerScroller has been called.
        if (mScrollView != null && mCommentsView != null) {
            // getTop is relative to the comment view's parent.
            mScrollView.smoothScrollTo(0, mCommentsView.getTop());
        }
    }

    /** Tells the host the object's comment count. */
    protected void setCommentCount(int count) {
        if (mOperator != null) {
            mOperator.setCommentCount(count);
        }
    }
}
