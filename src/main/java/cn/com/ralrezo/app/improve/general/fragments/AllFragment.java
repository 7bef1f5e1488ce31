/*
 * Shows one type of article as a paged vertical list. getInstance puts the type into the
 * arguments, and initView reads it back and builds a NewsMessageAdapter and a
 * CommonForMinidListener on irv. That one listener serves load-more, tab clicks, refresh and
 * search, and each request it builds reads the search text and min_id from the adapter's page bean
 * at that moment. isFirstRequest lets the first tab click or search start the initial load.
 * onRefresh calls listener without a null check, so initView must have run first.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.os.Bundle;

import butterknife.Bind;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.general.adapter.NewsMessageAdapter;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.LayoutManagerUtil;
import cn.com.ralrezo.app.improve.general.viewListener.CommonForMinidListener;

import com.aspsine.irecyclerview.IRecyclerView;

import rx.Observable;

public class AllFragment extends BaseAllFragment {

    @Bind(R.id.irv)
    IRecyclerView irv;
    /**
     * Cleared by whichever of onTabClick or onSearch starts the first load, so later tab clicks
     * trigger nothing.
     */
    private boolean isFirstRequest = true;
    private CommonForMinidListener listener;
    private NewsMessageAdapter adapter;

    /*
     * 视频、课程、资讯等 等
     * */
    private String type;


    public static AllFragment getInstance(String type) {
        AllFragment fragment = new AllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fra_all;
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
        adapter = new NewsMessageAdapter(mContext);
        irv.setAdapter(adapter);
        irv.setLayoutManager(LayoutManagerUtil.getVertial(mContext));
        irv.setRefreshHeaderContainerBackgroundColor(R.color.white);

        listener = new CommonForMinidListener(adapter, irv, mRxManager, mContext, true, false) {
            @Override
            protected Observable getObservable() {
                // The 0 and 10 are sent unchanged on every call; what moves the list forward is
                // the min_id read from the page bean when the request is built.
                return Api.getDefault().getArticle(type, adapter.getPageBean().getSearchContent(), 0, 10, adapter.getPageBean().getMin_id(), Api.getCacheControl());
            }
        };

        // Only load-more is wired to irv here; no refresh listener is set, so reloads reach the
        // list through onRefresh.
        irv.setOnLoadMoreListener(listener);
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
        listener.refresh(true, true);
    }

    @Override
    public void onSearch(String searchKey) {
        // On the first search the key is sent even if it equals the current one, since nothing has
        // loaded yet. A search that comes before initView is ignored.
        if (isFirstRequest && listener != null) {
            isFirstRequest = false;
            listener.search(searchKey, true);
        } else if (adapter != null) {
            boolean hasChanged;
            String currentKey = adapter.getPageBean().getSearchContent();
            // For example, key "cat" against a current "cat" runs no search, while "cat" against
            // null, or null against "cat", runs one.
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
