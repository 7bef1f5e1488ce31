/*
 * Shows a news screen with a header for the first article and a tab strip with one list fragment
 * per news category. initView wires the toolbar and search box, then starts two independent
 * requests: one fills the header, the other builds the tabs and pager. The search keyword is kept
 * in sk and is pushed only to the fragment of the selected tab. That happens on tab change, on
 * query submit and when the query is cleared.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.base.MyBaseActivity;
import cn.com.ralrezo.app.improve.bean.CommonListResult;
import cn.com.ralrezo.app.improve.bean.DictItem;
import cn.com.ralrezo.app.improve.bean.NewsItem;
import cn.com.ralrezo.app.improve.general.adapter.NewsMessageAdapter;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.fragments.AllFragment;
import cn.com.ralrezo.app.improve.general.fragments.BaseAllFragment;
import cn.com.ralrezo.app.improve.general.util.ViewUtil;

import com.ma32767.common.base.BaseFragmentStateAdapter;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.ActivityUtil;
import com.ma32767.common.commonutils.FormatUtil;
import com.ma32767.common.glideUtil.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends MyBaseActivity {
    @Bind(R.id.sv_content)
    SearchView svContent;
    @Bind(R.id.t_bar)
    Toolbar tBar;
    @Bind(R.id.iv_cover)
    ImageView ivCover;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.appbar_lay)
    AppBarLayout appbarLay;
    @Bind(R.id.line_item)
    LinearLayout lineItem;

    /**
     * Current search keyword, where null means no filter. It persists across tab switches, so a
     * newly selected tab is searched with the same keyword.
     */
    private String sk;
    /**
     * Index-aligned with titleList and with tab positions, where index 0 is the "全部" tab. It stays
     * null until the category request succeeds.
     */
    private List<BaseAllFragment> fragmentList;
    private FragmentStatePagerAdapter fragmentAdapter;
    private ArrayList<String> titleList;
    private ArrayList<DictItem> dictItems;

    /**
     * 启动Activity
     */
    public static void launch(Context activity) {
        activity.startActivity(new Intent(activity, NewsListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_news_list;
    }

    @Override
    public void initView() {
        // The two requests may finish in either order, and search events can arrive before the
        // tabs exist. The null guard in myOnTabSelected covers that gap.
        setToolbar();
        setSearchView();
        getdata();
        getTabs();
    }

    //获取首条新闻
    private void getdata() {
        // Only the first item of the returned list is used, to fill the header.
        mRxManager.add(Api.getDefault().getArticle(null, null, 1, 1, null, Api.getCacheControl())
                .compose(RxHelper.<CommonListResult<NewsItem>>handleResult(false))
                .subscribe(new RxSubscriber<CommonListResult<NewsItem>>(true, mContext) {
                    @Override
                    protected void _onNext(CommonListResult<NewsItem> t) {
                        // An empty list leaves the header unfilled.
                        if (!t.getItems().isEmpty()) {
                            setData(t.getItems().get(0));
                        }
                    }
                }));
    }

    private void getTabs() {
        // The "news_type" dictionary supplies one extra tab per entry, after the fixed "全部" tab.
        mRxManager.add(Api.getDefault().getDict("news_type", Api.getCacheControl())
                .compose(RxHelper.<CommonListResult<DictItem>>handleResult(false))
                .subscribe(new RxSubscriber<CommonListResult<DictItem>>(true, mContext) {
                    @Override
                    protected void _onNext(CommonListResult<DictItem> t) {
                        dictItems = t.getItems();
                        initTabs();
                    }
                }));
    }

    /**
     * Builds the fragment and title lists in the same order, so tab position i maps to
     * fragmentList index i. For example, with three dictionary entries there are four tabs: index
     * 0 is "全部" and indexes 1 to 3 follow dictionary order.
     */
    private void initTabs() {
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        // The "全部" tab is created with NewsMessageAdapter.TYPE as its category code, while the
        // other tabs use each entry's code.
        fragmentList.add(AllFragment.getInstance(NewsMessageAdapter.TYPE));
        titleList.add("全部");
        for (DictItem dictItem : dictItems) {
            fragmentList.add(AllFragment.getInstance(dictItem.getCode()));
            titleList.add(dictItem.getName());
        }

        tabs.setBackgroundResource(R.color.bg_02);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                myOnTabSelected();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        fragmentAdapter = new BaseFragmentStateAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(fragmentAdapter);
        // Keeps every page other than the current one alive, so the fragments keep their state and
        // search results. With four tabs the limit is 3. With only the "全部" tab the value is 0,
        // which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(titleList.size() - 1);
        // Tab labels come from the adapter's page titles, so the tabs match titleList in order.
        tabs.setupWithViewPager(viewPager);
    }

    /**
     * Applies sk to the fragment of the selected tab only. The other fragments keep their last
     * search until they are selected again.
     */
    private void myOnTabSelected() {
        if (fragmentList == null) {
            return;
        }
        fragmentList.get(tabs.getSelectedTabPosition()).onSearch(sk);
    }

    private void setSearchView() {
        svContent.setQueryHint(getString(R.string.search));
        svContent.setIconifiedByDefault(true);
        // Iconified by default but expanded right away, so the search field shows as open when the
        // screen appears.
        svContent.setIconified(false);
        svContent.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true consumes the close event, so SearchView neither clears nor
                // collapses the field.
                return true;
            }
        });
        svContent.clearFocus();
        svContent.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Collapses the app bar so the list area is in view before the search results
                // load.
                toTop();
                sk = query;
                myOnTabSelected();
                svContent.setFocusable(false);
                svContent.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing only stores the text, and the search runs on submit. Clearing the field
                // resets at once: typing "abc" changes nothing on screen, but deleting it all sets
                // sk to null and reloads the selected tab unfiltered.
                if (FormatUtil.stringIsEmpty(newText)) {
                    sk = null;
                    myOnTabSelected();
                } else {
                    sk = newText;
                }

                return true;
            }
        });
    }

    private void toTop() {
        appbarLay.setExpanded(false);
    }

    private void setToolbar() {
        tBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the screen through ActivityUtil, which also hides the
                // keyboard.
                ActivityUtil.finishAndHideKeybord(mContext);
            }
        });
    }

    /**
     * Fills the header from one article. The click on lineItem captures this item, so it opens
     * this article's id and url.
     */
    public void setData(final NewsItem item) {
        tvTitle.setText(item.getTitle());
        ImageLoaderUtils.display(mContext, ivCover, item.getCover());
        // The app bar background is set only once an article has arrived.
        appbarLay.setBackgroundResource(R.color.bg_02);
        lineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.launchUrl(mContext, item.getId(), item.getUrl());
            }
        });
    }
}
