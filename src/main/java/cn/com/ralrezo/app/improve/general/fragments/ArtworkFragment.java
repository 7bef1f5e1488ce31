/*
 * Shows a paged grid of artworks that three spinners can filter by painting species, enrollment
 * year and degree. Each spinner selection updates type, enrollTime or degree, sets mIsRefresh and
 * calls requestData, which sends those fields and a page token to ChunzhenApi. The base fragment
 * handles the reply through mHandler, using the type returned by getType. A broadcast receiver is
 * registered in initData and released in onDestroy, and it toggles the like state of one adapter
 * item. saveEaseUser caches a chat user record for each artwork's author.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.cache.CacheManager;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.base.fragments.BaseGeneralGridViewFragment;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.bean.base.PageBean;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.biz.DictUtil;
import cn.com.ralrezo.app.improve.chat.utils.MyEaseUser;
import cn.com.ralrezo.app.improve.general.adapter.ArtworkAdapter;
import cn.com.ralrezo.app.improve.general.adapter.HouseActionAdapter;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TLog;
import cn.com.ralrezo.app.widget.EmptyLayout;

import com.google.gson.reflect.TypeToken;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 作品列表
 * 
 */
public class ArtworkFragment extends BaseGeneralGridViewFragment<Artwork> {

	public static final String BUNDLE_BLOG_TYPE = "BUNDLE_BLOG_TYPE";
	private static final String TAG = "ArtworkFragment";
	private MaterialSpinner sp_degree;
	private MaterialSpinner sp_kind;
	private MaterialSpinner sp_time;

	/**
	 * Holds the dictionary value for the chosen species, not its display label; null means no
	 * species filter.
	 */
	String type;
	String degree;
	/**
	 * Holds the year text exactly as shown in the spinner; null means no year filter.
	 */
	String enrollTime;
	private int[] positions = { 1, 0, 0 };
	List<String> degreeList;
	List<String> timeList;
	List<String> kindList;
	private HouseActionAdapter actionAdapter;

	private int catalog = 3;
	private ConnectivityManager connectivityManager;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	protected void initBundle(Bundle bundle) {
		super.initBundle(bundle);

		// type is only taken from the arguments when it is non-empty, so that initHeader can
		// preselect the matching spinner entry.
		if (StringUtils.isNotNullOrEmpty(bundle.getString("painting_species"))) {
			type = bundle.getString("painting_species");
		}
	}

	protected void initWidget(View parent) {
		super.initWidget(parent);
		initHeader(parent);
		mErrorLayout.setNoDataContent("暂无作品");
	}
	
	/**
	 * Adapter position that AgreeRecevier updates; it starts at -1.
	 */
	private int index = -1;
	public void initHeader(View rootView) {
		RelativeLayout headerContainer = (RelativeLayout) rootView
				.findViewById(R.id.headerContainer);
		headerContainer.setVisibility(View.VISIBLE);
		// Inflating with attachToRoot true adds the filter layout to headerContainer, so the
		// spinners are then looked up inside that container.
		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.art_gridview_filter, headerContainer, true);
		sp_kind = (MaterialSpinner) headView.findViewById(R.id.sp_kind);
		sp_time = (MaterialSpinner) headView.findViewById(R.id.sp_time);
		sp_degree = (MaterialSpinner) headView.findViewById(R.id.sp_degree);

		// 种类
		kindList = getTypeDatas();
		sp_kind.setItems(kindList);	
		sp_kind.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

