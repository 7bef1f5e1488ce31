/*
 * Connects the artwork detail fragment's fields to views in its inflated layout and sends clicks
 * back to it, as a ButterKnife.ViewBinder. bind looks up each id through the Finder, casts the
 * view to the field's declared type and stores it on the target. For the favourite icon, author
 * avatar, follow, to-top, representative-work, message and share views it also attaches a
 * DebouncingOnClickListener that forwards to target.onClick. unbind later sets the same fields to
 * null, so the fragment keeps no references to views from that layout.
 */
package cn.com.ralrezo.app.improve.detail.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.widget.CircleImageView;

/**
 * Generic over T, so the binder serves ArtworkDetailFragment or any subclass. Every field it
 * writes is assigned directly, so those fields must stay non-private for this class to compile.
 */
public class ArtworkDetailFragment$$ViewBinder<T extends ArtworkDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the Finder searches. findRequiredView throws when an id is absent, and the
   * quoted text names the field (and method) in that error. Removing any of these ids from the
   * layout therefore makes binding fail for the whole fragment, not just for one field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener below captures target rather than view,
    // so reassigning view does not change where clicks go.
    View view;
    // The order of lookups does not matter for correctness. Each pair of calls finds one id and
    // assigns one field, and is independent of the others.
    view = finder.findRequiredView(source, R.id.tv_sale_state, "field 'tvSaleState'");
    target.tvSaleState = finder.castView(view, R.id.tv_sale_state, "field 'tvSaleState'");
    view = finder.findRequiredView(source, R.id.tv_sale_price, "field 'tvSalePrice'");
    target.tvSalePrice = finder.castView(view, R.id.tv_sale_price, "field 'tvSalePrice'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
    target.tvDuration = finder.castView(view, R.id.tv_duration, "field 'tvDuration'");
    view = finder.findRequiredView(source, R.id.line_duration, "field 'lineDuration'");
    target.lineDuration = finder.castView(view, R.id.line_duration, "field 'lineDuration'");
    view = finder.findRequiredView(source, R.id.line_measure, "field 'lineMeasure'");
    target.lineMeasure = finder.castView(view, R.id.line_measure, "field 'lineMeasure'");
    view = finder.findRequiredView(source, R.id.line_mural, "field 'lineMural'");
    target.lineMural = finder.castView(view, R.id.line_mural, "field 'lineMural'");
    view = finder.findRequiredView(source, R.id.line_sale_state, "field 'lineSaleState'");
    target.lineSaleState = finder.castView(view, R.id.line_sale_state, "field 'lineSaleState'");
    view = finder.findRequiredView(source, R.id.line_sale_price, "field 'lineSalePrice'");
    target.lineSalePrice = finder.castView(view, R.id.line_sale_price, "field 'lineSalePrice'");
    // Both ViewStubs are bound while they are still stubs. The fragment later inflates at most one
    // of them, depending on the artwork type.
    view = finder.findRequiredView(source, R.id.view_stub_pic, "field 'view_stub_pic'");
    target.view_stub_pic = finder.castView(view, R.id.view_stub_pic, "field 'view_stub_pic'");
    view = finder.findRequiredView(source, R.id.view_stub_video, "field 'view_stub_video'");
    target.view_stub_video = finder.castView(view, R.id.view_stub_video, "field 'view_stub_video'");
    // The layout id tv_name feeds the author-name field. The id and field names differ, so a
    // rename must keep this pairing.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTVAuthorName'");
    target.mTVAuthorName = finder.castView(view, R.id.tv_name, "field 'mTVAuthorName'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tv_intro'");
    target.tv_intro = finder.castView(view, R.id.tv_intro, "field 'tv_intro'");
    view = finder.findRequiredView(source, R.id.tv_view_count, "field 'tvViewCount'");
    target.tvViewCount = finder.castView(view, R.id.tv_view_count, "field 'tvViewCount'");
    view = finder.findRequiredView(source, R.id.tv_agree_count, "field 'tvAgreeCount'");
    target.tvAgreeCount = finder.castView(view, R.id.tv_agree_count, "field 'tvAgreeCount'");
    view = finder.findRequiredView(source, R.id.iv_agree, "field 'ivAgree'");
    target.ivAgree = finder.castView(view, R.id.iv_agree, "field 'ivAgree'");
    view = finder.findRequiredView(source, R.id.ll_agree, "field 'llAgree'");
    target.llAgree = finder.castView(view, R.id.ll_agree, "field 'llAgree'");
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tvAgree'");
    target.tvAgree = finder.castView(view, R.id.tv_agree, "field 'tvAgree'");
    // The description mentions both the field and the method because this single view carries two
    // bindings. It is cast into ivFav and is also given a click listener.
    view = finder.findRequiredView(source, R.id.iv_fav, "field 'ivFav' and method 'onClick'");
    target.ivFav = finder.castView(view, R.id.iv_fav, "field 'ivFav'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap reaches target.onClick once. Every listener here passes the clicked view on, and
    // onClick switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fav, "field 'tvFav'");
    target.tvFav = finder.castView(view, R.id.tv_fav, "field 'tvFav'");
    view = finder.findRequiredView(source, R.id.ll_fav, "field 'llFav'");
    target.llFav = finder.castView(view, R.id.ll_fav, "field 'llFav'");
    // The avatar gets the same debounced listener here. The fragment's initData also sets itself
    // as the avatar's plain click listener, and that later call replaces this one.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIVAuthorPortrait' and method 'onClick'");
    target.mIVAuthorPortrait = finder.castView(view, R.id.iv_avatar, "field 'mIVAuthorPortrait'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_relation, "field 'mBtnRelation' and method 'onClick'");
    target.mBtnRelation = finder.castView(view, R.id.btn_relation, "field 'mBtnRelation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_to_top, "field 'bt_to_top' and method 'onClick'");
    target.bt_to_top = finder.castView(view, R.id.bt_to_top, "field 'bt_to_top'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_to_master_work, "field 'bt_to_master_work' and method 'onClick'");
    target.bt_to_master_work = finder.castView(view, R.id.bt_to_master_work, "field 'bt_to_master_work'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_msg, "field 'btn_msg' and method 'onClick'");
    target.btn_msg = finder.castView(view, R.id.btn_msg, "field 'btn_msg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_input, "field 'mETInput'");
    target.mETInput = finder.castView(view, R.id.et_input, "field 'mETInput'");
    // lay_option is stored as a plain View without castView, so the layout may use any view type
    // for it.
    view = finder.findRequiredView(source, R.id.lay_option, "field 'mLayBottom'");
    target.mLayBottom = view;
    view = finder.findRequiredView(source, R.id.tv_artname, "field 'tvArtname'");
    target.tvArtname = finder.castView(view, R.id.tv_artname, "field 'tvArtname'");
    view = finder.findRequiredView(source, R.id.tv_fav_count, "field 'tv_fav_count'");
    target.tv_fav_count = finder.castView(view, R.id.tv_fav_count, "field 'tv_fav_count'");
    view = finder.findRequiredView(source, R.id.tv_measure, "field 'tvMeasure'");
    target.tvMeasure = finder.castView(view, R.id.tv_measure, "field 'tvMeasure'");
    // The layout id tv_mural is bound to the field tvMaterial. Keep this mismatch in mind when
    // renaming either side.
    view = finder.findRequiredView(source, R.id.tv_mural, "field 'tvMaterial'");
    target.tvMaterial = finder.castView(view, R.id.tv_mural, "field 'tvMaterial'");
    view = finder.findRequiredView(source, R.id.tv_view_count_my, "field 'tv_view_count_my'");
    target.tv_view_count_my = finder.castView(view, R.id.tv_view_count_my, "field 'tv_view_count_my'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreatetime'");
    target.tvCreatetime = finder.castView(view, R.id.tv_create_time, "field 'tvCreatetime'");
    view = finder.findRequiredView(source, R.id.line_my_work, "field 'line_my_work'");
    target.line_my_work = finder.castView(view, R.id.line_my_work, "field 'line_my_work'");
    view = finder.findRequiredView(source, R.id.line_hot, "field 'line_hot'");
    target.line_hot = finder.castView(view, R.id.line_hot, "field 'line_hot'");
    view = finder.findRequiredView(source, R.id.rv_honor, "field 'rv_honor'");
    target.rv_honor = finder.castView(view, R.id.rv_honor, "field 'rv_honor'");
    // The share icon has a click handler but no field. It is looked up only to attach the
    // listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Drops the target's references to every field that bind assigned. Listeners are not removed
   * here; they stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tvSaleState = null;
    target.tvSalePrice = null;
    target.tvDuration = null;
    target.lineDuration = null;
    target.lineMeasure = null;
    target.lineMural = null;
    target.lineSaleState = null;
    target.lineSalePrice = null;
    target.view_stub_pic = null;
    target.view_stub_video = null;
    target.mTVAuthorName = null;
    target.tv_intro = null;
    target.tvViewCount = null;
    target.tvAgreeCount = null;
    target.ivAgree = null;
    target.llAgree = null;
    target.tvAgree = null;
    target.ivFav = null;
    target.tvFav = null;
    target.llFav = null;
    target.mIVAuthorPortrait = null;
    target.mBtnRelation = null;
    target.bt_to_top = null;
    target.bt_to_master_work = null;
    target.btn_msg = null;
    target.mETInput = null;
    target.mLayBottom = null;
    target.tvArtname = null;
    target.tv_fav_count = null;
    target.tvMeasure = null;
    target.tvMaterial = null;
    target.tv_view_count_my = null;
    target.tvCreatetime = null;
    target.line_my_work = null;
    target.line_hot = null;
    target.rv_honor = null;
  }
}
