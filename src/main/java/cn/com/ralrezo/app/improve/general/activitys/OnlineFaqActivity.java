/*
 * Shows a question-and-answer list screen with a "全部" tab plus one tab per entry of the
 * "question_type" dictionary, each backed by an AllFragment2. The search keyword in sk goes to the
 * fragment of the selected tab on tab change, on submit, or when cleared. An "on_question_commit"
 * event refreshes the visible tab. The ask button opens the quiz screen for a logged-in user, or
 * the login screen otherwise.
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
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.base.MyBaseActivity;
import cn.com.ralrezo.app.improve.bean.CommonListResult;
import cn.com.ralrezo.app.improve.bean.DictItem;
import cn.com.ralrezo.app.improve.general.adapter.QuestionAdapter;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.fragments.AllFragment2;
import cn.com.ralrezo.app.improve.general.fragments.BaseAllFragment;
import cn.com.ralrezo.app.util.UIHelper;

import com.ma32767.common.base.BaseFragmentStateAdapter;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.ActivityUtil;
import com.ma32767.common.commonutils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class OnlineFaqActivity extends MyBaseActivity {

    @Bind(R.id.sv_content)
    SearchView svContent;
    @Bind(R.id.t_bar)
    Toolbar tBar;
    @Bind(R.id.tabs)
    TabLayout tabs;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Current search keyword, where null means unfiltered. It is kept across tab switches.
     */
    private String sk;
    /**
     * Index-aligned with tab positions, where index 0 is "全部". It is null until the dictionary
     * request has returned.
     */
    private List<BaseAllFragment> fragmentList;
    private FragmentStatePagerAdapter fragmentAdapter;
    private ArrayList<String> titleList;
    private ArrayList<DictItem> dictItems;

    /**
     * 打开问答列表
     */
    public static void launch(Context activity) {
        activity.startActivity(new Intent(activity, OnlineFaqActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_online_faq;
    }

    @Override
    public void initView() {
        setToolbar();
        setSearchView();
        getTabs();
        registerRx();
    }

    private void registerRx() {
        // When a question is committed, only the fragment under the selected tab reloads. The
        // other tabs keep their current contents.
        mRxManager.on("on_question_commit", new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                fragmentList.get(tabs.getSelectedTabPosition()).onRefresh();
            }
        });
    }

    private void getTabs() {
        // Unlike the news screen, this request passes 3600L to getCacheControl.
        mRxManager.add(Api.getDefault().getDict("question_type", Api.getCacheControl(3600L))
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
     * Builds the fragments and titles in parallel lists, so tab position i selects fragmentList
     * index i. For example, with two question types the tabs are "全部", type 1 and type 2.
     */
    private void initTabs() {
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        fragmentList.add(AllFragment2.getInstance(QuestionAdapter.TYPE));
        titleList.add("全部");
        for (DictItem dictItem : dictItems) {
            fragmentList.add(AllFragment2.getInstance(dictItem.getCode()));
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
        // Keeps all other pages in memory, for example 2 for three tabs, so each fragment keeps
        // its loaded list and search state.
        viewPager.setOffscreenPageLimit(titleList.size() - 1);
        tabs.setupWithViewPager(viewPager);
    }

    private void myOnTabSelected() {
        // Sends sk to the fragment of the selected tab only. Other fragments get it when they are
        // selected.
        fragmentList.get(tabs.getSelectedTabPosition()).onSearch(sk);
    }

    private void setSearchView() {
        svContent.setQueryHint(getString(R.string.search));
        svContent.setIconifiedByDefault(true);
        svContent.setIconified(false);
        svContent.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return true;
            }
        });
        svContent.clearFocus();
        svContent.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting stores the query and searches the current tab. Unlike the news
                // screen, it does not collapse any header first.
                sk = query;
                myOnTabSelected();
                svContent.setFocusable(false);
                svContent.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text is only stored until submit. An emptied field clears sk and
                // reloads the selected tab without a filter.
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

    private void setToolbar() {
        tBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen through ActivityUtil, which also hides the keyboard.
                ActivityUtil.finishAndHideKeybord(mContext);
            }
        });
    }

    @OnClick(R.id.bt_go_quiz)
    public void onViewClicked() {
        // The login state is checked on every click, so the quiz opens only while a user is logged
        // in.
        if (!AppContext.getInstance().isLogin()) {
            UIHelper.showLoginActivity(mContext);
        } else {
            QuizActivity.launch(mContext);
        }
    }
}
