package cn.com.ralrezo.app.improve.general.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.base.fragments.BaseGeneralListFragment;
import cn.com.ralrezo.app.improve.bean.House;
import cn.com.ralrezo.app.improve.bean.base.PageBean;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.general.adapter.HouseAdapter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * One tab of the house listing (P2pHouseFragment): houses from api/house, newest first. The
 * argument "BUNDLE_SOFTWARE" names the tab ("recommend", "time", "view", "list_cn"; none for the
 * first tab) and selects the read-history file the rows are dimmed by.
 */
public class HouseFragment extends BaseGeneralListFragment<House> {
    public static final String BUNDLE_KEY_CATALOG = "BUNDLE_SOFTWARE";

    private String mCatalog;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCatalog = bundle != null ? bundle.getString(BUNDLE_KEY_CATALOG) : null;
    }

    @Override
    protected BaseListAdapter<House> getListAdapter() {
        HouseAdapter adapter = new HouseAdapter(this);
        adapter.setActionPosition(getActionPosition());
        return adapter;
    }

    /** The adapter's tab index: 0 recommend (and the first tab), 1 by views, 2 the others. */
    private int getActionPosition() {
        if (mCatalog == null || "recommend".equals(mCatalog)) {
            return 0;
        }
        if ("view".equals(mCatalog)) {
            return 1;
        }
        return 2;
    }

    /** The read-history file of this tab, the same name HouseAdapter reads. */
    private String getHistoryFileName() {
        switch (getActionPosition()) {
            case 1:
                return "blog_heat";
            case 2:
                return "blog_normal";
            default:
                return "blog_recommend";
        }
    }

    @Override
    protected Type getType() {
        return new TypeToken<ResultBean<PageBean<House>>>() {
        }.getType();
    }

    @Override
    protected void requestData() {
        super.requestData();
        ChunzhenApi.getHouseList(!mIsRefresh && mBean != null ? mBean.getNextPageToken() : null, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        House house = mAdapter.getItem(position);
        if (house != null) {
            // The row is marked as read; the adapter dims read rows.
            AppContext.putReadedPostList(getHistoryFileName(), String.valueOf(house.getId()), "true");
            mAdapter.notifyDataSetChanged();
        }
    }
}