			@Override
			public void onItemSelected(MaterialSpinner view, int position,
					long id, String item) {
				// The listener only acts while type is not the literal placeholder label. Picking
				// the placeholder item clears the filter, and any other label is mapped to its
				// dictionary value. The list is then reloaded from the first page.
				if (!"画种".equals(type)) {
					if ("画种".equals(item)) {
						type = null;
					} else {
						type = DictUtil.getValue(DictUtil.INDEX_ART_SPECIES_REV, item);
					}
					mIsRefresh = true;
					requestData();
				}

			}
		});
		//上一次选中
		if(StringUtils.isNotNullOrEmpty(type)){
			// Reverse lookup: finds the dictionary entry whose value equals type, then selects
			// that entry's key in kindList. If a key has no spinner label, indexOf returns -1 and
			// the key is skipped. The local index hides the field of the same name.
			for(Map.Entry<String, String> entry : DictUtil.ART_SPECIES_REV.entrySet()){
				if(entry.getValue().equals(type)){
					int index = kindList.indexOf(entry.getKey());
					if(index>-1){
						sp_kind.setSelectedIndex(index);
					}
				}
			}
		}
		
		// 入学时间

		timeList = geEnrollTimeDatas();
		sp_time.setItems(timeList);
		sp_time.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

			@Override
			public void onItemSelected(MaterialSpinner view, int position,
					long id, String item) {
				// Picking the placeholder year clears the filter, while any other year string is
				// sent as-is and the list is reloaded from the first page.
				if (!"入学时间".equals(enrollTime)) {
					if ("入学时间".equals(item)) {
						enrollTime = null;
					} else {
						enrollTime = item;
					}
					mIsRefresh = true;
					requestData();
				}
			}
		});

		// 学位

		degreeList = geDegreeDatas();
		sp_degree.setItems(degreeList);
		sp_degree.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

			@Override
			public void onItemSelected(MaterialSpinner view, int position,
					long id, String item) {
				// Works the same way as the species filter: the placeholder clears degree, and
				// other labels go through DictUtil to become the value sent to the server.
				if (!"学位".equals(degree)) {
					if ("学位".equals(item)) {
						degree = null;
					} else {
						degree = DictUtil.getValue(DictUtil.INDEX_DEGREE_REV, item);
					}
					mIsRefresh = true;
					requestData();
				}
			}
		});
	}

	/**
	 * Item 0 is the placeholder that the spinner handler treats as "no filter". The other labels
	 * are passed to DictUtil.getValue to look up the value for the request.
	 */
	public List<String> getTypeDatas() {
		List<String> list = new ArrayList<String>();
		list.add("画种");
		list.add("国画");
		list.add("书法篆刻");
		list.add("油画");
		list.add("版画");
		list.add("雕塑装置");
		list.add("壁画");
		list.add("素描");
		list.add("水粉水彩");
		list.add("综合材料");
		list.add("摄影影像");
		list.add("实验艺术");
		return list;
	}

	public List<String> geDegreeDatas() {
		List<String> list = new ArrayList<String>();
		list.add("学位");
		list.add("硕士");
		list.add("博士");
		return list;
	}

	public List<String> geEnrollTimeDatas() {
		List<String> list = new ArrayList<String>();
		list.add("入学时间");

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Because the bound is year + 1, the current year is included. If Calendar reports year Y,
		// the list holds the placeholder plus 2010 through Y.
		for (int i = 2010; i < year + 1; i++) {
			list.add(i + "");
		}
		return list;
	}

	public class AgreeRecevier extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// 获取Artwork
				Artwork data = mAdapter.getDatas().get(index);
				
				//取消点赞
				if(data.getIs_agree()>0){
					data.setIs_agree(0);
					data.setAgree_count(data.getAgree_count()-1);
				}else{
					data.setIs_agree(1);
					data.setAgree_count(data.getAgree_count()+1);
				}
				mAdapter.notifyDataSetChanged();
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * 加载缓存
	 */
	private void requestLocalCache() {

		// 1.1加载缓存
		mBean = (PageBean<Artwork>) CacheManager.readObject(getActivity(),
				CACHE_NAME);
		// A cached page stored under CACHE_NAME fills the adapter and shows the list with
		// load-more enabled. With no cache, an empty page is created and a network refresh starts.
		if (null != mBean) {
			mAdapter.clear();
			mAdapter.addItem(mBean.getItems());
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			mRefreshLayout.setVisibility(View.VISIBLE);
			mRefreshLayout.setCanLoadMore();
		} else {
			// 1.2无本地缓存，初始化为空
			mBean = new PageBean<Artwork>();
			// Gives mBean a non-null item list before the first refresh runs.
			mBean.setItems(new ArrayList<Artwork>());
			onRefreshing();
		}
	}

	@Override
	protected void initData() {
		super.initData();

		// 添加广播接收事件
		agreeRecevier = new AgreeRecevier();
		// The receiver is registered on the host activity, so it has to be unregistered in
		// onDestroy on the same activity.
		IntentFilter intentFilter = new IntentFilter(
				"cn.com.ralrezo.agree.broadcast");
		// 将BroadcastReceiver实例注册到指定Action的IntentFilter上去
		getActivity().registerReceiver(agreeRecevier, intentFilter);
	}

	@Override
	protected void onRequestError(int statusCode) {
		super.onRequestError(statusCode);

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
		// A refresh sends a null token to get the first page. Loading more sends the next page
		// token of the last page received.
		if (!mIsRefresh) {
			if (mBean != null) {
				token  = mBean.getNextPageToken();
			}
		}
		ChunzhenApi.getArtListByToken(token, enrollTime, type, degree, mHandler);
	}

	@Override
	protected Type getType() {
		return new TypeToken<ResultBean<PageBean<Artwork>>>() {
		}.getType();
	}

	@Override
	public void onDestroy() {
		// 销毁时关闭
		super.onDestroy();
		// Only unregisters when initData created the receiver.
		if (agreeRecevier != null)
			getActivity().unregisterReceiver(agreeRecevier);
	}

	private AgreeRecevier agreeRecevier;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void saveEaseUser(ResultBean<PageBean<Artwork>> result) {
		// An item without an author is skipped; the later items on the page are still cached.
		for (Artwork each : result.getResult().getItems()) {
			UserV2 author = each.getUids();
			if(author==null){//异常
				continue;
			}
			//头像
			String avatarUrl  = author.getAvatar();
			// A relative avatar path (one not starting with "http") is prefixed with the site's
			// base address, and a null avatar stays null.
			if(!(avatarUrl==null) && !avatarUrl.startsWith("http")){
				avatarUrl = "https://api.artgallery.example/"+author.getAvatar();
			}
			//nickname
			String nick = null;
					// Name priority: the artwork's uid_realname first, then the author's realname,
					// then the author's nickname, which may itself be empty.
					if(StringUtils.isNotNullOrEmpty(each.getUid_realname())){
						nick = each.getUid_realname();
					}else if(StringUtils.isNotNullOrEmpty(author.getRealname())){
						nick = author.getRealname();
					}
					else{
						nick  = author.getNickname();
					}
			
		
			// The chat id is "u" followed by the author id, so author 42 becomes "u42". The record
			// is saved under user.getUsername(), so a later artwork by the same author replaces
			// the earlier record.
			MyEaseUser user = new MyEaseUser("u"+each.getUids().getId(),nick, avatarUrl);
			CacheManager.saveObject(getContext(), user, user.getUsername());
		}
	}

}
