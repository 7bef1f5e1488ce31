package cn.com.ralrezo.app.improve.detail.fragments;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;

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
        mOperator = (Operator) context;
        mOperator.setDataView((DataView) this);
    }

    @Override
    public void onDetach() {
        mOperator = null;
        super.onDetach();
    }

    /** Remembers the page's scroll view and comment list, for {@link #scrollToComment()}. */
    protected void registerScroller(NestedScrollView scrollView, CommentsView commentsView) {
        mScrollView = scrollView;
        mCommentsView = commentsView;
    }

    /** Scrolls the page so the comment list is at the top. */
    @Override
    public void scrollToComment() {
        if (mScrollView == null || mCommentsView == null) {
            return;
        }
        int top = 0;
        View view = mCommentsView;
        while (view != null && view != mScrollView) {
            top += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == mScrollView) {
            // the content child of the scroll view starts at 0
            top -= ((ViewGroup) mScrollView).getChildAt(0) != null
                    ? ((ViewGroup) mScrollView).getChildAt(0).getTop() : 0;
        }
        mScrollView.smoothScrollTo(0, Math.max(0, top));
    }

    /** Tells the host the object's comment count. */
    protected void setCommentCount(int count) {
        if (mOperator != null) {
            mOperator.setCommentCount(count);
        }
    }
}
