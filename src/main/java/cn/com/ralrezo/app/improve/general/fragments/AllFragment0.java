/*
 * Shows courses of one type in a vertical IRecyclerView. getInstance stores the type as an
 * argument, and initView reads it back, then builds a VideosCourseAdapter and a
 * CommonForMinidListener registered for both load-more and pull-to-refresh. Each request is built
 * in getObservable from the type plus the search text and min_id that the adapter's page bean
 * holds at that moment. The first tab click or search starts the initial load through
 * isFirstRequest, and onRefresh forces a reload through the same listener.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.os.Bundle;

import butterknife.Bind;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.general.adapter.VideosCourseAdapter;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.LayoutManagerUtil;
import cn.com.ralrezo.app.improve.general.viewListener.CommonForMinidListener;

import com.aspsine.irecyclerview.IRecyclerView;

import rx.Observable;

public class AllFragment0 extends BaseAllFragment {

    @Bind(R.id.irv)
    IRecyclerView irv;
    /*
     * 视频、课程、资讯等 等
     * */
    private String type;
    /**
     * Stays true until the first load starts; a tab click or search that arrives before initView
     * leaves it true, so the load still happens later.
     */
    private boolean isFirstRequest = true;
    private CommonForMinidListener listener;
    private VideosCourseAdapter adapter;

    public static AllFragment0 getInstance(String type) {
        AllFragment0 fragment = new AllFragment0();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fra_all_0;
    }

    @Override
    protected void initView() {
        initData();
        setIrv();
    }

    private void initData() {
        // Needs the arguments set by getInstance; with none, getArguments returns null and this
        // line throws.
        type = getArguments().getString("type");
    }

    private void setIrv() {
        adapter = new VideosCourseAdapter(mContext);
        irv.setAdapter(adapter);
        irv.setLayoutManager(LayoutManagerUtil.getVertial(mContext));

        listener = new CommonForMinidListener(adapter, irv, mRxManager, mContext, true, false) {
            @Override
            protected Observable getObservable() {
                return Api.getDefault().getCourse(type,adapter.getPageBean().getSearchContent(),0,10,adapter.getPageBean().getMin_id(),Api.getCacheControl());
            }
        };
        // The same listener handles both gestures, so pull-to-refresh and load-more share the
        // adapter's page bean.
        irv.setOnLoadMoreListener(listener);
        irv.setOnRefreshListener(listener);

    }

    @Override
    public void onTabClick() {
        if (isFirstRequest && listener != null){
            isFirstRequest = false;
            listener.refresh();
        }
    }

    @Override
    public void onRefresh() {
        // Unlike onTabClick, this does not check listener, so it must only be called after
        // initView.
        listener.refresh(true, true);
    }

    @Override
    public void onSearch(String searchKey) {
        // The first search always runs; later ones run only when the key changed. A search before
        // initView, when listener and adapter are still null, is ignored.
        if (isFirstRequest && listener != null) {
            isFirstRequest = false;
            listener.search(searchKey, true);
        } else if (adapter != null) {
            boolean hasChanged;
            String currentKey = adapter.getPageBean().getSearchContent();
            if (searchKey == null && currentKey == null) {
                hasChanged = false;
            } else if (searchKey != null) {
                if (!searchKey.equals(currentKey)) {
                    hasChanged = true;
                } else {
                    hasChanged = false;
                }
            } else if (currentKey != null) {
                if (!currentKey.equals(searchKey)) {
                    hasChanged = true;
                } else {
                    hasChanged = false;
                }
            } else {
                hasChanged = false;
            }
            if (hasChanged) {
                listener.search(searchKey, true);
            }
        }
    }
}
