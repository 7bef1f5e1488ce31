/*
 * Connects a StudentDetailFragment instance to its inflated layout. bind looks up each view by
 * resource id in the source, casts it to the type of the matching fragment field and stores it
 * there. It also attaches click listeners that all forward to the single target.onClick(View),
 * which then switches on the view id. unbind sets the twenty-two view fields back to null. Every
 * lookup is required, so bind can only run once the layout holding all these ids exists.
 */
package cn.com.ralrezo.app.improve.detail.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;

/**
 * Generic over T so the same binder serves StudentDetailFragment and any subclass. It assigns the
 * fragment's fields directly, so those fields must stay non-private for this code to compile.
 */
public class StudentDetailFragment$$ViewBinder<T extends StudentDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The local view is reused for every lookup. The anonymous listeners capture only the final
   * target, so reassigning view afterwards does not change what they call.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is only text for the error. If the id is not found in the source,
    // findRequiredView throws and names this field and method. castView likewise names the field
    // when the view has the wrong type.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    // DebouncingOnClickListener filters rapid repeat taps before calling doClick. The same
    // forwarding pattern is used for all twelve clickable ids, matching the id list in the
    // fragment's @OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_person_bg, "field 'iv_person_bg' and method 'onClick'");
    target.iv_person_bg = finder.castView(view, R.id.iv_person_bg, "field 'iv_person_bg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // There is no castView here because the v_dot field is declared as a plain View, so the found
    // view is stored as is.
    view = finder.findRequiredView(source, R.id.v_dot, "field 'v_dot'");
    target.v_dot = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvRealName'");
    target.tvRealName = finder.castView(view, R.id.tv_name, "field 'tvRealName'");
    view = finder.findRequiredView(source, R.id.tv_speciality, "field 'tvSpecialty'");
    target.tvSpecialty = finder.castView(view, R.id.tv_speciality, "field 'tvSpecialty'");
    view = finder.findRequiredView(source, R.id.tv_teacher, "field 'tvTeacher'");
    target.tvTeacher = finder.castView(view, R.id.tv_teacher, "field 'tvTeacher'");
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'tv_follow'");
    target.tv_follow = finder.castView(view, R.id.tv_follow, "field 'tv_follow'");
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tv_agree'");
    target.tv_agree = finder.castView(view, R.id.tv_agree, "field 'tv_agree'");
    view = finder.findRequiredView(source, R.id.tv_favorite, "field 'tv_favorite'");
    target.tv_favorite = finder.castView(view, R.id.tv_favorite, "field 'tv_favorite'");
    view = finder.findRequiredView(source, R.id.btn_relation, "field 'btnRelation' and method 'onClick'");
    target.btnRelation = finder.castView(view, R.id.btn_relation, "field 'btnRelation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_follow, "field 'bt_follow' and method 'onClick'");
    target.bt_follow = finder.castView(view, R.id.bt_follow, "field 'bt_follow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_defalut, "field 'bt_defalut' and method 'onClick'");
    target.bt_defalut = finder.castView(view, R.id.bt_defalut, "field 'bt_defalut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_msg, "field 'btnMsg' and method 'onClick'");
    target.btnMsg = finder.castView(view, R.id.btn_msg, "field 'btnMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_follow_msg, "field 'llFollowMsg'");
    target.llFollowMsg = finder.castView(view, R.id.ll_follow_msg, "field 'llFollowMsg'");
    view = finder.findRequiredView(source, R.id.rl_portrait, "field 'rl_portrait'");
    target.rl_portrait = finder.castView(view, R.id.rl_portrait, "field 'rl_portrait'");
    view = finder.findRequiredView(source, R.id.line_follow, "field 'line_follow' and method 'onClick'");
    target.line_follow = finder.castView(view, R.id.line_follow, "field 'line_follow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_agree, "field 'line_agree' and method 'onClick'");
    target.line_agree = finder.castView(view, R.id.line_agree, "field 'line_agree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_favorite, "field 'line_favorite' and method 'onClick'");
    target.line_favorite = finder.castView(view, R.id.line_favorite, "field 'line_favorite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_no_data, "field 'line_no_data'");
    target.line_no_data = finder.castView(view, R.id.line_no_data, "field 'line_no_data'");
    view = finder.findRequiredView(source, R.id.line_load_finish, "field 'line_load_finish'");
    target.line_load_finish = finder.castView(view, R.id.line_load_finish, "field 'line_load_finish'");
    view = finder.findRequiredView(source, R.id.art_item, "field 'artGridView'");
    target.artGridView = finder.castView(view, R.id.art_item, "field 'artGridView'");
    view = finder.findRequiredView(source, R.id.lay_nsv, "field 'lay_nsv'");
    target.lay_nsv = finder.castView(view, R.id.lay_nsv, "field 'lay_nsv'");
    // This button and the two after it only get a listener. They have no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.bt_upload_date, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_hot, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_author, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears each field assigned in bind, in the same order. The listeners attached in bind are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.mIvAvatar = null;
    target.iv_person_bg = null;
    target.v_dot = null;
    target.tvRealName = null;
    target.tvSpecialty = null;
    target.tvTeacher = null;
    target.tv_follow = null;
    target.tv_agree = null;
    target.tv_favorite = null;
    target.btnRelation = null;
    target.bt_follow = null;
    target.bt_defalut = null;
    target.btnMsg = null;
    target.llFollowMsg = null;
    target.rl_portrait = null;
    target.line_follow = null;
    target.line_agree = null;
    target.line_favorite = null;
    target.line_no_data = null;
    target.line_load_finish = null;
    target.artGridView = null;
    target.lay_nsv = null;
  }
}
