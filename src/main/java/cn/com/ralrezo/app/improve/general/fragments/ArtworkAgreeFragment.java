/*
 * Shows Agree items in a grid built on BaseGeneralGridViewFragment, loading pages from the network
 * and falling back to a locally cached page. requestData sends the next page token, or null on
 * refresh, to a remote call that reports back to mHandler, and getType tells the base class how to
 * parse the reply. requestEventDispatcher uses the ConnectivityManager obtained in onAttach to
 * choose between a live refresh and the cache. The cache is keyed by CACHE_NAME, which initData
 * and verifyCacheType set.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.cache.CacheManager;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.base.fragments.BaseGeneralGridViewFragment;
import cn.com.ralrezo.app.improve.bean.art.Agree;
import cn.com.ralrezo.app.improve.bean.base.PageBean;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.general.adapter.AgreeAdapter;
import cn.com.ralrezo.app.improve.general.adapter.HouseActionAdapter;
import cn.com.ralrezo.app.util.TLog;
import cn.com.ralrezo.app.widget.EmptyLayout;

import com.google.gson.reflect.TypeToken;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ArtworkAgreeFragment extends BaseGeneralGridViewFragment<Agree>  {
    public static final String AGREE_NORMAL = "agree_normal";
    public static final String BUNDLE_BLOG_TYPE = "BUNDLE_BLOG_TYPE";
    private HouseActionAdapter actionAdapter;

    private int[] positions = {1, 0, 0};
    private int catalog = 6;
    private MaterialSpinner sp_time;
    private MaterialSpinner sp_kind;
    private MaterialSpinner sp_degree;
    String degree;
    String type;
    String enrollTime;

    private ConnectivityManager connectivityManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 请求网络，检查网络是否ok
     */
    private void requestEventDispatcher() {
        // connectivityManager is set in onAttach, so this must run only after the fragment is
        // attached.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            boolean isConnected = activeNetInfo.isConnected();
            NetworkInfo.State state = activeNetInfo.getState();
            // Both checks must pass: a network that is available but still connecting goes to the
            // cache instead.
            if (isConnected && state == NetworkInfo.State.CONNECTED) {
                mRefreshLayout.setRefreshing(true);
                onRefreshing();
            } else {
                requestLocalCache();
            }
        } else {
            requestLocalCache();
        }
    }

    /**
     * 找不到网络请求本地缓存
     */
    private void requestLocalCache() {
        verifyCacheType();
        mBean = (PageBean<Agree>) CacheManager.readObject(getActivity(), CACHE_NAME);
        // Clearing the adapter first keeps the cached items from being appended to what it already
        // shows.
        if (mBean != null) {
            mAdapter.clear();
            mAdapter.addItem(mBean.getItems());
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setCanLoadMore();
        } else {
            // With no cached page, mBean gets an empty item list, so it is not null when
            // onRefreshing fetches from the network.
            mBean = new PageBean<>();
            mBean.setItems(new ArrayList<Agree>());
            onRefreshing();
        }
    }



    @Override
    protected void initData() {
        // Set before super.initData so the base initialization sees this fragment's cache key.
        CACHE_NAME = AGREE_NORMAL;
        super.initData();
    }

    @Override
    protected void onRequestError(int code) {
        super.onRequestError(code);
    }

    private void verifyCacheType() {
        // Every branch picks AGREE_NORMAL, so the key does not vary with catalog.
        switch (catalog) {
            case 6:
                CACHE_NAME = AGREE_NORMAL;
                break;
            default:
                CACHE_NAME = AGREE_NORMAL;
                break;
        }

    }

    @Override
    protected BaseListAdapter<Agree> getListAdapter() {
        return new AgreeAdapter(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    protected void requestData() {
        super.requestData();
        verifyCacheType();
        TLog.log(mIsRefresh+"--> "+mBean.getPrevPageToken()+"-->"+mBean.getNextPageToken());
        // On refresh mIsRefresh is true and null is sent, asking for the first page; when loading
        // more, the stored next token is sent instead.
        ChunzhenApi.getAgreeListByToken(!mIsRefresh && mBean != null ? mBean.getNextPageToken() : null, mHandler);

    }

    @Override
    protected Type getType() {
        // The anonymous subclass keeps the full generic type ResultBean<PageBean<Agree>>, which
        // erasure would drop from a plain class literal.
        return new TypeToken<ResultBean<PageBean<Agree>>>() {
        }.getType();
    }
}
