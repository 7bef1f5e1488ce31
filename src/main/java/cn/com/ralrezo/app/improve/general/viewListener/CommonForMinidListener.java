/*
 * Drives pull-to-refresh and scroll-to-load-more for an IRecyclerView list, paging by a min_id
 * cursor that each response returns and that is stored on the adapter's page bean. The refresh,
 * search and load-more entry points set the page bean's refresh flag and cursor, then all go
 * through getData. getData cancels the previous request and subscribes to the subclass's
 * getObservable. On success it replaces or appends the items and picks the footer state by
 * comparing the returned count with limit. The page bean's haveNext flag is shared state: it is
 * cleared before each load-more request and set again by the response or the error handler.
 */
package cn.com.ralrezo.app.improve.general.viewListener;

import android.content.Context;
import android.view.View;

import cn.com.ralrezo.app.improve.bean.CommonListResult;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.ma32767.common.basebean.BaseRespose;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxManager;
import com.ma32767.common.baserx.RxSchedulers;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.LogUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * RecyclerView分页逻辑抽取，最小id即可，不需要传分页
 */
public abstract class CommonForMinidListener<T> implements OnRefreshListener, OnLoadMoreListener {

    private CommonRecycleViewAdapter adapter;
    private IRecyclerView iRecyclerView;

    //Rx监听器
    private RxManager mRxManager;
    //显示Loading
    private boolean showDialogFirst;


    /**
     * Page size. A response with at least this many items is taken to mean another page exists;
     * constructors that omit it use 10.
     */
    private int limit;

    /**
     * The in-flight request, kept so that the next getData can unsubscribe it before starting a
     * new one.
     */
    private Subscription subscription;

    /**
     * Set by a pull-to-refresh and cleared only when a refresh response succeeds, so it stays true
     * after a failed refresh; read through isForceRefresh.
     */
    private boolean forceRefresh;

    /**
     * Passed unchanged to the RxSubscriber of the next request; refresh(boolean, boolean) sets it,
     * and every search overload sets it to false.
     */
    private boolean finish;

    /**
     * Whether the previous request was started with the loading dialog, so getData knows to
     * dismiss that dialog when it replaces the request.
     */
    private boolean lastShowDialogFirst;
    private Context mContext;

    /**
     * Guards the delayed GONE in loadMore so that repeated scrolls at the end schedule only one
     * timer. It is set false when the end or no-data state is shown, and set back to true only in
     * the last branch of _onNext.
     */
    private boolean loadMoreFooterViewIsVisibility = true;

    private Callback callback;

    /**
     * Full constructor. The shorter overloads fill in limit 10, and true for showDialogFirst and
     * finish where those are omitted.
     */
    public CommonForMinidListener(CommonRecycleViewAdapter adapter, IRecyclerView iRecyclerView, RxManager mRxManager, Context mContext, int limit, boolean showDialogFirst, boolean finish) {
        this.adapter = adapter;
        this.iRecyclerView = iRecyclerView;
        this.mRxManager = mRxManager;
        this.mContext = mContext;

        //每页请求的数据个数
        this.limit = limit;
        this.showDialogFirst = showDialogFirst;
        this.finish = finish;

    }

    public CommonForMinidListener(CommonRecycleViewAdapter adapter, IRecyclerView iRecyclerView, RxManager mRxManager, Context mContext, boolean showDialogFirst, boolean finish) {
        this(adapter, iRecyclerView, mRxManager, mContext, 10, showDialogFirst, finish);
    }


    public CommonForMinidListener(CommonRecycleViewAdapter adapter, IRecyclerView iRecyclerView, RxManager mRxManager, Context mContext, boolean showDialogFirst) {
        this(adapter, iRecyclerView, mRxManager, mContext, 10, showDialogFirst, true);
    }

    public CommonForMinidListener(CommonRecycleViewAdapter adapter, IRecyclerView iRecyclerView, RxManager mRxManager, Context mContext) {
        this(adapter, iRecyclerView, mRxManager, mContext, 10, true, true);
    }

    @Override
    public void onRefresh() {
        // Marks the reload as a pull-to-refresh; calling refresh() directly leaves forceRefresh
        // unchanged.
        forceRefresh = true;
        refresh();
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        loadMore();
    }

