package cn.com.ralrezo.app.improve.base.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.cache.CacheManager;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.bean.base.PageBean;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.widget.EmptyLayout;
import cn.com.ralrezo.app.widget.SuperRefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What the grid and list bases share: a {@link BaseListAdapter} in a {@link SuperRefreshLayout}
 * with an {@link EmptyLayout} over it, paged through the loopj layer. The subclass sends the
 * request in {@link #requestData()} with {@link #mHandler}, which parses the reply as
 * {@link #getType()} ({@code ResultBean<PageBean<T>>}): a refresh ({@link #mIsRefresh}) replaces
 * the items and is cached under {@link #CACHE_NAME}, a page load appends them; the next request
 * continues from {@code mBean.getNextPageToken()}.
 */
abstract class BasePagedListFragment<T> extends BaseFragment implements
        SuperRefreshLayout.SuperRefreshLayoutListener, BaseListAdapter.Callback,
        AdapterView.OnItemClickListener {

    /** Items per page asked of the server. */
    static final int PAGE_SIZE = 10;

    /** The cache key of the first page (and the "already read" list); null for no cache. */
    protected String CACHE_NAME = getClass().getName();
    protected SuperRefreshLayout mRefreshLayout;
    protected EmptyLayout mErrorLayout;
    protected BaseListAdapter<T> mAdapter;
    /** The items and page tokens loaded so far. */
    protected PageBean<T> mBean;
    /** Whether the running request reloads the first page. */
    protected boolean mIsRefresh;
    /** Whether initData loads the first page (subclasses may turn it off in initWidget). */
    protected boolean firstInRefresh = true;
    /** The handler the subclass passes to its request. */
    protected AsyncHttpResponseHandler mHandler;

    /** The grid or list of the layout. */
    abstract AbsListView findListView(View root);

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRefreshLayout = (SuperRefreshLayout) root.findViewById(R.id.base_refresh_layout);
        mErrorLayout = (EmptyLayout) root.findViewById(R.id.base_error_layout);
        AbsListView listView = findListView(root);
        // Asked once per created view. The adapter is set before the refresh listener, so replies
        // always find it.
        mAdapter = getListAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.views_title_bar_bg);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error screen shows the loading state and reloads the first page.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                onRefreshing();
            }
        });
        // Made once per view, in initWidget, so requestData must not run before it.
        mHandler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    ResultBean<PageBean<T>> resultBean = AppContext.createGson()
                            .fromJson(responseString, getType());
                    // A reply counts as a page only when it parsed, reports success and has a
                    // result. Anything else, including null from empty text, goes to
                    // onRequestFail.
                    if (resultBean != null && resultBean.isSuccess() && resultBean.getResult() != null) {
                        setListData(resultBean);
                        saveEaseUser(resultBean);
                    } else {
                        onRequestFail(resultBean);
                    }
                    // Runs after both the page and the failure branch. An exception from parsing
                    // or from a subclass override goes to onFailure, which shows the error and
                    // finishes instead.
                    onRequestFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseString, e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                 Throwable throwable) {
                onRequestError(statusCode);
                onRequestFinish();
            }
        };
    }

    @Override
    protected void initData() {
        super.initData();
        // The cached first page is shown at once, before any network reply.
        mBean = readCache();
        if (mBean != null && mBean.getItems() != null && !mBean.getItems().isEmpty()) {
            mAdapter.clear();
            mAdapter.addItem(mBean.getItems());
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setCanLoadMore();
        } else {
            // A missing or empty cache leaves a fresh bean with an empty, non-null item list.
            mBean = new PageBean<>();
            mBean.setItems(new ArrayList<T>());
        }
        if (firstInRefresh) {
            // The full-screen loading state appears only when no rows are shown. Over cached rows
            // only the pull spinner runs.
            if (mAdapter.getCount() == 0) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            } else {
                mRefreshLayout.setRefreshing(true);
            }
            onRefreshing();
        }
    }

    @SuppressWarnings("unchecked")
    private PageBean<T> readCache() {
        // No cache when the name is empty or the fragment has no activity.
        if (TextUtils.isEmpty(CACHE_NAME) || getActivity() == null) {
            return null;
        }
        try {
            // Only the cast to PageBean is checked here. Items of another type would fail later,
            // where they are used.
            return (PageBean<T>) CacheManager.readObject(getActivity(), CACHE_NAME);
        } catch (Exception e) {
            return null;
        }
    }

    /** The adapter of the rows. */
    protected abstract BaseListAdapter<T> getListAdapter();

    /** The Gson type of a reply: {@code ResultBean<PageBean<T>>}. */
    protected abstract Type getType();

    /**
     * Sends the request; subclasses call super first, then pass {@link #mHandler} with the page
     * token (none when {@link #mIsRefresh}).
     */
    protected void requestData() {
        // Keeps mBean non-null for subclasses that call super first.
        if (mBean == null) {
            mBean = new PageBean<>();
            mBean.setItems(new ArrayList<T>());
        }
    }

    /** Pull to refresh: reload the first page. */
    @Override
    public void onRefreshing() {
        // Set before the request so the reply knows to replace rather than append. onRequestFinish
        // sets it back to false.
        mIsRefresh = true;
        requestData();
    }

    /** The end of the list was reached: load the next page. */
    @Override
    public void onLoadMore() {
        mIsRefresh = false;
        requestData();
    }

    /** Shows a reply's page: a refresh replaces the items, a page load appends them. */
    protected void setListData(ResultBean<PageBean<T>> resultBean) {
        PageBean<T> page = resultBean.getResult();
        List<T> items = page.getItems() != null ? page.getItems() : new ArrayList<T>();
        // The next token always comes from the latest page. The previous token comes only from a
        // refresh.
        mBean.setNextPageToken(page.getNextPageToken());
        if (mIsRefresh) {
            mBean.setPrevPageToken(page.getPrevPageToken());
            // mBean gets its own copy of the list, so later appends to it do not alter the reply's
            // page.
            mBean.setItems(new ArrayList<>(items));
            mAdapter.clear();
            mAdapter.addItem(items);
            mRefreshLayout.setCanLoadMore();
            // Only a refresh is cached, so the cache holds just the first page. Appended pages are
            // never written.
            saveCache();
        } else {
            if (mBean.getItems() == null) {
                mBean.setItems(new ArrayList<T>());
            }
            mBean.getItems().addAll(items);
            mAdapter.addItem(items);
        }
        // A short page ends paging even when a token is present. For example, 7 items < PAGE_SIZE
        // 10 means no more data.
        if (items.size() < PAGE_SIZE || TextUtils.isEmpty(page.getNextPageToken())) {
            mRefreshLayout.setNoMoreData();
        }
        // With no rows at all, the "no data" state replaces the list.
        if (mAdapter.getCount() > 0) {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    private void saveCache() {
        if (TextUtils.isEmpty(CACHE_NAME) || getActivity() == null) {
            return;
        }
        // The cache gets a snapshot of the items and tokens as they are now.
        PageBean<T> copy = new PageBean<>();
        copy.setItems(new ArrayList<>(mBean.getItems()));
        copy.setNextPageToken(mBean.getNextPageToken());
        copy.setPrevPageToken(mBean.getPrevPageToken());
        try {
            // Written on the calling thread.
            CacheManager.saveObject(getActivity(), copy, CACHE_NAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Called after a successful page with its reply (e.g. to cache the authors for chat). */
    protected void saveEaseUser(ResultBean<PageBean<T>> result) {
    }

    /** The server answered with an error code. */
    private void onRequestFail(ResultBean<PageBean<T>> resultBean) {
        String message = resultBean == null ? null : resultBean.getMessage();
        // A "TOKEN_ABSENT" reply while logged in logs the user out before the error is shown.
        if ("TOKEN_ABSENT".equals(message) && AppContext.getInstance().isLogin()) {
            AppContext.getInstance().Logout();
        }
        String text = getTranslatedMsg(message);
        // The error screen's text changes only when the translation is non-empty.
        if (!TextUtils.isEmpty(text)) {
            mErrorLayout.setErrorMessage(text);
        }
        // A reply that did not parse reports code -1.
        onRequestError(resultBean == null ? -1 : resultBean.getCode());
    }

    /** The request failed (HTTP status, or the reply's error code). */
    protected void onRequestError(int code) {
        // Nothing to show before initWidget has found the error layout.
        if (mErrorLayout == null) {
            return;
        }
        // The error screen appears only when no rows are shown. Otherwise the existing rows stay
        // visible.
        if (mAdapter.getCount() == 0) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
    }

    /** The request ended, successfully or not. */
    protected void onRequestFinish() {
        if (mRefreshLayout != null) {
            mRefreshLayout.onLoadComplete();
        }
        // Reset so that a later reply appends, unless a new refresh has started.
        mIsRefresh = false;
    }

    /** Remembers that the item of that id was read, in the list kept under that name. */
    protected void saveToReadedList(String cacheName, String id) {
        // The item's id is stored with the value "true".
        AppContext.putReadedPostList(cacheName, id, "true");
    }

    /** Draws a read item's texts in the lighter colour. */
    protected void updateTextColor(TextView title, TextView content) {
        // getResources needs the fragment to be attached.
        int color = getResources().getColor(R.color.views_text_secondary);
        if (title != null) {
            title.setTextColor(color);
        }
        if (content != null) {
            content.setTextColor(color);
        }
    }

    @Override
    public Date getSystemTime() {
        // The device clock.
        return new Date();
    }

    @Override
    public void onClick(View item, View widget, int position, int which) {
    }
}
