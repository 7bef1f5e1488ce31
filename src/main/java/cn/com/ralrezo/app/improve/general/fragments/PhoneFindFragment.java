/*
 * Lists users found by a search term, reusing the paged list machinery of its base class with
 * UserV2 rows. The base class's refresh calls requestData, which asks the API for the first page
 * on refresh and for the next page token otherwise. search stores the term and requests a first
 * page directly, and later paging reuses that stored term. Tapping a row opens that user's detail
 * screen by id.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.view.View;
import android.widget.AdapterView;

import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.base.fragments.BaseGeneralListFragment;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.base.PageBean;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.general.adapter.PhoneFindResultAdapter;
import cn.com.ralrezo.app.util.TLog;
import cn.com.ralrezo.app.util.UIHelper;
import cn.com.ralrezo.app.widget.EmptyLayout;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PhoneFindFragment extends BaseGeneralListFragment<UserV2> {

    private String search;

    @Override
    protected BaseListAdapter getListAdapter() {
        return new PhoneFindResultAdapter(this);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        // Turns off the automatic first refresh, so nothing is fetched until search is called; the
        // error layout is hidden and the empty list is shown instead.
        firstInRefresh = false;

        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected Type getType() {
        // The anonymous subclass lets Gson keep the nested generic type when parsing pages of
        // UserV2.
        return new TypeToken<ResultBean<PageBean<UserV2>>>() {
        }.getType();
    }

    @Override
    protected void requestData() {
        super.requestData();

        TLog.log("test" + mIsRefresh + "--> " + mBean.getPrevPageToken() + "-->" + mBean.getNextPageToken());

        ChunzhenApi.findUser(mIsRefresh ? null : mBean.getNextPageToken(), search, 1, mHandler);
    }

    /**
     * 重新查
     * @param search
     */
    public void search(String search) {
        // No request is made before the base class has created its handler.
        if (mHandler != null) {
            this.search = search;
            mIsRefresh = true;
            // mIsRefresh was just set to true, so this always passes a null token and fetches the
            // first page.
            ChunzhenApi.findUser(mIsRefresh ? null : mBean.getNextPageToken(), search, 1, mHandler);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        long uid = mAdapter.getItem(position).getId();
        UIHelper.showStudentDetail(getContext(), uid);
    }

}
