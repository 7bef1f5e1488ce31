/*
 * Shows artwork albums in tabs, with a search box above them. The first tab is "全部", followed by
 * one tab for each album type fetched from the dictionary service, and each tab is an
 * AllFragment1. getTabs loads the types, and initTabs builds the fragments and titles in matching
 * order, so a fragmentList index equals its tab position. The keyword kept in sk is passed by
 * myOnTabSelected to the selected tab's fragment on submit, on clearing and on tab changes.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.base.MyBaseActivity;
import cn.com.ralrezo.app.improve.bean.CommonListResult;
import cn.com.ralrezo.app.improve.bean.DictItem;
import cn.com.ralrezo.app.improve.general.adapter.ArtworkAlbumAdapter;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.fragments.AllFragment1;
import cn.com.ralrezo.app.improve.general.fragments.BaseAllFragment;

import com.ma32767.common.base.BaseFragmentStateAdapter;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.ActivityUtil;
import com.ma32767.common.commonutils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class ArtworkAlbumActivity extends MyBaseActivity {
    @Bind(R.id.sv_content)
    SearchView svContent;
    @Bind(R.id.t_bar)
    Toolbar tBar;
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Current search keyword, null when the box is empty; it also holds text typed but not yet
     * submitted.
     */
    private String sk;
    private ArrayList<DictItem> dictItems;
    private List<BaseAllFragment> fragmentList;
    private ArrayList<String> titleList;
    private FragmentStatePagerAdapter fragmentAdapter;

    public static void launch(Context activity) {
        activity.startActivity(new Intent(activity, ArtworkAlbumActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_videos_course;
    }

    @Override
    public void initView() {
        setToolbar();
        setSearchView();
        getTabs();
    }


    private void getTabs() {
        mRxManager.add(Api.getDefault()
                .getDict("album_type", Api.getCacheControl())
                .compose(RxHelper.handleResult(false))
                .subscribe(new RxSubscriber<CommonListResult<DictItem>>(true, mContext) {

                    @Override
                    protected void _onNext(CommonListResult<DictItem> result) {
                        // Tabs are built only from this response; _onNext is not called when the
                        // request fails, so no tabs are created in that case.
                        dictItems = result.getItems();
                        initTabs();
                    }
                }));
    }


    private void initTabs() {

        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();

        // The first tab is keyed by ArtworkAlbumAdapter.TYPE rather than a dictionary code; each
        // fragment is added together with its title so the two lists stay aligned by position.
        fragmentList.add(AllFragment1.getInstance(ArtworkAlbumAdapter.TYPE));
        titleList.add("全部");

        for (DictItem item : dictItems) {
            fragmentList.add(AllFragment1.getInstance(item.getCode()));
            titleList.add(item.getName());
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

        // Keeps every page alive: with n tabs the limit is n-1, so 4 album types give 5 tabs and a
        // limit of 4, and switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(titleList.size() - 1);

        tabs.setupWithViewPager(viewPager);
    }

    private void myOnTabSelected() {
        // Only the visible tab is re-searched; other tabs get the keyword when they are next
        // selected. Before the tabs exist the keyword is only kept, for the first tab selection.
        if (fragmentList == null) {
            return;
        }
        fragmentList.get(tabs.getSelectedTabPosition()).onSearch(sk);
    }

    private void setSearchView() {
        svContent.setQueryHint(getString(R.string.search));

        // Iconified by default but expanded at once, so the box starts open; the close listener
        // returns true, which consumes the close and keeps the box from collapsing.
        svContent.setIconifiedByDefault(true);
        svContent.setIconified(false);
        svContent.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return true;
            }
        });

        // Focus is dropped so the box does not hold focus when the screen opens.
        svContent.clearFocus();

        svContent.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                sk = query;
                myOnTabSelected();
                svContent.setFocusable(false);
                svContent.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Clearing the text resets sk and reloads the visible tab at once, while non-empty
                // typing only updates sk until a submit or a tab change.
                if (FormatUtil.stringIsEmpty(newText)) {
                    sk = null;
                    myOnTabSelected();
                } else
                    sk = newText;
                return true;
            }
        });
    }

    private void setToolbar() {
        tBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the toolbar also hides the soft keyboard, which the search box
                // may have opened.
                ActivityUtil.finishAndHideKeybord(mContext);
            }
        });
    }
}
