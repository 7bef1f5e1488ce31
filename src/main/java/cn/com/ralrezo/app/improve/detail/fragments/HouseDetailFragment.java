/*
 * Shows one house listing: it fills bound text and image views and five web views created in code
 * from the HouseDetail held by mOperator, and sends taps and comment input back to that operator.
 * initWidget must run before initData, because it creates the web views that setBodyContent loads
 * and installs the input listeners used for sending. Follow, favorite, share and send are
 * delegated to mOperator, and the UI is updated in toFollowOk, toFavoriteOk and toSendCommentOk.
 * mCommentId and mCommentAuthorId hold the current reply target, which is shared by comment taps,
 * the double delete-key reset and handleSendComment.
 */
package cn.com.ralrezo.app.improve.detail.fragments;

import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.HouseDetail;
import cn.com.ralrezo.app.improve.bean.simple.Comment;
import cn.com.ralrezo.app.improve.bean.simple.Type;
import cn.com.ralrezo.app.improve.behavior.FloatingAutoHideDownBehavior;
import cn.com.ralrezo.app.improve.biz.HouseUtil;
import cn.com.ralrezo.app.improve.comment.CommentsView;
import cn.com.ralrezo.app.improve.comment.OnCommentClickListener;
import cn.com.ralrezo.app.improve.detail.contract.HouseDetailContract;
import cn.com.ralrezo.app.improve.user.activities.OtherUserHomeActivity;
import cn.com.ralrezo.app.improve.widget.DetailAboutView;
import cn.com.ralrezo.app.improve.widget.OWebView;
import cn.com.ralrezo.app.improve.widget.ViewHousePicHeader;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TDevice;
import cn.com.ralrezo.app.util.UIHelper;

/**
 * Acts as its own View.OnClickListener for the header buttons and as the OnCommentClickListener
 * for comment rows; mRoot, mOperator, getImgLoader and setText used below are inherited from
 * DetailFragment.
 */
