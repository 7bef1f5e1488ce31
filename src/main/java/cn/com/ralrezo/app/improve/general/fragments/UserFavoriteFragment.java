package cn.com.ralrezo.app.improve.general.fragments;

import android.view.View;
import android.widget.AdapterView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.base.fragments.BaseGeneralGridViewFragment;
import cn.com.ralrezo.app.improve.bean.art.Favorite;
import cn.com.ralrezo.app.improve.bean.base.PageBean;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.general.adapter.FavAdapter;
import cn.com.ralrezo.app.util.UIHelper;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 我的收藏: the logged-in user's favourite works as a grid of cards (FavAdapter). Removing a
 * favourite in a card drops it from the list; tapping a card opens the work.
 */
public class UserFavoriteFragment extends BaseGeneralGridViewFragment<Favorite> {
    /**
     * Only a prefix: the login id is appended, so each account keeps its own cached favourites.
     */
    public static final String CACHE_FAVORITE = "favorite_list";

    @Override
    protected void initData() {
        // Set before super.initData, which reads the cached page; one cache per user.
        CACHE_NAME = CACHE_FAVORITE + AppContext.getInstance().getLoginId();
        super.initData();
    }

    @Override
    protected BaseListAdapter<Favorite> getListAdapter() {
        return new FavAdapter(this);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // A refresh asks for the first page; loading more continues from the last page token.
        ChunzhenApi.getFavListByToken(!mIsRefresh && mBean != null ? mBean.getNextPageToken() : null, mHandler);
    }

    @Override
    protected Type getType() {
        return new TypeToken<ResultBean<PageBean<Favorite>>>() {
        }.getType();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the follow list, super.onItemClick is not called here.
        Favorite favorite = mAdapter.getItem(position);
        // Only not-deleted favourites of type "work" open a page. Other types, and works removed
        // since, ignore the tap.
        if (favorite != null && "work".equals(favorite.getType()) && !favorite.is_delete()) {
            UIHelper.showArtworkDetail(getActivity(), favorite.getTid());
        }
    }
}
