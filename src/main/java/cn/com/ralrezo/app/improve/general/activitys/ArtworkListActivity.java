/*
 * Shows artworks in a two-column grid with pull-to-refresh and paged loading, a search box, and a
 * drop-down menu whose four tabs filter by category with subcategory, type, style, and a combined
 * price and reward panel. initView wires these in a fixed order: the menu step inflates the list
 * view and creates every filter adapter, the list step attaches the paging listener and fires the
 * first load, and the last step fills the filter adapters. All requests share one params map:
 * filter choices are written to it through startSearch, and the listener's getObservable adds the
 * page cursor and search text before each request. Back and the toolbar arrow close an open menu
 * before leaving the screen.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.base.MyBaseActivity;
import cn.com.ralrezo.app.improve.bean.ArtworkCategoryItem;
import cn.com.ralrezo.app.improve.bean.ArtworkItem;
import cn.com.ralrezo.app.improve.bean.CommonListResult;
import cn.com.ralrezo.app.improve.bean.DictItem;
import cn.com.ralrezo.app.improve.detail.activities.ArtworkDetailActivity;
import cn.com.ralrezo.app.improve.general.adapter.Condition0Adapter;
import cn.com.ralrezo.app.improve.general.adapter.Condition1Adapter;
import cn.com.ralrezo.app.improve.general.adapter.Condition2Adapter;
import cn.com.ralrezo.app.improve.general.adapter.Condition4Adapter;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.LayoutManagerUtil;
import cn.com.ralrezo.app.improve.general.viewListener.CommonForMinidListener;
import cn.com.ralrezo.app.util.DeviceUtil;
import cn.com.ralrezo.app.util.SPUtils;
import cn.com.ralrezo.app.util.UIHelper;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.ActivityUtil;
import com.ma32767.common.commonutils.FormatUtil;
import com.ma32767.common.commonutils.ParamsUtils;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class ArtworkListActivity extends MyBaseActivity {

    @Bind(R.id.sv_content)
    SearchView svContent;
    @Bind(R.id.t_bar)
    Toolbar tBar;
    @Bind(R.id.drop_down_menu)
    DropDownMenu dropDownMenu;
    /**
     * Tab titles from the artwork_condition array; entries 0, 1 and 2 are restored as the
     * category, type and style tab text when the first option of that tab is picked.
     */
    private String[] headers;
    /**
     * Filled in tab order by initTab0 through initTab3, so its index must match headers when both
     * are handed to the drop-down menu.
     */
    private List<View> popupViews = new ArrayList<>();
    private IRecyclerView irv;
    private Condition2Adapter class0Adapter;
    private Condition0Adapter class1Adapter;
    private Condition4Adapter priceAdapter;
    private Condition4Adapter rewardAdapter;
    private Condition1Adapter typeAdapter;
    private Condition1Adapter styleAdapter;
    private CommonForMinidListener listener;
    /**
     * Shared request map: fixed keys are set in setIrv, filter keys are checked in startSearch,
     * and min_id and sk are overwritten just before every request.
     */
    private Map<String, String> params;
    private CommonRecycleViewAdapter<ArtworkItem> adapter;

    public static void launch(Context activity) {
        activity.startActivity(new Intent(activity, ArtworkListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_artwork_list;
    }

    @Override
    public void initView() {
        // Order matters: setDropDownMenu inflates irv and creates the filter adapters, setIrv then
        // uses irv, and getCondition fills adapters that must already exist.
        setToolbar();
        setSearchView();
        setDropDownMenu();
        setIrv();
        getCondition();
    }


    private void getCondition() {
        // Each option list is cached for 3 * 24 * 60 * 60 = 259200 seconds, three days; on success
        // the whole category list is replaced, and the subscription is held by mRxManager.
        mRxManager.add(Api.getDefault().getCate(2, 2, 100, Api.getCacheControl(3 * 24 * 60 * 60L)).compose(RxHelper.handleResult(false))
                .subscribe(new RxSubscriber<CommonListResult<ArtworkCategoryItem>>(true, mContext) {
                    @Override
                    protected void _onNext(CommonListResult<ArtworkCategoryItem> result) {
                        class0Adapter.replaceAll(result.getItems());
                    }
                }));
        // Type options for the type tab, loaded the same way as the categories.
        mRxManager.add(Api.getDefault().getDict("work_type", Api.getCacheControl(3 * 24 * 60 * 60L)).compose(RxHelper.handleResult(false))
                .subscribe(new RxSubscriber<CommonListResult<DictItem>>(true, mContext) {
                    @Override
                    protected void _onNext(CommonListResult<DictItem> result) {
                        typeAdapter.replaceAll(result.getItems());
                    }
                }));

        // Style options for the style tab.
        mRxManager.add(Api.getDefault().getDict("work_style_type", Api.getCacheControl(3 * 24 * 60 * 60L)).compose(RxHelper.handleResult(false))
                .subscribe(new RxSubscriber<CommonListResult<DictItem>>(true, mContext) {
                    @Override
                    protected void _onNext(CommonListResult<DictItem> result) {
                        styleAdapter.replaceAll(result.getItems());
                    }
                }));

        // Price ranges for the price list in the last panel.
        mRxManager.add(Api.getDefault().getDict("work_sale_price", Api.getCacheControl(3 * 24 * 60 * 60L)).compose(RxHelper.handleResult(false))
                .subscribe(new RxSubscriber<CommonListResult<DictItem>>(true, mContext) {
                    @Override
                    protected void _onNext(CommonListResult<DictItem> result) {
                        priceAdapter.replaceAll(result.getItems());
                    }
                }));

        // Reward options are built locally rather than fetched: value "1" for yes and "0" for no,
        // feeding the is_reward key.
        List<DictItem> l = new ArrayList<>();
        l.add(new DictItem("1","是"));
        l.add(new DictItem("0","否"));
        rewardAdapter.replaceAll(l);
    }

    private void setIrv() {
        // Base query: state 1 and ten items per page.
        params = new HashMap<>();
        ParamsUtils.put(params, "state", 1);
        ParamsUtils.put(params, "limit", 10);
        // Asks for a square cover half the screen width, using integer division; a 1080-pixel-wide
        // screen gives "/1/w/540/h/540", matching a cell of the two-column grid.
        ParamsUtils.put(params, "cover_imageView2", "/1/w/" + DeviceUtil.getWidth() / 2 + "/h/" + DeviceUtil.getWidth() / 2);
        // A stored school id of 0 is treated as none, so sid is left out of the query.
        int sid = SPUtils.getSharedIntData(AppContext.getInstance(), "schoolId");
        if (sid != 0) {
            ParamsUtils.put(params, "sid", sid);
        }
        adapter = new CommonRecycleViewAdapter<ArtworkItem>(mContext, R.layout.adapter_artwork) {
            @Override
            public void convert(ViewHolderHelper helper, ArtworkItem item) {
                // The agree icon shows its focused state only when is_agree is above zero; the
                // agree count is turned into a String so it is set as text.
                helper
                        .setImageCircleUrl(R.id.iv_avatar, item.getUid_avatar())
                        .setImageUrl(R.id.iv_cover, item.getCover())
                        .setImageResource(R.id.iv_agree, item.getIs_agree() > 0 ? R.mipmap.yp_agree_focus : R.mipmap.yp_agree)
                        .setText(R.id.tv_title, item.getName())
                        .setText(R.id.tv_name, item.getUid_realname())
                        .setText(R.id.tv_count, "" + item.getAgree_count());

            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener<ArtworkItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ArtworkItem item, int position) {
                // The user's own artwork opens ArtworkDetailActivity with the flag set to true;
                // anyone else's goes through the generic detail screen in UIHelper.
                if (item.getUid() == AppContext.getInstance().getLoginId()) {
                    ArtworkDetailActivity.show(mContext, item.getId(), true);
                } else {
                    UIHelper.showDetail(mContext, UIHelper.DETAIL_TYPE_ARTWORK, item.getId(), null);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ArtworkItem item, int position) {
                return false;
            }
        });
        irv.setLayoutManager(LayoutManagerUtil.getVertialGrid(mContext, 2));
        irv.setAdapter(adapter);
        // One listener serves both refresh and load-more; getObservable is called for each request
        // and copies the adapter's current page cursor and search text into params, so paging and
        // keyword always follow the adapter's state.
        listener = new CommonForMinidListener(adapter, irv, mRxManager, mContext, true, true) {
            @Override
            protected Observable getObservable() {
                ParamsUtils.put(params, "min_id", adapter.getPageBean().getMin_id());
                ParamsUtils.put(params, "sk", adapter.getPageBean().getSearchContent());
                return Api.getDefault().getArtwrok(params, Api.getCacheControl());
            }
        };
        irv.setOnLoadMoreListener(listener);
        irv.setOnRefreshListener(listener);
        // Triggers the first page load as soon as the list is set up.
        listener.refresh();
    }

    private void setDropDownMenu() {
        headers = getResources().getStringArray(R.array.artwork_condition);
        //init content list
        irv = (IRecyclerView) getLayoutInflater().inflate(R.layout.fra_all_1, null);

        initTab0();
        initTab1();
        initTab2();
        initTab3();

        // Pairs each header with the popup at the same index; the four initTab calls above supply
        // the four popups in that order.
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, irv);
    }

    /**
     * The last tab holds the price list and the reward grid; tapping an option only marks it, and
     * nothing is searched until the OK button is pressed.
     */
    private void initTab3() {
        View v = getLayoutInflater().inflate(R.layout.lay_artwork_more, null);
        IRecyclerView irv_price = (IRecyclerView) v.findViewById(R.id.irv_price);
        priceAdapter = new Condition4Adapter(mContext, R.layout.adapter_reward);
        priceAdapter.setOnItemClickListener(new OnItemClickListener<DictItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, DictItem item, int position) {
                priceAdapter.selectItem(position);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, DictItem item, int position) {
                return false;
            }
        });
        irv_price.setRefreshHeaderContainerBackgroundColor(R.color.bg_01);
        irv_price.setLayoutManager(LayoutManagerUtil.getVertial(mContext));
        LayoutManagerUtil.setNested(irv_price);
        irv_price.setAdapter(priceAdapter);

        IRecyclerView irv_reward = (IRecyclerView) v.findViewById(R.id.irv_reward);
        rewardAdapter = new Condition4Adapter(mContext, R.layout.adapter_reward);
        rewardAdapter.setOnItemClickListener(new OnItemClickListener<DictItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, DictItem item, int position) {
                rewardAdapter.selectItem(position);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, DictItem item, int position) {
                return false;
            }
        });
        irv_reward.setRefreshHeaderContainerBackgroundColor(R.color.bg_01);
        irv_reward.setLayoutManager(LayoutManagerUtil.getVertialGrid(mContext, 2));
        LayoutManagerUtil.setNested(irv_reward);
        irv_reward.setAdapter(rewardAdapter);

        // OK closes the menu and runs the search with a dialog shown, applying both the price and
        // reward choices at once.
        v.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropDownMenu.closeMenu();
                startSearch(true);
            }
        });
        popupViews.add(v);
    }

    /**
     * Style tab: a single list where one tap picks a value and, when applied, searches at once.
     */
    private void initTab2() {
//        init style
        IRecyclerView irv_style = (IRecyclerView) getLayoutInflater().inflate(R.layout.lay_irv_0, null);
        styleAdapter = new Condition1Adapter(mContext, R.layout.adapter_class_0);
        styleAdapter.setOnItemClickListener(new OnItemClickListener<DictItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, DictItem item, int position) {
                // The title is updated and a search started only when selectItem returns true; the
                // menu closes in every case. Option 0 restores the plain header text from
                // headers[2].
                if(styleAdapter.selectItem(position)) {
                    dropDownMenu.setTabText(position==0?headers[2]:item.getName());
                    startSearch(false);
                }
                dropDownMenu.closeMenu();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, DictItem dictItem, int position) {
                return false;
            }
        });
        irv_style.setLayoutManager(LayoutManagerUtil.getVertial(mContext));
        irv_style.setAdapter(styleAdapter);
        popupViews.add(irv_style);
    }

    /**
     * Type tab, working like the style tab but restoring headers[1] for option 0.
     */
    private void initTab1() {
//        init type
        IRecyclerView irv_type = (IRecyclerView) getLayoutInflater().inflate(R.layout.lay_irv_0, null);
        typeAdapter = new Condition1Adapter(mContext, R.layout.adapter_class_0);
        typeAdapter.setOnItemClickListener(new OnItemClickListener<DictItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, DictItem item, int position) {
                if(typeAdapter.selectItem(position)) {
                    dropDownMenu.setTabText(position==0?headers[1]:item.getName());
                    startSearch(false);
                }
                dropDownMenu.closeMenu();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, DictItem dictItem, int position) {
                return false;
            }
        });
        irv_type.setAdapter(typeAdapter);
        irv_type.setLayoutManager(LayoutManagerUtil.getVertial(mContext));
        popupViews.add(irv_type);
    }

    /**
     * Category tab with two lists: parent categories on the left and the chosen parent's children
     * on the right.
     */
    private void initTab0() {
//        初始化init Class view
        View v = getLayoutInflater().inflate(R.layout.lay_artwork_cate, null);

        IRecyclerView irv_class_0 = (IRecyclerView) v.findViewById(R.id.irv_class_0);
        class0Adapter = new Condition2Adapter(mContext, R.layout.adapter_class_0);
        class0Adapter.setOnItemClickListener(new OnItemClickListener<ArtworkCategoryItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ArtworkCategoryItem item, int position) {
                // When selectItems returns true for a parent other than option 0, its children are
                // loaded and the menu stays open so a child can be picked; option 0 empties the
                // child list, restores headers[0], closes the menu and searches. When selectItems
                // returns false, only option 0 closes the menu.
                if (class0Adapter.selectItems(position)) {
                    if (position != 0) {
                        class1Adapter.replaceAll(item.getChild());
                        dropDownMenu.setTabText(item.getName());
                    } else {
                        class1Adapter.clear();
                        dropDownMenu.setTabText(headers[0]);
                        dropDownMenu.closeMenu();
                        startSearch(false);
                    }
                }else{
                    if(position == 0) dropDownMenu.closeMenu();
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ArtworkCategoryItem artworkCategoryItem, int position) {
                return false;
            }

        });
        irv_class_0.setAdapter(class0Adapter);
        irv_class_0.setLayoutManager(LayoutManagerUtil.getVertial(mContext));

        IRecyclerView irv_class_1 = (IRecyclerView) v.findViewById(R.id.irv_class_1);
        class1Adapter = new Condition0Adapter(mContext, R.layout.adapter_class_1);
        class1Adapter.setOnItemClickListener(new OnItemClickListener<ArtworkCategoryItem.ChildBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ArtworkCategoryItem.ChildBean item, int position) {
                // A child tap always closes the menu and searches; child option 0 titles the tab
                // with the selected parent's name instead of its own.
                class1Adapter.selectItems(position);
                dropDownMenu.setTabText(position==0?class0Adapter.getSelectItem().getName():item.getName());
                dropDownMenu.closeMenu();
                startSearch(false);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ArtworkCategoryItem.ChildBean childBean, int position) {
                return false;
            }


        });
        irv_class_1.setAdapter(class1Adapter);
        irv_class_1.setLayoutManager(LayoutManagerUtil.getVertial(mContext));

        popupViews.add(v);
    }

    /**
     * 开始搜索
     */
    private void startSearch(boolean showDialog) {
        // All six checks run one after another without stopping early, comparing each adapter's
        // selected value with its key: class1, class2, type, style_type, sale_price and is_reward.
        boolean isChange = false;
        if(ParamsUtils.isChange(params,class0Adapter.getSelectVaule(),"class1"))
        isChange = true;
        if(ParamsUtils.isChange(params,class1Adapter.getSelectVaule(),"class2"))
            isChange = true;
        if(ParamsUtils.isChange(params,typeAdapter.getSelectVaule(),"type"))
            isChange = true;
        if(ParamsUtils.isChange(params,styleAdapter.getSelectVaule(),"style_type"))
            isChange = true;
        if(ParamsUtils.isChange(params,priceAdapter.getSelectVaule(),"sale_price"))
            isChange = true;
        if(ParamsUtils.isChange(params,rewardAdapter.getSelectVaule(),"is_reward"))
            isChange = true;
        // The list is reloaded only when at least one key reported a change; showDialog is true
        // from the OK button and false from single-tap tabs.
        if(isChange) listener.search(showDialog);
    }

    /**
     * 设置并且监听搜索框
     */
    private void setSearchView() {
        //设置提示文字
        svContent.setQueryHint(getString(R.string.search));
        //设置搜索框默认以图标显示
        svContent.setIconifiedByDefault(true);
        //展开搜索框
        svContent.setIconified(false);
        //此处设置当搜索框为空时叉叉按钮没有效果，
        svContent.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true consumes the close event, so the view does not run its default
                // clear-and-collapse action.
                return true;
            }
        });
        // setIconified(false) above expands the field; clearing focus afterwards keeps it expanded
        // without placing an active cursor in it.
        svContent.clearFocus();
        //设置搜索监听
        svContent.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting searches with the typed query, then drops focus from the field.
                listener.search(query);
                //设置是否获取焦点
                svContent.setFocusable(false);
                svContent.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text reloads the unfiltered list without a dialog; non-empty edits
                // do nothing until the query is submitted.
                if (FormatUtil.stringIsEmpty(newText)) {
                    listener.search(null, false);
                }
                return true;
            }
        });
    }

    private void setToolbar() {
        tBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryBack();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Routed through tryBack so that an open filter menu is closed before the screen is left.
        tryBack();
    }

    private void tryBack() {
        // With the menu open, the first back press only closes it; otherwise the screen finishes
        // and the keyboard is hidden.
        if (dropDownMenu.isShowing()) dropDownMenu.closeMenu();
        else ActivityUtil.finishAndHideKeybord(mContext);
    }
}
