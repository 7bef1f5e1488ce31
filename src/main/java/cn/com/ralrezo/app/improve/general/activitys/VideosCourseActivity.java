/*
 * Shows video courses in tabs that share one search box. initView wires the toolbar and the search
 * view, then loads the "course_type" dictionary. When it arrives, initTabs builds one "全部" tab
 * plus one tab per category, each backed by an AllFragment0. The current keyword is kept in sk and
 * handed to the selected tab's fragment through onSearch, both when a search fires and whenever a
 * tab becomes selected.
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
import cn.com.ralrezo.app.improve.general.adapter.VideosCourseAdapter;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.fragments.AllFragment0;
import cn.com.ralrezo.app.improve.general.fragments.BaseAllFragment;

import com.ma32767.common.base.BaseFragmentStateAdapter;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.ActivityUtil;
import com.ma32767.common.commonutils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class VideosCourseActivity extends MyBaseActivity {

    @Bind(R.id.sv_content)
    SearchView svContent;
    @Bind(R.id.t_bar)
    Toolbar tBar;
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Categories from the server; stays null until getTabs returns. Fragments and titles are built
     * from it in matching order.
     */
    private ArrayList<DictItem> dictItems;
    private ArrayList<String> titleList;
    private List<BaseAllFragment> fragmentList;
    private FragmentStatePagerAdapter fragmentAdapter;
    /**
     * Null means no keyword. It is updated on every keystroke, but a search runs only on submit,
     * when the text is cleared, or on a tab change.
     */
    private String sk;// 搜索内容

    /**
     * 启动Activity
     * */
    public static void launch(Context activity){
        activity.startActivity(new Intent(activity,VideosCourseActivity.class));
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


    /**
     * 获取类别
     */
    private void getTabs() {
        // initTabs runs only from this success callback, so the pager stays empty if the load
        // fails.
        mRxManager.add(Api.getDefault()
                .getDict("course_type", Api.getCacheControl())
                .compose(RxHelper.<CommonListResult<DictItem>>handleResult(false))
                .subscribe(new RxSubscriber<CommonListResult<DictItem>>(true, mContext) {
                    @Override
                    protected void _onNext(CommonListResult<DictItem> result) {
                        dictItems = result.getItems();
                        initTabs();
                    }
                }));
    }

    /**
     * 初始化Tabs
     */
    private void initTabs() {
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        // Position 0 is the all-courses tab, using VideosCourseAdapter.TYPE as its code; category
        // k then sits at position k+1 in both lists. Example: two categories give positions 0, 1
        // and 2.
        fragmentList.add(AllFragment0.getInstance(VideosCourseAdapter.TYPE));
        titleList.add("全部");

        for (DictItem item : dictItems) {
            fragmentList.add(AllFragment0.getInstance(item.getCode()));
            titleList.add(item.getName());
        }
        tabs.setBackgroundResource(R.color.bg_02);
        // Selecting a tab, whether by tapping it or by swiping the pager, reruns the current
        // keyword on that tab's fragment. Reselecting the same tab does nothing.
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

        // 适配器
        fragmentAdapter = new BaseFragmentStateAdapter(getSupportFragmentManager(),
                fragmentList, titleList);
        viewPager.setAdapter(fragmentAdapter);
        // Keeps every page alive: with 2 categories there are 3 pages and a limit of 2, so
        // switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(titleList.size() - 1);
        // Called after the adapter is set, so the tab strip is built from the adapter's pages and
        // titles.
        tabs.setupWithViewPager(viewPager);
    }


    /**
     * 对当前选中的Tab执行搜索
     */
    private void myOnTabSelected() {
        // The selected tab's position is used as the index into fragmentList, so tabs and
        // fragments must stay in the same order. Before the tabs exist the keyword is only kept.
        if (fragmentList == null) {
            return;
        }
        fragmentList.get(tabs.getSelectedTabPosition()).onSearch(sk);
    }

    /**
     * 设置SearchView
     */
    private void setSearchView() {
        svContent.setQueryHint(getString(R.string.search));
        svContent.setIconifiedByDefault(true);// 设置默认是否折叠(true为图标默认折叠，false为高亮搜索狂直接显示)
        svContent.setIconified(false);// 是否默认折叠
        svContent.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true tells SearchView the close was handled, so it does not collapse
                // back to an icon.
                return true;
            }
        });
        svContent.clearFocus();
        // onQueryTextSubmit只有点击键盘才会调用
        svContent.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                sk = query;
                myOnTabSelected();
                // 收起软件盘
                svContent.setFocusable(false);
                svContent.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text resets sk to null and reruns the selected tab at once, so its
                // unfiltered list returns without a submit; any other text is only stored until a
                // submit or a tab change.
                if (FormatUtil.stringIsEmpty(newText)) {// 内容为空
                    sk = null;
                    myOnTabSelected();
                } else {
                    sk = newText;
                }
                return true;
            }
        });

    }


    /**
     * Toolbar
     */
    private void setToolbar() {
        tBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.finishAndHideKeybord(mContext);
            }
        });
    }
}
