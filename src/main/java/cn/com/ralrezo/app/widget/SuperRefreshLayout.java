/*
 * Adds page loading to pull-to-refresh. After a layout, the first AbsListView or RecyclerView
 * child gets a scroll listener. A user scroll that reaches the last item calls loadMore, which
 * calls onLoadMore and then blocks itself through mIsOnLoading until onLoadComplete. A pull-down
 * is refused while a page loads, and a page is refused while the refresh spinner shows, so the
 * host must call onLoadComplete after each of them.
 */
package cn.com.ralrezo.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * A pull-to-refresh layout that also asks for the next page: when the user scrolls its list
 * (a ListView, GridView or RecyclerView child) to the last row, {@link SuperRefreshLayoutListener#onLoadMore()}
 * is called once, until {@link #onLoadComplete()}. Pulling down calls
 * {@link SuperRefreshLayoutListener#onRefreshing()}. Loading more can be switched off with
 * {@link #setNoMoreData()} and on again with {@link #setCanLoadMore()}.
 */
public class SuperRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    private SuperRefreshLayoutListener mListener;
    private View mListTarget;
    /**
     * True from loadMore until onLoadComplete; it blocks both page requests and pull-down
     * refreshes.
     */
    private boolean mIsOnLoading;
    private boolean mCanLoadMore = true;
    /**
     * Set while the list is not idle, so only a user scroll asks for a page, not a short list
     * whose last row is already shown after a layout.
     */
    private boolean mUserScrolled;

    public SuperRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        mListener = listener;
    }

    @Override
    public void onRefresh() {
        // A pull with no listener, or during a page load, hides the spinner at once, since nothing
        // would end it.
        if (mListener != null && !mIsOnLoading) {
            mListener.onRefreshing();
        } else {
            setRefreshing(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children exist only after inflation, so the search repeats on each layout until a list
        // is found.
        if (mListTarget == null) {
            attachListTarget();
        }
    }

    private void attachListTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                // AbsListView holds one scroll listener, so this replaces any listener set on the
                // list before.
                mListTarget = child;
                ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            // A scroll that stops on the last row asks for a page; a repeat
                            // request from onScroll is stopped by loadMore's guards.
                            if (mUserScrolled && isListAtBottom()) {
                                loadMore();
                            }
                            mUserScrolled = false;
                        } else {
                            mUserScrolled = true;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        // Example: rows 15 to 19 shown of 20 gives 15 + 5 >= 20, so a page is
                        // asked for; an empty list never asks.
                        if (mUserScrolled && totalItemCount > 0
                                && firstVisibleItem + visibleItemCount >= totalItemCount) {
                            loadMore();
                        }
                    }
                });
                return;
            }
            if (child instanceof RecyclerView) {
                mListTarget = child;
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (mUserScrolled && isListAtBottom()) {
                                loadMore();
                            }
                            mUserScrolled = false;
                        } else {
                            mUserScrolled = true;
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Only downward movement counts, so scrolling up near the end does not ask
                        // again.
                        if (dy > 0 && mUserScrolled && isListAtBottom()) {
                            loadMore();
                        }
                    }
                });
                return;
            }
        }
    }

    private boolean isListAtBottom() {
        if (mListTarget instanceof AbsListView) {
            AbsListView list = (AbsListView) mListTarget;
            int count = list.getCount();
            return count > 0 && list.getLastVisiblePosition() >= count - 1;
        }
        if (mListTarget instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) mListTarget;
            RecyclerView.LayoutManager lm = rv.getLayoutManager();
            if (lm == null || lm.getItemCount() == 0) {
                return false;
            }
            int last;
            if (lm instanceof LinearLayoutManager) {
                last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            } else if (lm instanceof StaggeredGridLayoutManager) {
                // Each span reports its own last visible item, and the largest is the one furthest
                // down. For example, [17, 19] gives 19, which is the bottom of 20 items.
                int[] positions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
                last = -1;
                for (int p : positions) {
                    last = Math.max(last, p);
                }
            } else {
                // For any other layout manager, the bottom is where the view cannot scroll further
                // down.
                return !rv.canScrollVertically(1);
            }
            return last >= lm.getItemCount() - 1;
        }
        return false;
    }

    private void loadMore() {
        // Every page request passes this check: one at a time, none after setNoMoreData, and none
        // while refreshing.
        if (mListener == null || !mCanLoadMore || mIsOnLoading || isRefreshing()) {
            return;
        }
        mIsOnLoading = true;
        mListener.onLoadMore();
    }

    /** Ends a refresh or a page load. */
    public void onLoadComplete() {
        mIsOnLoading = false;
        // Also hides the refresh spinner, so one call ends either kind of load.
        setRefreshing(false);
    }

    /** Lets the list ask for more pages. */
    public void setCanLoadMore() {
        mCanLoadMore = true;
    }

    /** Stops asking for more pages (the last page was loaded). */
    public void setNoMoreData() {
        // A page already loading still needs onLoadComplete.
        mCanLoadMore = false;
    }

    public interface SuperRefreshLayoutListener {
        /** The user pulled down to reload the first page. */
        void onRefreshing();

        /** The user reached the end of the list. */
        void onLoadMore();
    }
}
