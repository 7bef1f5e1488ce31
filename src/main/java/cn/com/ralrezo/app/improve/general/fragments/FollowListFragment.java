package cn.com.ralrezo.app.improve.general.fragments;

import android.view.View;
import android.widget.AdapterView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.base.fragments.BaseGeneralListFragment;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.base.PageBean;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.general.adapter.FollowAdapter;
import cn.com.ralrezo.app.util.UIHelper;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 我的关注: the users the logged-in user follows (FollowAdapter rows, each a follow row whose
 * getUids() is the followed user). Unfollowing drops the row; tapping it opens the user's page.
 */
public class FollowListFragment extends BaseGeneralListFragment<UserV2> {
    /**
     * Only a prefix: the login id is appended, so two accounts on one device never read each
     * other's cached list.
     */
    public static final String CACHE_FOLLOW = "follow_list";

    @Override
    protected void initData() {
        // Set before super.initData, which reads the cached page; one cache per user.
        CACHE_NAME = CACHE_FOLLOW + AppContext.getInstance().getLoginId();
        super.initData();
    }

    @Override
    protected BaseListAdapter<UserV2> getListAdapter() {
        return new FollowAdapter(this);
    }

    @Override
    protected Type getType() {
        return new TypeToken<ResultBean<PageBean<UserV2>>>() {
        }.getType();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // A refresh sends a null token and gets the first page. Loading more continues from the
        // last page's token, which needs a loaded page in mBean.
        ChunzhenApi.getFollowUserListByToken(!mIsRefresh && mBean != null ? mBean.getNextPageToken() : null, mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // A row is a follow record. The followed user is getUids(), so its id, not the row's,
        // opens the page. Rows without it ignore the tap.
        UserV2 row = mAdapter.getItem(position);
        if (row != null && row.getUids() != null) {
            UIHelper.showStudentDetail(getContext(), row.getUids().getId());
        }
    }
}