public class HouseDetailFragment
        extends DetailFragment<HouseDetail, HouseDetailContract.View, HouseDetailContract.Operator>
        implements HouseDetailContract.View, View.OnClickListener, OnCommentClickListener {

    @Bind(R.id.lay_blog_detail_abstract)
    LinearLayout mLayAbstract;

    @Bind(R.id.iv_label_recommend)
    ImageView mIVLabelRecommend;

    @Bind(R.id.iv_label_originate)
    ImageView mIVLabelOriginate;

    @Bind(R.id.tv_name)
    TextView mTVAuthorName;

    @Bind(R.id.tv_pub_date)
    TextView mTVPubDate;

    @Bind(R.id.tv_title)
    TextView mTVTitle;

    @Bind(R.id.tv_price)
    TextView mPrice;

    @Bind(R.id.tv_area)
    TextView mArea;

    @Bind(R.id.tv_huxing)
    TextView mHuxing;

    @Bind(R.id.tv_community)
    TextView mCommunity;

    @Bind(R.id.tv_region)
    TextView mRegion;

    @Bind(R.id.tv_orientation)
    TextView mOrientation;

    @Bind(R.id.tv_floor)
    TextView mFloor;

    @Bind(R.id.tv_area_price)
    TextView mAreaPrice;

    @Bind(R.id.tv_house_shoufu)
    TextView mShoufu;

    @Bind(R.id.tv_building_age)
    TextView mBuilding_age;

    @Bind(R.id.tv_usage)
    TextView mUsage;

    @Bind(R.id.tv_building_type)
    TextView mBuildingType;

    @Bind(R.id.tv_decoration)
    TextView mDecoration;

    @Bind(R.id.tv_is_elevator)
    TextView isElevator;

    @Bind(R.id.tv_house_sub_district)
    TextView mShangquan;
    @Bind(R.id.tv_heating)
    TextView mHeating;

    @Bind(R.id.tv_has_mortgage)
    TextView mHasMortgage;
    @Bind(R.id.tv_house_id)
    TextView mHouseId;
    @Bind(R.id.tv_followCount)
    TextView mFollowCount;
    @Bind(R.id.tv_view_count)
    TextView mViewCount;
    @Bind(R.id.tv_seeCount)
    TextView mSeeCount;
    @Bind(R.id.tv_blog_detail_abstract)
    TextView mTVAbstract;

    @Bind(R.id.iv_fav)
    ImageView mIVFav;

    @Bind(R.id.btn_relation)
    Button mBtnRelation;

    @Bind(R.id.et_input)
    EditText mETInput;

    @Bind(R.id.iv_avatar)
    ImageView mIVAuthorPortrait;

    @Bind(R.id.lay_option)
    View mLayBottom;

    @Bind(R.id.lay_nsv)
    NestedScrollView mLayContent;

    @Bind(R.id.lay_detail_about)
    DetailAboutView mAbouts;

    @Bind(R.id.lay_detail_comment)
    CommentsView mComments;

    @Bind(R.id.fragment_blog_detail)
    CoordinatorLayout mLayCoordinator;

    private ViewHousePicHeader mHeaderView;
    /**
     * Listing id copied in initData; it stays 0 until then and is the id sent with every comment.
     */
    private long mId;
    /**
     * Id of the comment being replied to; 0 means a new top-level comment, set by a comment tap
     * and reset by the double delete press.
     */
    private long mCommentId;
    private long mCommentAuthorId;
    /**
     * Set by one delete press on empty input, so that the next such press clears the reply target.
     */
    private boolean mInputDoubleEmpty = false;

    /**
     * These five web views are created in initWebView, not bound from the layout, so the binder
     * neither sets nor nulls them.
     */
    OWebView mWebViewSellPoint;
    OWebView mWebViewHouseTypeIntro;
    OWebView mWebViewTax;
    OWebView mWebViewTraffic;
    OWebView mWebViewSelfIntro;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_house_detail;
    }

    /**
     * Calls super.initWidget first; mAbouts, mLayContent, mComments and the other bound views are
     * used here, so they must already be bound when this runs.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        initWebView();
        mHeaderView = new ViewHousePicHeader(getActivity());
        mAbouts.setTitle(getString(R.string.lable_about_title));
        registerScroller(mLayContent, mComments);

        // setElevation exists only from API 21, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBtnRelation.setElevation(0);
        }

        mETInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME send action posts the comment; returning false for other actions
                // leaves them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    handleSendComment();
                    handled = true;
                }
                return handled;
            }
        });

        mETInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is counted, so each press counts once even though the key
                // release also reaches this listener.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleKeyDel();
                }
                // Returning false lets the EditText still delete text, and because the listener
                // runs first, handleKeyDel sees the text as it was before this press.
                return false;
            }
        });
    }

    /**
     * Each container id must exist in mRoot and be a ViewGroup, or the cast or addView fails while
     * the widget is being set up.
     */
    void initWebView() {
        mWebViewSellPoint = new OWebView(getActivity());
        mWebViewHouseTypeIntro = new OWebView(getActivity());
        mWebViewTax = new OWebView(getActivity());
        mWebViewTraffic = new OWebView(getActivity());
        mWebViewSelfIntro = new OWebView(getActivity());
        ((ViewGroup) mRoot.findViewById(R.id.lay_webview_sell_point)).addView(mWebViewSellPoint);
        ((ViewGroup) mRoot.findViewById(R.id.lay_webview_house_type_intro)).addView(mWebViewHouseTypeIntro);
        ((ViewGroup) mRoot.findViewById(R.id.lay_webview_house_tax)).addView(mWebViewTax);
        ((ViewGroup) mRoot.findViewById(R.id.lay_webview_house_traffic)).addView(mWebViewTraffic);
        ((ViewGroup) mRoot.findViewById(R.id.lay_webview_self_intro)).addView(mWebViewSelfIntro);
    }

    void setBodyContent(OWebView webView, String str) {
        // The callback reads mOperator through the fragment when it runs and skips hideLoading if
        // it is null by then.
        webView.loadDetailDataAsync(str, new Runnable() {
            @Override
            public void run() {
                HouseDetailContract.Operator mOperator = HouseDetailFragment.this.mOperator;
                if (mOperator != null) {
                    mOperator.hideLoading();
                }
            }
        });
    }

    @Override
    @OnClick({R.id.iv_avatar, R.id.iv_fav, R.id.iv_share, R.id.btn_relation})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // The author id comes straight from mOperator.getData(), so this case expects the
                // data to be loaded.
                OtherUserHomeActivity.show(getActivity(), mOperator.getData().getAuthorId());
                break;
            case R.id.iv_fav:
                handleFavorite();
                break;
            case R.id.iv_share:
                handleShare();
                break;
            case R.id.btn_relation:
                handleRelation();
                break;
            case R.id.tv_see_more_comment:
                // The long ids are cast to int to fit showBlogComment's parameters; mId is the
                // value set in initData.
                UIHelper.showBlogComment(getActivity(), (int) mId, (int) mOperator.getData().getAuthorId());
                break;
        }
    }

    @Override
    protected void initData() {
        // With no data yet nothing is filled; otherwise every header, detail and comment view is
        // set in one pass.
        HouseDetail blog = mOperator.getData();
        if (blog != null) {
            mId = blog.getId();
            setCommentCount(blog.getComment_count());
            setBodyContent(mWebViewSellPoint, blog.getSelling_point());
            setBodyContent(mWebViewHouseTypeIntro, blog.getHouse_type_introduction());
            setBodyContent(mWebViewTax, blog.getHouse_deal_tax());
            setBodyContent(mWebViewTraffic, blog.getHouse_traffic());
            setBodyContent(mWebViewSelfIntro, blog.getSelf_introduction());

            String DisplayName = blog.getUids().getNickname();
            // The nickname is shown when it has text, and the username otherwise.
            if (StringUtils.isNullOrEmpty(DisplayName)) {
                DisplayName = blog.getUids().getUsername();
            }
            mTVAuthorName.setText(DisplayName);

            getImgLoader()
                    .load(blog.getUids().getAvatar())
                    .error(R.mipmap.widget_dface)
                    .into(mIVAuthorPortrait);
            // This replaces the debouncing listener the binder attached to the avatar, so avatar
            // taps now reach onClick directly.
            mIVAuthorPortrait.setOnClickListener(this);

            mTVPubDate.setText(StringUtils.formatSomeAgo(blog.getCtime()));

            mTVTitle.setText(blog.getTitle());
            // The price always gets the unit character appended, even when it is 0.
            mPrice.setText(blog.getSale_price() + "万");
            mHuxing.setText(HouseUtil.getInstance().getHouseType(blog));
            // A zero or negative area shows an empty field instead of a number with a unit.
            mArea.setText(blog.getArea() > 0 ? blog.getArea() + "平" : "");
            mCommunity.setText(blog.getCommunity());

            String county;
            // District and sub-district are shown when either one is present, a missing half as
            // nothing. For example, "Haidian ". The region is the fallback.
            if (StringUtils.isNotNullOrEmpty(blog.getDistrict()) || StringUtils.isNotNullOrEmpty(blog.getDistrict_sub())) {
                county = (blog.getDistrict() == null ? "" : blog.getDistrict()) + " "
                        + (blog.getDistrict_sub() == null ? "" : blog.getDistrict_sub());
            } else {
                county = blog.getRegion();
            }
            mRegion.setText(county);
            mOrientation.setText(HouseUtil.getValue(HouseUtil.ORIENTATION, blog.getOrientation()));
            String floor = HouseUtil.getValue(HouseUtil.FLOOR, blog.getFloor());
            // The floor label comes from a HouseUtil lookup; for a label X and 18 total floors the
            // text becomes "X/ 18" followed by the floor unit, and an empty label clears the field
            // even if the total is positive.
            if (StringUtils.isNotNullOrEmpty(floor)) {
                floor = blog.getFloor_total() > 0 ? floor + "/ " + blog.getFloor_total() + "层" : floor;
            } else {
                floor = "";
            }
            mFloor.setText(floor);
            mAreaPrice.setText(blog.getArea_price() > 0 ? blog.getArea_price() + "" : "");
            mShoufu.setText(blog.getDown_payment() > 0 ? blog.getDown_payment() + "" : "");
            mBuilding_age.setText(blog.getBuilding_age() > 0 ? blog.getBuilding_age() + "" : "");
            mUsage.setText(HouseUtil.getValue(HouseUtil.USAGE, blog.getUsage()));
            mBuildingType.setText(HouseUtil.getValue(HouseUtil.BUILDING_TYPE, blog.getBuilding_type()));
            mDecoration.setText(HouseUtil.getValue(HouseUtil.DECORATION, blog.getDecoration()));
            // The elevator value is turned into a string with + "" before the lookup, and the
            // mortgage value below is handled the same way.
            isElevator.setText(HouseUtil.getValue(HouseUtil.IS_ELEVATOR, blog.getIs_elevator() + ""));

            mHeating.setText(HouseUtil.getValue(HouseUtil.HEATING, blog.getHeating()));

            mHasMortgage.setText(HouseUtil.getValue(HouseUtil.HAS_MORTEGAGE, blog.getHas_mortgage() + ""));
            // The id and the three counts are shown as they are, 0 included.
            mHouseId.setText(blog.getId() + "");
            mSeeCount.setText(blog.getSee_count() + "");
            mViewCount.setText(blog.getView_count() + "");
            mFollowCount.setText(blog.getFollow_count() + "");

            // TextUtils.isEmpty treats null as empty, so a missing abstract hides the whole
            // abstract block.
            if (TextUtils.isEmpty(blog.getAbstract())) {
                mLayAbstract.setVisibility(View.GONE);
            } else {
                mTVAbstract.setText(blog.getAbstract());
                mLayAbstract.setVisibility(View.VISIBLE);
            }

            // The operator's result callbacks are reused here to set the initial follow label and
            // favorite icon.
            toFollowOk(blog);
            toFavoriteOk(blog);
            setText(R.id.tv_info_view, String.valueOf(blog.getView_count()));
            setText(R.id.tv_info_comment, "" + blog.getComment_count());

            mAbouts.setAbout(blog.getAbouts(), 3);
            mComments.setTitle(String.format("评论 (%s)", blog.getComment_count()));
            // Passing this as the listener makes a tap on a comment row call onClick(View,
            // Comment), which sets the reply target.
            mComments.init(blog.getId(), Type.HOUSE.getType(), blog.getComment_count(),
                    getImgLoader(), this);
        }
    }

    /**
     * Called on every delete key press while the input has focus (the release is not passed on).
     */
    private void handleKeyDel() {
        // 输入框为空时连续按删除键，取消回复，恢复为发表评论
        if (TextUtils.isEmpty(mETInput.getText())) {
            // Trace with text "a": the first delete sees text and clears the flag, the second sees
            // empty text and sets it, and the third resets the reply; the flag then stays set
            // until text is typed and deleted again.
            if (mInputDoubleEmpty) {
                mCommentId = 0;
                // The reset points the author id at the listing owner's uid rather than 0, while
                // mCommentId goes back to 0.
                mCommentAuthorId = mOperator.getData().getUid();
                mETInput.setHint("发表评论");
            } else {
                mInputDoubleEmpty = true;
            }
        } else {
            mInputDoubleEmpty = false;
        }
    }

    private void handleRelation() {
        mOperator.toFollow();
    }

    private void handleFavorite() {
        mOperator.toFavorite();
    }

    private void handleShare() {
        mOperator.toShare();
    }

    private void handleSendComment() {
        // The text is trimmed before sending; mCommentId is 0 unless a comment row was tapped
        // since the last reset.
        mOperator.toSendComment(mId, mCommentId, mCommentAuthorId, mETInput.getText().toString().trim());
    }

    @Override
    public void toFavoriteOk(HouseDetail houseDetail) {
        if (houseDetail.isFavorite()) {
            mIVFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_faved));
        } else {
            mIVFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav));
        }
    }

    @Override
    public void toFollowOk(HouseDetail houseDetail) {
        // Relation values up to 2 show the followed label, and any larger value shows the follow
        // label.
        if (houseDetail.getAuthorRelation() <= 2)
            mBtnRelation.setText("已关注");
        else
            mBtnRelation.setText("关注");
    }

    @Override
    public void toSendCommentOk(Comment comment) {
        Toast.makeText(getContext(), "评论成功", Toast.LENGTH_LONG).show();
        // Clearing the text does not pass through the key listener, so mInputDoubleEmpty and the
        // reply target stay unchanged, and the next send goes to the same target.
        mETInput.setText("");
        // The author name is taken from the locally stored user name (default empty) before the
        // comment is added to the list.
        comment.setAuthor(AppContext.get("user.realname", ""));
        mComments.addComment(comment, getImgLoader(), this);
        TDevice.hideSoftKeyboard(mETInput);
    }

    @Override
    public void onClick(View view, Comment comment) {
        // The bottom input bar is shown first so that the input is visible when the keyboard opens
        // for the reply.
        FloatingAutoHideDownBehavior.showBottomLayout(mLayCoordinator, mLayContent, mLayBottom);
        mCommentId = comment.getId();
        mCommentAuthorId = comment.getAuthorId();
        String DisplayName = comment.getUids().getNickname();
        if (StringUtils.isNullOrEmpty(DisplayName)) {
            DisplayName = comment.getUids().getUsername();
        }
        // The hint shows the reply target's nickname, or its username when the nickname is empty.
        mETInput.setHint(String.format("回复: %s", DisplayName));
        TDevice.showSoftKeyboard(mETInput);
    }
}
