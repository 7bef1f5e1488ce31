/*
 * Shows a paged grid of artworks that match a search string. search stores the text, and once the
 * view exists (mErrorLayout set) it shows the loading state and requests the first page from
 * ChunzhenApi. If the view does not exist yet, it only sets mRequestDataIfCreated. requestData
 * fetches later pages using the next page token, and the base fragment parses each reply with the
 * type from getType. Tapping an item opens its detail screen and records it as read.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.base.fragments.BaseGeneralGridViewFragment;
import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.bean.base.PageBean;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.detail.activities.ArtworkDetailActivity;
import cn.com.ralrezo.app.improve.general.adapter.ArtworkAdapter;
import cn.com.ralrezo.app.util.TLog;
import cn.com.ralrezo.app.util.UIHelper;
import cn.com.ralrezo.app.widget.EmptyLayout;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 作品搜索列表
 *
 */
public class ArtworkSearchFragment extends BaseGeneralGridViewFragment<Artwork> {
	public static final String TAG = ArtworkSearchFragment.class.getSimpleName();

	public static final String BUNDLE_KEY_SEARCH_CATALOG = "BUNDLE_KEY_SEARCH_CATALOG";

	private static final String CACHE_KEY_PREFIX = "search_list_";

	private String mSearch;
	/**
	 * Read from the fragment arguments under BUNDLE_KEY_SEARCH_CATALOG.
	 */
	private String mSearchCatalog;

	List<String> degreeList;
	List<String> kindList;
	List<String> timeList;

	private int catalog = 3;
	private ConnectivityManager connectivityManager;
	private boolean mRequestDataIfCreated = false;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	protected void initBundle(Bundle bundle) {
		super.initBundle(bundle);

		Bundle searchBundel = getArguments();
		if (searchBundel != null) {
			mSearchCatalog = searchBundel.getString(BUNDLE_KEY_SEARCH_CATALOG);
		}
		// Keeps the soft keyboard hidden at start and pans the window rather than resizing it when
		// the keyboard appears.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	public void search(String str){
		mSearch = str;
		
		// mErrorLayout is null until the view is built. In that case the call only sets the flag
		// and sends no request.
		if(mErrorLayout!=null){
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
			// mIsRefresh makes the reply replace the current list instead of being appended to it.
			mIsRefresh = true;

			ChunzhenApi.getSearchList(null, mSearch, mHandler);
			
		}else{
			mRequestDataIfCreated = true;
		}
		
	}

	protected void initWidget(View parent) {
		super.initWidget(parent);

	}

	@Override
	protected void initData() {
		super.initData();
		
	}

	@Override
	protected BaseListAdapter<Artwork> getListAdapter() {
		return new ArtworkAdapter(this);
	}

	/*
	 * 网络请求
	 */
	@Override
	protected void requestData() {
		super.requestData();

		TLog.log(mIsRefresh + "--> " + mBean.getPrevPageToken() + "-->"
				+ mBean.getNextPageToken());

		String token  = null;
		// A refresh uses a null token to restart from the first page. Otherwise the next page
		// token continues the same search text.
		if (!mIsRefresh) {
			if (mBean != null) {
				token  = mBean.getNextPageToken();
			}
		}
		ChunzhenApi.getSearchList(token, mSearch, mHandler);
		
	
	}

	@Override
	protected Type getType() {
		return new TypeToken<ResultBean<PageBean<Artwork>>>() {
		}.getType();
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Artwork artwork = mAdapter.getItem(position);
		if (artwork != null) {
			// Artworks whose uid equals the logged-in user's id open ArtworkDetailActivity with
			// the flag true. All other artworks open through UIHelper.showArtworkDetail.
			if(artwork.getUid()==AppContext.getInstance().getLoginId()){
				ArtworkDetailActivity.show(getActivity(), artwork.getId(), true);
			}else{
				UIHelper.showArtworkDetail(getActivity(), artwork.getId());
			}
			

			TextView title = (TextView) view.findViewById(R.id.tv_productname);
			// Recolors the tapped title with a null second argument to mark the item as visited,
			// and its id is then saved to the read list under CACHE_NAME.
			updateTextColor(title, null);

			// 保存到已读列表
			saveToReadedList(CACHE_NAME, String.valueOf(artwork.getId()));
		}
	}

}