    /**
     * Requests the next page only while the page bean says one exists; clearing haveNext before
     * getData keeps a second scroll from firing a duplicate request until _onNext or _onError
     * decides again. Without a min_id (a failed refresh cleared it) the first page is loaded
     * again and replaces the list.
     */
    public void loadMore() {
        // 如果一次请求的数量小于limit，在onNext里已经设为false了，不请求。没有更多数据，Load更多时候只显示Gone
        if (adapter.getPageBean().isHaveNext()) {
            adapter.getPageBean().setHaveNext(false);
            adapter.getPageBean().setRefresh(adapter.getPageBean().getMin_id() == null);
            iRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.LOADING);
            getData();
        } else if (iRecyclerView.getLoadMoreStatus() != LoadMoreFooterView.Status.LOADING && loadMoreFooterViewIsVisibility) {
            LogUtils.logi("gone");
            loadMoreFooterViewIsVisibility = false;
            mRxManager.add(Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.io_main())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            setLoadMoreFooterViewStatusGone();
                        }
                    }));
        }
    }

    public void refresh() {
        // Marking refresh and clearing min_id makes the request start from the first page, and
        // makes _onNext replace the list instead of appending to it.
        adapter.getPageBean().setRefresh(true);
        adapter.getPageBean().setMin_id(null);
        setLoadMoreFooterViewStatusGone();
        getData();
    }

    public void refresh(boolean finish, boolean showDialogFirst) {
        adapter.getPageBean().setRefresh(true);
        adapter.getPageBean().setMin_id(null);
        setLoadMoreFooterViewStatusGone();
        // These values persist for later requests, except showDialogFirst, which getData resets to
        // false once it has been used.
        this.showDialogFirst = showDialogFirst;
        this.finish = finish;
        getData();
    }

    /**
     * 加载更多时候，一直没有更多数据则隐藏加载更多的view
     */
    public void setLoadMoreFooterViewStatusGone() {
        iRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
    }

    /**
     * 隐藏LoadMoreFooterView
     */
    public void hideLoadMoreFooterView() {
        iRecyclerView.hideLoadMoreFooterView();
    }

    /**
     * Starts a new search from the first page with the loading dialog. This overload also hides
     * the footer; the other two search overloads do not.
     */
    public void search(String sk) {
        adapter.getPageBean().setRefresh(true);
        adapter.getPageBean().setMin_id(null);
        adapter.getPageBean().setSearchContent(sk);
        setLoadMoreFooterViewStatusGone();
        showDialogFirst = true;
        finish = false;
        getData();
    }

    public void search(String sk, boolean showDialogFirst) {
        adapter.getPageBean().setRefresh(true);
        adapter.getPageBean().setMin_id(null);
        adapter.getPageBean().setSearchContent(sk);
        this.showDialogFirst = showDialogFirst;
        finish = false;
        getData();
    }

    /**
     * Reruns the request from the first page, keeping the search content already stored on the
     * page bean.
     */
    public void search(boolean showDialogFirst) {
        adapter.getPageBean().setRefresh(true);
        adapter.getPageBean().setMin_id(null);
        this.showDialogFirst = showDialogFirst;
        finish = false;
        getData();
    }

    //获取数据
    private void getData() {
        // Unsubscribes the previous request before starting a new one, so a late response from it
        // cannot write into the list. If that request showed the loading dialog, the dialog is
        // dismissed as well.
        if (lastShowDialogFirst) {
            mRxManager.removeAndDismissDialog(subscription);
        } else {
            mRxManager.remove(subscription);
        }
        subscription = getObservable()
                .compose(RxHelper.handleResult(false))
                .subscribe(new RxSubscriber<CommonListResult<T>>(finish, showDialogFirst, mContext) {
                    @Override
                    protected void _onNext(CommonListResult<T> result) {
                        //把返回的min_id设给adapter的分页信息Bean
                        adapter.getPageBean().setMin_id(result.getMin_id());
                        //如果是刷新，先清空数据，暂时这么处理
                        if (adapter.getPageBean().isRefresh()) {
                            // Stops the pull-to-refresh spinner. Only a refresh result replaces
                            // the list, so the callback fires here and not for appended pages.
                            iRecyclerView.setRefreshing(false);
                            setRefreshLayoutState(false);
                            adapter.replaceAll(result.getItems());
                            forceRefresh = false;
                            if (callback != null) {
                                callback.onRefreshSuccess();
                            }
                        } else {
                            adapter.addAll(result.getItems());
                        }
                        //请求数与自定义limit数对比，判断是否有下一页
                        if (result.getItems().size() >= limit) {
                            // A full page, for example 10 items with limit 10, means more may
                            // exist. The footer stays GONE until the next scroll calls loadMore.
                            adapter.getPageBean().setHaveNext(true);
                            iRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.GONE);
                        }
                        //列表为空，显示无数据
                        else if (adapter.getSize() == 0) {
                            // Reached with fewer than limit items. An adapter that is empty after
                            // this response shows the no-data footer.
                            adapter.getPageBean().setHaveNext(false);
                            loadMoreFooterViewIsVisibility = false;
                            iRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.NO_DATA);
                        }
                        //如果总数不到一页数量
                        else if (adapter.getSize() < limit) {
                            // Fewer than limit items and less than one page in total, for example
                            // a refresh that returned 3 items with limit 10. THE_END is shown,
                            // then the footer is hidden after 2000 ms.
                            adapter.getPageBean().setHaveNext(false);
                            loadMoreFooterViewIsVisibility = false;
                            iRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                            mRxManager.add(Observable.timer(2000, TimeUnit.MILLISECONDS)
                                    .compose(RxSchedulers.io_main())
                                    .subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object o) {
                                            setLoadMoreFooterViewStatusGone();
                                        }
                                    }));
                        }
                        //如果请求到0条，但是总数超过一页
                        else if (result.getItems().size() == 0) {
                            // Zero items on a load-more while the list already holds at least
                            // limit, for example 20 items. THE_END is shown, then hidden after
                            // 2000 ms.
                            adapter.getPageBean().setHaveNext(false);
                            loadMoreFooterViewIsVisibility = false;
                            iRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                            mRxManager.add(Observable.timer(2000, TimeUnit.MILLISECONDS)
                                    .compose(RxSchedulers.io_main())
                                    .subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object o) {
                                            setLoadMoreFooterViewStatusGone();
                                        }
                                    }));
                        } else {
                            // A short but non-empty later page, for example 4 items added to 10
                            // with limit 10 (adapter size 14). THE_END appears after 500 ms and
                            // the visibility flag is set back to true.
                            adapter.getPageBean().setHaveNext(false);
                            loadMoreFooterViewIsVisibility = true;
                            // 稍后显示THE_END
                            mRxManager.add(Observable.timer(500, TimeUnit.MILLISECONDS)
                                    .compose(RxSchedulers.io_main())
                                    .subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object o) {
                                            iRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.THE_END);
                                        }
                                    }));
                        }
                    }

                    @Override
                    protected void _onError(String message, String iconId) {
                        // The base error handling runs only when load-more is disabled; otherwise
                        // the error appears only in the footer.
                        if (!iRecyclerView.canLoadMoreEnabled()) {
                            super._onError(message, iconId);
                        }
                        if (adapter.getPageBean().isRefresh()) {
                            iRecyclerView.setRefreshing(false);
                            setRefreshLayoutState(false);
                        }
                        iRecyclerView.setLoadMoreStatus(LoadMoreFooterView.Status.ERROR, message);
                        // Setting haveNext back to true lets the next loadMore retry the page that
                        // failed.
                        adapter.getPageBean().setHaveNext(true);
                    }
                });
        mRxManager.add(subscription);
        // Records whether this request opened a dialog, then turns showDialogFirst off, so later
        // requests run without a dialog unless a caller turns it back on.
        lastShowDialogFirst = showDialogFirst;
        if (showDialogFirst) {
            showDialogFirst = false;
        }
    }

    //刷新布局状态，空实现
    private void setRefreshLayoutState(boolean state) {
    }

    /**
     * Takes effect on the next getData call.
     */
    public void setShowDialogFirst(boolean showDialogFirst) {
        this.showDialogFirst = showDialogFirst;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Supplies the request for the current page state. It is called once per getData, after the
     * page bean's refresh flag, min_id and search content have been set.
     */
    protected abstract Observable<BaseRespose<CommonListResult<T>>> getObservable();

    /**
     * Notified after each successful refresh response has replaced the list.
     */
    public interface Callback {
        void onRefreshSuccess();
    }
}
