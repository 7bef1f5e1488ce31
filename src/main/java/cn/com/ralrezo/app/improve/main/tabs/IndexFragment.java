/*
 * Builds the home tab: two advertising banners, a cover image, a news list, an artwork grid, a
 * horizontal strip of art categories and a horizontal school row. initWidget wires the
 * pull-to-refresh layout and the category strip, and initData attaches the adapters, creates one
 * HTTP response handler per section and sends every request through requestData. Each handler
 * parses its JSON with Gson and then either fills its section or hides it. The chosen school id is
 * kept in SharedPreferences under "schoolId", and choosing a school or a later onStart fetches the
 * artwork list again.
 */
package cn.com.ralrezo.app.improve.main.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.bean.BannerAd;
import cn.com.ralrezo.app.bean.SimpleBackPage;
import cn.com.ralrezo.app.cache.CacheManager;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.base.fragments.BaseTitleFragment;
import cn.com.ralrezo.app.improve.bean.News;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.bean.base.PageBean;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.biz.DictUtil;
import cn.com.ralrezo.app.improve.chat.utils.MyEaseUser;
import cn.com.ralrezo.app.improve.general.activitys.ArtworkListActivity;
import cn.com.ralrezo.app.improve.general.activitys.NewsListActivity;
import cn.com.ralrezo.app.improve.general.activitys.SchoolMoreActivity;
import cn.com.ralrezo.app.improve.general.adapter.ArtworkAdapter;
import cn.com.ralrezo.app.improve.general.adapter.NewsAdapter;
import cn.com.ralrezo.app.improve.general.adapter.SchoolMoreAdapter;
import cn.com.ralrezo.app.improve.general.entity.Config;
import cn.com.ralrezo.app.improve.general.entity.Result;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;
import cn.com.ralrezo.app.improve.general.util.ViewUtil;
import cn.com.ralrezo.app.improve.search.SearchActivity;
import cn.com.ralrezo.app.improve.widget.ViewAdHeader;
import cn.com.ralrezo.app.util.SPUtils;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.UIHelper;
import cn.com.ralrezo.app.widget.NoScrollGridView;
import cn.com.ralrezo.app.widget.NoScrollListView;
import cn.com.ralrezo.app.widget.SuperRefreshLayout;
import cn.com.ralrezo.app.widget.scrollview.MyHScrollView;
import cn.com.ralrezo.app.widget.scrollview.MyHScrollViewAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndexFragment extends BaseTitleFragment implements
		View.OnClickListener, BaseListAdapter.Callback, SuperRefreshLayout.SuperRefreshLayoutListener {

	private final static String ADS_BANNER = "ads_banner";

	@Bind(R.id.rl_news)
	LinearLayout ll_news;

	@Bind(R.id.iv_header)
	ImageView iv_header;

	@Bind(R.id.news_item)
	NoScrollListView newsListView;

	@Bind(R.id.art_item)
	NoScrollGridView artGridView;

	@Bind(R.id.id_horizontalScrollView)
	MyHScrollView mHorizontalScrollView;

	@Bind(R.id.news_more)
	TextView tv_newMore;

	@Bind(R.id.tv_see_more_artwork)
	TextView tv_artMore;

	@Bind(R.id.rv_school)
	RecyclerView rv_school;

	@Bind(R.id.ad1)
	ViewAdHeader viewAd1Header;

	@Bind(R.id.ad2)
	ViewAdHeader viewAd2Header;

	protected SuperRefreshLayout mRefreshLayout;

	AgreeRecevier agreeRecevier;

	LinkedHashMap<String, Integer> mDatasSchool = new LinkedHashMap<String, Integer>() {
		{
			put("中央美术学院", R.mipmap.yp_college1);
			put("敬请期待1", R.mipmap.yp_college2);
			put("敬请期待2", R.mipmap.yp_college3);
		}
	};


	/**
	 * LinkedHashMap keeps insertion order, so the category strip shows these eleven entries in the
	 * order written. Each key is a display label, and the click handler also uses it as the lookup
	 * key into DictUtil's reverse map, so a label changed here must still match that dictionary.
	 */
	LinkedHashMap<String, Integer> mDatasArtType = new LinkedHashMap<String, Integer>() {
		{
			put("国画", R.mipmap.yp_ch_painting);
			put("书法篆刻", R.mipmap.yp_calligraphy);
			put("油画", R.mipmap.yp_oil_painting);
			put("版画", R.mipmap.yp_print);
			put("雕塑装置", R.mipmap.yp_sculpture);
			put("壁画", R.mipmap.yp_mural);
			put("素描", R.mipmap.yp_su_miao);
			put("水粉水彩", R.mipmap.yp_watercolor);
			put("综合材料", R.mipmap.yp_zong_he);
			put("摄影影像", R.mipmap.photography);
			put("实验艺术", R.mipmap.exp_art);

		}
	};


	private SchoolMoreAdapter schoolMoreAdapter;

	/**
	 * Position in mBeanArt's items whose like state AgreeRecevier flips.
	 */
	private int index = -1;

	private NewsAdapter newsAdapter;

	private ArtworkAdapter artAdapter;

	private MyHScrollViewAdapter mAdapterArtType;

	private SimpleAdapter adapter;

	/**
	 * Becomes false after the first onStart, so only later starts fetch the artwork list again.
	 */
	private boolean isFirstIn = true;

	protected PageBean<News> mBeanNews = new PageBean<>();

	/**
	 * Holds the artwork list last shown in the grid; AgreeRecevier edits its items in place and
	 * then redraws.
	 */
	protected PageBean<Artwork> mBeanArt = new PageBean<>();

	/**
	 * Starts as the empty list handed to the school adapter and is replaced by the server's list
	 * when the school request succeeds.
	 */
	private List<Result.ResultEntity.ItemsEntity> schoolList;

	@Override
	protected View.OnClickListener getIconClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchActivity.show(getContext());
			}
		};
	}

	/**
	 * The anonymous TypeToken subclass keeps the full generic type at runtime, which Gson needs to
	 * build the nested ResultBean and PageBean objects despite erasure.
	 */
	Type getNewsType() {
		return new TypeToken<ResultBean<PageBean<News>>>() {
		}.getType();
	}

	Type getArtType() {
		return new TypeToken<ResultBean<PageBean<Artwork>>>() {
		}.getType();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_index;
	}

	@Override
	protected int getIconRes() {
		return R.mipmap.search;
	}

	@Override
	protected int getTitleRes() {
		return R.string.main_tab_name_index;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		super.initData();
		newsAdapter = getNewsListAdapter();
		newsListView.setAdapter(newsAdapter);
		// Opens the tapped news item by its id and URL.
		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				News item = newsAdapter.getItem(position);

				ViewUtil.launchUrl(getContext(), item.getId(), item.getUrl());
			}
		});

		// Shows the news header and list only when the page has at least one item. With zero items
		// both are hidden, and with a null or unsuccessful result their visibility is left as it
		// was. A parse error is passed on to onFailure.
		newsHandler = new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statuCode, Header[] header, String responseString, Throwable throwable) {
				dismissDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					ResultBean<PageBean<News>> resultBean = AppContext.createGson()
							.fromJson(responseString, getNewsType());

					if (resultBean != null
							&& resultBean.isSuccess()
							&& resultBean.getResult().getItems() != null) {
						if (resultBean.getResult().getItems().size() > 0) {
							setNewsListData(resultBean);
							ll_news.setVisibility(View.VISIBLE);
							newsListView.setVisibility(View.VISIBLE);
						} else {
							ll_news.setVisibility(View.GONE);
							newsListView.setVisibility(View.GONE);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseString, e);
				} finally {
					dismissDialog();
				}
			}


		};
		artAdapter = getArtGridAdapter();
		artGridView.setAdapter(artAdapter);

		// This handler is the only one that calls onComplete, and it does so on both success and
		// failure, so the pull-to-refresh spinner stops when the artwork request ends.
		artHandler = new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statuCode, Header[] header, String responseString, Throwable throwable) {
				onComplete();
				dismissDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					ResultBean<PageBean<Artwork>> resultBean = AppContext.createGson()
							.fromJson(responseString, getArtType());

					if (resultBean != null
							&& resultBean.isSuccess()
							&& resultBean.getResult().getItems() != null) {

						// The grid is replaced even when the list is empty; the artwork section is
						// never hidden.
						setArtGridData(resultBean);
					}

					onComplete();
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseString, e);
				} finally {
					dismissDialog();
				}
			}


		};

		// The two banner handlers differ only in the header they fill. A null item list makes
		// size() throw; the exception is printed, onFailure is not called, and the banner keeps
		// its previous state.
		ad1Handler = new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statuCode, Header[] header, String responseString, Throwable throwable) {
				dismissDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {

					ResultBean<PageBean<BannerAd>> resultBean = AppContext.createGson()
							.fromJson(responseString, new TypeToken<ResultBean<PageBean<BannerAd>>>() {
							}.getType());

					if (resultBean != null
							&& resultBean.isSuccess()) {
						if (resultBean.getResult().getItems().size() > 0) {
							viewAd1Header.initData(getImgLoader(), resultBean.getResult().getItems());
							viewAd1Header.setVisibility(View.VISIBLE);
						} else {
							viewAd1Header.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					dismissDialog();
				}
			}

			;
		};

		ad2Handler = new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statuCode, Header[] header, String responseString, Throwable throwable) {
				dismissDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {

					ResultBean<PageBean<BannerAd>> resultBean = AppContext.createGson()
							.fromJson(responseString, new TypeToken<ResultBean<PageBean<BannerAd>>>() {
							}.getType());

					if (resultBean != null
							&& resultBean.isSuccess()) {
						if (resultBean.getResult().getItems().size() > 0) {
							viewAd2Header.initData(getImgLoader(), resultBean.getResult().getItems());
							viewAd2Header.setVisibility(View.VISIBLE);
						} else {
							viewAd2Header.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					dismissDialog();
				}
			}

			;
		};

		configHandler = new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statuCode, Header[] header, String responseString, Throwable throwable) {
				dismissDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					Config data = AppContext.createGson().fromJson(responseString, Config.class);
					// A code of 0 means success. The cover path from the config is appended to the
					// backend's address. Any exception, a null data included, is silently ignored.
					if (data.getCode() == 0) {
						getImgLoader().load(new QiNiuImage(AppContext.getInstance().getApiBaseUrl() + data.getData().getIndex_cover()))
								.error(R.mipmap.yp_art_fail_load)
								.diskCacheStrategy(DiskCacheStrategy.RESULT)
								.into(iv_header);
					}
				} catch (Exception e) {
				} finally {
					dismissDialog();
				}
			}
		};

		/**
		 * 大学
		 */
		rv_school.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
		// Starts empty so the adapter already has a list before the school request returns.
		schoolList = new ArrayList<>();
		schoolMoreAdapter = new SchoolMoreAdapter(this.getActivity(), schoolList, true);
		rv_school.setAdapter(schoolMoreAdapter);
		schoolMoreAdapter.setOnItemClickListener(new SchoolMoreAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// A click whose position equals getItemCount is ignored, and every other position
				// toggles the stored school.
				if (position != schoolMoreAdapter.getItemCount()) {
					// selecting the already chosen school clears the selection
					if (SPUtils.getSharedIntData(AppContext.getInstance(), "schoolId")
							== schoolMoreAdapter.getSchoolId(position)) {
						SPUtils.setSharedIntData(AppContext.getInstance(), "schoolId", 0);
					} else {
						// Example: with 7 stored, tapping school 7 stores 0, and tapping school 9
						// stores 9.
						SPUtils.setSharedIntData(AppContext.getInstance(), "schoolId", schoolMoreAdapter.getSchoolId(position));
					}
					// The school row is redrawn for the new stored id, and then the artwork list
					// is fetched again with the dialog shown.
					schoolMoreAdapter.notifyDataSetChanged();
					updateOnSchoolChange(true);
				}
			}
		});
		requestData();
	}

	/**
	 * Flips the like state of the artwork at index. A liked item (is_agree above 0) becomes
	 * unliked and its count drops by one; otherwise it becomes liked and its count rises by one.
	 * For example, is_agree 1 with count 5 becomes 0 with count 4. The grid then redraws. Any
	 * exception, such as one from an out-of-range index, is printed and ignored.
	 */
	public class AgreeRecevier extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Artwork data = mBeanArt.getItems().get(index);
				if (data.getIs_agree() > 0) {
					data.setIs_agree(0);
					data.setAgree_count(data.getAgree_count() - 1);
				} else {
					data.setIs_agree(1);
					data.setAgree_count(data.getAgree_count() + 1);
				}
				artAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The first start only clears the flag. Later starts fetch the artworks without the dialog
		// and redraw the school row.
		if (!isFirstIn) {
			updateOnSchoolChange(false);
			if (schoolMoreAdapter != null) {
				schoolMoreAdapter.notifyDataSetChanged();
			}
		} else {
			isFirstIn = false;
		}
	}

	/**
	 * showDialog is false when called from onStart and true after a school tap.
	 */
	private void updateOnSchoolChange(boolean showDialog) {
		if (showDialog) {
			showDialog();
		}
		ChunzhenApi.getArtListIndex(artHandler);
	}


	/**
	 * A public entry point that always shows the dialog before fetching the artwork list again.
	 */
	public void updateArtList() {
		showDialog();
		ChunzhenApi.getArtListIndex(artHandler);
	}

	@Override
	protected void initWidget(View root) {
		super.initWidget(root);

		initRefreshLayout(root);

		initArtTypeView();

		initSchoolScrollView();
	}

	private void initRefreshLayout(View root) {
		// The refresh layout has no @Bind field, so it is looked up by hand. This must run before
		// any artwork response calls onComplete.
		mRefreshLayout = (SuperRefreshLayout) root.findViewById(R.id.superRefreshLayout);
		mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
				R.color.swiperefresh_color2,
				R.color.swiperefresh_color3,
				R.color.swiperefresh_color4);

		mRefreshLayout.setSuperRefreshLayoutListener(this);
	}

	private void initArtTypeView() {
		mAdapterArtType = new MyHScrollViewAdapter(getActivity(), mDatasArtType);

		mHorizontalScrollView.setOnItemClickListener(new MyHScrollView.OnItemClickListener() {

			@Override
			public void onClick(View view, int position) {
				// The adapter item is a Map.Entry from mDatasArtType. Its key label is turned into
				// an art-type value through DictUtil's reverse map, and a null or empty value
				// opens nothing.
				String artType = DictUtil.getValue(DictUtil.INDEX_ART_SPECIES_REV, (String) ((Map.Entry) mAdapterArtType.getItem(position)).getKey());

				if (StringUtils.isNotNullOrEmpty(artType)) {
					UIHelper.showArtworkList(getActivity(), artType);
				}
			}
		});

		mHorizontalScrollView.initDatas(mAdapterArtType);
	}

	private void initSchoolScrollView() {
	}


	NewsAdapter getNewsListAdapter() {
		return new NewsAdapter(this);
	}

	ArtworkAdapter getArtGridAdapter() {
		return new ArtworkAdapter(this);
	}

	/**
	 * These handlers are created in initData; requestData, updateOnSchoolChange and updateArtList
	 * pass them to ChunzhenApi, so those methods depend on initData having run.
	 */
	private TextHttpResponseHandler newsHandler, artHandler, ad1Handler, ad2Handler, configHandler;

	/**
	 * Replaces the stored page items rather than appending to them, and hands the same list to the
	 * adapter.
	 */
	void setNewsListData(ResultBean<PageBean<News>> resultBean) {

		mBeanNews.setItems(resultBean.getResult().getItems());

		newsAdapter.updateItems(mBeanNews.getItems());
	}

	/**
	 * The same replace step, for artworks; mBeanArt keeps the list that AgreeRecevier indexes
	 * into.
	 */
	void setArtGridData(ResultBean<PageBean<Artwork>> resultBean) {

		mBeanArt.setItems(resultBean.getResult().getItems());

		artAdapter.updateItems(mBeanArt.getItems());
	}

	/**
	 * For each artwork, builds a chat user keyed "u" plus the owner's id. An avatar without an
	 * http prefix gets a fixed base address in front, while an https address and a null avatar are
	 * left as they are. The nickname is taken from the artwork's real name, then from the user's
	 * real name, then from the nickname. Each user is saved to the cache under its username.
	 */
	private void saveEaseUser(ResultBean<PageBean<Artwork>> resultBean) {
		String nick = "";
		for (Artwork artwork :
				resultBean.getResult().getItems()) {
			UserV2 user = artwork.getUids();
			String avatar = user.getAvatar();
			if (avatar != null) {
				if (!avatar.startsWith("http")) {
					avatar = "https://api.artgallery.example/" + avatar;
				}
			}
			if (StringUtils.isNotNullOrEmpty(artwork.getUid_realname())) {
				nick = artwork.getUid_realname();
			} else if (StringUtils.isNotNullOrEmpty(user.getRealname())) {
				nick = user.getRealname();
			} else {
				nick = user.getNickname();
			}
			MyEaseUser easeUser = new MyEaseUser("u" + artwork.getUids().getId(), nick, avatar);

			CacheManager.saveObject(getContext(), easeUser, easeUser.getUsername());


		}

	}

	@Override
	public Date getSystemTime() {
		return new Date();
	}

	@Override
	public void onClick(View item, View widget, int position, int which) {

	}

	/**
	 * The ButterKnife binder routes clicks from the four listed ids here; rl_art and the see-more
	 * text both open the artwork list.
	 */
	@Override
	@OnClick({R.id.rl_news, R.id.rl_art_school, R.id.rl_art, R.id.tv_see_more_artwork})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_explore_discover:
				UIHelper.showSimpleBack(getActivity(), SimpleBackPage.SEARCH);
				break;
			case R.id.rl_news:
				NewsListActivity.launch(getContext());
				break;
			case R.id.rl_art:
			case R.id.tv_see_more_artwork:
				ArtworkListActivity.launch(getActivity());
				break;
			case R.id.rl_art_school:
				SchoolMoreActivity.lanuch(getActivity());
				break;
		}
	}

	/**
	 * Six requests are sent one after another without waiting, and each handler finishes on its
	 * own, so no section can rely on another section having loaded.
	 */
	private void requestData() {
		showDialog();
		ChunzhenApi.getAdList("index_first", ad1Handler);
		showDialog();
		ChunzhenApi.getAdList("index_second", ad2Handler);
		showDialog();
		ChunzhenApi.getArticleListIndex(newsHandler);
		showDialog();
		ChunzhenApi.getArtListIndex(artHandler);
		showDialog();
		ChunzhenApi.getConfig(configHandler);
		showDialog();
		ChunzhenApi.getSchoolList(new TextHttpResponseHandler() {


			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				dismissDialog();
				AppContext.showToast(IndexFragment.this.getString(R.string.network_error));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// Malformed JSON or a missing result is routed to onFailure, which dismisses the
				// dialog and reports the error.
				try {
					Result result = AppContext.createGson().fromJson(responseString, Result.class);
					// Code 0 marks success. Any other code shows the server's message and leaves
					// the school list as it was.
					if (result.getCode() == 0) {
						schoolList = result.getResult().getItems();
						// A null item list leaves the adapter with the items it already holds.
						if (schoolList != null) {
							schoolMoreAdapter.setItems(schoolList);
						}

					} else {
						AppContext.showToast(result.getMessage());
					}
					dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
					onFailure(statusCode, headers, responseString, e);
				}
			}
		});
	}

	@Override
	public void onRefreshing() {
		// mIsRefresh stays true until the artwork handler reaches onComplete.
		mIsRefresh = true;
		requestData();
	}

	boolean mIsRefresh = false;

	@Override
	public void onLoadMore() {

	}

	/**
	 * Called from the artwork handler on both success and failure. mRefreshLayout must already
	 * have been set by initRefreshLayout.
	 */
	protected void onComplete() {
		mRefreshLayout.onLoadComplete();
		mIsRefresh = false;

	}

	private void showDialog() {

	}


	private void dismissDialog() {

	}

}
