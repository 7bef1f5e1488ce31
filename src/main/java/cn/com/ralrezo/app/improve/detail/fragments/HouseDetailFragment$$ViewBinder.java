/*
 * Connects HouseDetailFragment's bound fields and its click handler to views in the inflated
 * layout, following ButterKnife's generated ViewBinder contract. bind looks up each id through the
 * Finder against source, casts the view to the field's declared type and stores it on target. Four
 * ids (avatar, favorite, follow button, share) also get a debouncing listener that forwards the
 * tap to target.onClick, where a switch on the view id picks the action. unbind nulls each field
 * that bind assigned, so the fragment keeps no view references once its view is gone. The quoted
 * description strings only feed the error messages raised when a lookup or cast fails.
 */
package cn.com.ralrezo.app.improve.detail.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.comment.CommentsView;
import cn.com.ralrezo.app.improve.widget.DetailAboutView;

/**
 * General House Detail Fragment View Binder
 */
public class HouseDetailFragment$$ViewBinder<T extends HouseDetailFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so the layout must contain each id listed here; an absent id makes
     * findRequiredView throw at bind time, and the message names the field, instead of the
     * fragment meeting a null later.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // This local is only a scratch holder reused for each lookup; the anonymous listeners
        // receive the clicked view as their own doClick parameter, so reassigning this variable
        // later does not affect them.
        View view;
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mTVAuthorName
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTVAuthorName'");
        // castView checks the found view against the field's type (TextView here) and fails with
        // the same description if the layout declares a different class under that id.
        target.mTVAuthorName = finder.castView(view, R.id.tv_name, "field 'mTVAuthorName'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mTVPubDate
        view = finder.findRequiredView(source, R.id.tv_pub_date, "field 'mTVPubDate'");
        target.mTVPubDate = finder.castView(view, R.id.tv_pub_date, "field 'mTVPubDate'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mTVTitle
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTVTitle'");
        target.mTVTitle = finder.castView(view, R.id.tv_title, "field 'mTVTitle'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mPrice
        view = finder.findRequiredView(source, R.id.tv_price, "field 'mPrice'");
        target.mPrice = finder.castView(view, R.id.tv_price, "field 'mPrice'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mArea
        view = finder.findRequiredView(source, R.id.tv_area, "field 'mArea'");
        target.mArea = finder.castView(view, R.id.tv_area, "field 'mArea'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mHuxing
        view = finder.findRequiredView(source, R.id.tv_huxing, "field 'mHuxing'");
        target.mHuxing = finder.castView(view, R.id.tv_huxing, "field 'mHuxing'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mCommunity
        view = finder.findRequiredView(source, R.id.tv_community, "field 'mCommunity'");
        target.mCommunity = finder.castView(view, R.id.tv_community, "field 'mCommunity'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mRegion
        view = finder.findRequiredView(source, R.id.tv_region, "field 'mRegion'");
        target.mRegion = finder.castView(view, R.id.tv_region, "field 'mRegion'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mOrientation
        view = finder.findRequiredView(source, R.id.tv_orientation, "field 'mOrientation'");
        target.mOrientation = finder.castView(view, R.id.tv_orientation, "field 'mOrientation'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mFloor
        view = finder.findRequiredView(source, R.id.tv_floor, "field 'mFloor'");
        target.mFloor = finder.castView(view, R.id.tv_floor, "field 'mFloor'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mAreaPrice
        view = finder.findRequiredView(source, R.id.tv_area_price, "field 'mAreaPrice'");
        target.mAreaPrice = finder.castView(view, R.id.tv_area_price, "field 'mAreaPrice'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mShoufu
        view = finder.findRequiredView(source, R.id.tv_house_shoufu, "field 'mShoufu'");
        target.mShoufu = finder.castView(view, R.id.tv_house_shoufu, "field 'mShoufu'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mBuilding_age
        view = finder.findRequiredView(source, R.id.tv_building_age, "field 'mBuilding_age'");
        target.mBuilding_age = finder.castView(view, R.id.tv_building_age, "field 'mBuilding_age'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mUsage
        view = finder.findRequiredView(source, R.id.tv_usage, "field 'mUsage'");
        target.mUsage = finder.castView(view, R.id.tv_usage, "field 'mUsage'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mBuildingType
        view = finder.findRequiredView(source, R.id.tv_building_type, "field 'mBuildingType'");
        target.mBuildingType = finder.castView(view, R.id.tv_building_type, "field 'mBuildingType'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mDecoration
        view = finder.findRequiredView(source, R.id.tv_decoration, "field 'mDecoration'");
        target.mDecoration = finder.castView(view, R.id.tv_decoration, "field 'mDecoration'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.isElevator
        view = finder.findRequiredView(source, R.id.tv_is_elevator, "field 'isElevator'");
        // The description uses the field's name as it stands, isElevator without the m prefix, so
        // a failure points at the right field.
        target.isElevator = finder.castView(view, R.id.tv_is_elevator, "field 'isElevator'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mShangquan
        view = finder.findRequiredView(source, R.id.tv_house_sub_district, "field 'mShangquan'");
        target.mShangquan = finder.castView(view, R.id.tv_house_sub_district, "field 'mShangquan'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mHeating
        view = finder.findRequiredView(source, R.id.tv_heating, "field 'mHeating'");
        target.mHeating = finder.castView(view, R.id.tv_heating, "field 'mHeating'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mHasMortgage
        view = finder.findRequiredView(source, R.id.tv_has_mortgage, "field 'mHasMortgage'");
        target.mHasMortgage = finder.castView(view, R.id.tv_has_mortgage, "field 'mHasMortgage'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mHouseId
        view = finder.findRequiredView(source, R.id.tv_house_id, "field 'mHouseId'");
        target.mHouseId = finder.castView(view, R.id.tv_house_id, "field 'mHouseId'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mFollowCount
        view = finder.findRequiredView(source, R.id.tv_followCount, "field 'mFollowCount'");
        target.mFollowCount = finder.castView(view, R.id.tv_followCount, "field 'mFollowCount'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mViewCount
        view = finder.findRequiredView(source, R.id.tv_view_count, "field 'mViewCount'");
        target.mViewCount = finder.castView(view, R.id.tv_view_count, "field 'mViewCount'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mSeeCount
        view = finder.findRequiredView(source, R.id.tv_seeCount, "field 'mSeeCount'");
        target.mSeeCount = finder.castView(view, R.id.tv_seeCount, "field 'mSeeCount'");

        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mTVAbstract
        view = finder.findRequiredView(source, R.id.tv_blog_detail_abstract, "field 'mTVAbstract'");
        // The abstract text and its container (mLayAbstract, bound below) are separate fields
        // because initData hides the container when there is no abstract.
        target.mTVAbstract = finder.castView(view, R.id.tv_blog_detail_abstract, "field 'mTVAbstract'");

        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mIVLabelRecommend
        view = finder.findRequiredView(source, R.id.iv_label_recommend, "field 'mIVLabelRecommend'");
        // The two label ImageViews are bound here but are not assigned content in the fragment's
        // initData.
        target.mIVLabelRecommend = finder.castView(view, R.id.iv_label_recommend, "field 'mIVLabelRecommend'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mIVLabelOriginate
        view = finder.findRequiredView(source, R.id.iv_label_originate, "field 'mIVLabelOriginate'");
        target.mIVLabelOriginate = finder.castView(view, R.id.iv_label_originate, "field 'mIVLabelOriginate'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mIVAuthorPortrait
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.onClick
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIVAuthorPortrait' and method 'onClick'");
        // The cast runs before the listener is attached, so a type mismatch aborts binding before
        // any click handler is wired to that view.
        target.mIVAuthorPortrait = finder.castView(view, R.id.iv_avatar, "field 'mIVAuthorPortrait'");
        // ButterKnife's DebouncingOnClickListener drops a click that follows another debounced
        // click before the main thread re-enables clicks, which collapses rapid double taps into
        // one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // target is declared final in bind so the anonymous listener can capture it; the
                // listener keeps a reference to the fragment for as long as the view holds the
                // listener.
                target.onClick(view);
            }
        });
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mIVFav
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.onClick
        view = finder.findRequiredView(source, R.id.iv_fav, "field 'mIVFav' and method 'onClick'");
        target.mIVFav = finder.castView(view, R.id.iv_fav, "field 'mIVFav'");
        // The favorite icon gets the same forwarding listener; the fragment's onClick sends this
        // id to the operator's favorite action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mBtnRelation
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.onClick
        view = finder.findRequiredView(source, R.id.btn_relation, "field 'mBtnRelation' and method 'onClick'");
        target.mBtnRelation = finder.castView(view, R.id.btn_relation, "field 'mBtnRelation'");
        // The follow button's label is later set from the author relation by toFollowOk, while its
        // tap reaches the operator's follow action through onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mETInput
        view = finder.findRequiredView(source, R.id.et_input, "field 'mETInput'");
        // The comment input is bound without a click listener; its send and delete-key handling
        // are installed by the fragment itself in initWidget.
        target.mETInput = finder.castView(view, R.id.et_input, "field 'mETInput'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mAbouts
        view = finder.findRequiredView(source, R.id.lay_detail_about, "field 'mAbouts'");
        // DetailAboutView and CommentsView are custom view classes, so the layout must use exactly
        // these classes under these ids or castView fails.
        target.mAbouts = finder.castView(view, R.id.lay_detail_about, "field 'mAbouts'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mComments
        view = finder.findRequiredView(source, R.id.lay_detail_comment, "field 'mComments'");
        target.mComments = finder.castView(view, R.id.lay_detail_comment, "field 'mComments'");

        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mLayAbstract
        view = finder.findRequiredView(source, R.id.lay_blog_detail_abstract, "field 'mLayAbstract'");
        target.mLayAbstract = finder.castView(view, R.id.lay_blog_detail_abstract, "field 'mLayAbstract'");

        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mLayCoordinator
        view = finder.findRequiredView(source, R.id.fragment_blog_detail, "field 'mLayCoordinator'");
        // The CoordinatorLayout is found under fragment_blog_detail, so the house layout must
        // reuse that id for its root coordinator.
        target.mLayCoordinator = finder.castView(view, R.id.fragment_blog_detail, "field 'mLayCoordinator'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mLayContent
        view = finder.findRequiredView(source, R.id.lay_nsv, "field 'mLayContent'");
        target.mLayContent = finder.castView(view, R.id.lay_nsv, "field 'mLayContent'");
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.mLayBottom
        view = finder.findRequiredView(source, R.id.lay_option, "field 'mLayBottom'");
        // mLayBottom is declared as plain View, so the found view is stored without castView and
        // any view class is accepted for lay_option.
        target.mLayBottom = view;
        //cn.com.ralrezo.app.improve.detail.fragments.HouseDetailFragment.onClick
        view = finder.findRequiredView(source, R.id.iv_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Clears the fields assigned in bind; the click listeners set in bind are not removed from
     * their views.
     */
    @Override
    public void unbind(T target) {
        // This list mirrors the assignments in bind, so a field added there must also be nulled
        // here, or the fragment keeps a reference to that view.
        target.mTVAuthorName = null;
        target.mTVPubDate = null;
        target.mTVTitle = null;
        target.mPrice = null;
        target.mArea = null;
        target.mHuxing = null;
        target.mCommunity = null;
        target.mRegion = null;
        target.mOrientation = null;
        target.mFloor = null;
        target.mAreaPrice = null;
        target.mShoufu = null;
        target.mBuilding_age = null;
        target.mUsage = null;
        target.mBuildingType = null;
        target.mDecoration = null;
        target.isElevator = null;
        target.mShangquan = null;
        target.mHeating = null;
        target.mHasMortgage = null;
        target.mHouseId = null;
        target.mFollowCount = null;
        target.mViewCount = null;
        target.mSeeCount = null;
        target.mTVAbstract = null;

        target.mIVLabelRecommend = null;
        target.mIVLabelOriginate = null;
        target.mIVAuthorPortrait = null;
        target.mIVFav = null;

        target.mBtnRelation = null;
        target.mETInput = null;
        target.mAbouts = null;
        target.mComments = null;
        target.mLayAbstract = null;
        target.mLayCoordinator = null;
        target.mLayContent = null;
        // mLayBottom is a View and iv_share never had a field, so nothing else needs clearing
        // here.
        target.mLayBottom = null;
    }
}
