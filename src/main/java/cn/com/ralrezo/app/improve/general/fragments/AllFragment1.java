/*
 * Shows album entries of one type as a two-column grid. The type travels from getInstance through
 * the fragment arguments to initView, which sets a grid layout manager, an ArtworkAlbumAdapter and
 * a CommonForMinidListener attached for load-more and refresh. getObservable builds each album
 * request from the type and the current search text and min_id in the adapter's page bean.
 * isFirstRequest makes the initial load wait for the first tab click or search. onRefresh reloads
 * the list and expects initView to have run.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.os.Bundle;

import butterknife.Bind;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.general.adapter.ArtworkAlbumAdapter;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.LayoutManagerUtil;
import cn.com.ralrezo.app.improve.general.viewListener.CommonForMinidListener;

import com.aspsine.irecyclerview.IRecyclerView;

import rx.Observable;

public class AllFragment1 extends BaseAllFragment {

    /*
     * 藏品...
     * */
    @Bind(R.id.irv)
    IRecyclerView irv;

    private String type;

    private boolean isFirstRequest = true;
    private CommonForMinidListener listener;
    private ArtworkAlbumAdapter adapter;

    public static AllFragment1 getInstance(String type) {
        AllFragment1 fragment = new AllFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fra_all_1;
    }

    @Override
    protected void initView() {
        initData();

        setIrv();
    }

    private void initData() {
        type = getArguments().getString("type");
    }

    private void setIrv() {
        adapter = new ArtworkAlbumAdapter(mContext);
        // Passing 2 to getVertialGrid gives the two columns; here the layout manager is set before
        // the adapter.
        irv.setLayoutManager(LayoutManagerUtil.getVertialGrid(mContext, 2));
        irv.setAdapter(adapter);

        listener = new CommonForMinidListener(adapter, irv, mRxManager, mContext, true, false) {
            @Override
            protected Observable getObservable() {
                // Search text and min_id are read at call time rather than captured, so each load
                // uses whatever the page bean holds then.
                return Api.getDefault().getAlbum(type, adapter.getPageBean().getSearchContent(), 0, 10, adapter.getPageBean().getMin_id(), Api.getCacheControl());
            }
        };

        irv.setOnLoadMoreListener(listener);
        irv.setOnRefreshListener(listener);
    }



    @Override
    public void onTabClick() {
        // Only the first tab click with a ready listener loads; isFirstRequest then stays false
        // for every later click.
        if (isFirstRequest && listener != null){
            isFirstRequest = false;
            listener.refresh();
        }
    }

    @Override
    public void onRefresh() {
        listener.refresh(true, true);
    }

    @Override
    public void onSearch(String searchKey) {
        // The first search runs unconditionally; after that only a changed key fires one. A search
        // before initView is ignored.
        if (isFirstRequest && listener != null) {
            isFirstRequest = false;
            listener.search(searchKey, true);
        } else if (adapter != null) {
            boolean hasChanged;
            String currentKey = adapter.getPageBean().getSearchContent();
            // For example, null against null and "vase" against "vase" both leave hasChanged
            // false, so no request is sent.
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
