/*
 * Connects the profile-edit fragment to its layout. bind looks up each required view by resource
 * id in source, casts it into the matching field of target, and gives six views a click listener
 * that forwards to target.onClick. The six are gender, hometown province, hometown city,
 * enrollment year, degree and the honor row. unbind later sets every view field back to null so
 * the fragment no longer holds the views. bind needs the inflated layout, because every lookup is
 * required.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.widget.togglebutton.ToggleButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyInfoEditFragment$$ViewBinder<T extends MyInfoEditFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for ids. The string argument names the field or
   * method and only appears in the error raised when a view is missing or has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup. Each castView converts the result to the declared
    // type of the field it is assigned to, here a CircleImageView.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    // The description names both a field and a method because this view is stored and also gets a
    // click listener.
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender' and method 'onClick'");
    target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'");
    // A DebouncingOnClickListener ignores further clicks until its posted re-enable runs. A quick
    // double tap therefore reaches onClick only once and opens one picker, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // All forwarded clicks go to the single onClick, which tells the sources apart by view
          // id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    // Province and city share one branch in onClick; both open the same address selection screen.
    view = finder.findRequiredView(source, R.id.tv_province_home, "field 'tv_province_home' and method 'onClick'");
    target.tv_province_home = finder.castView(view, R.id.tv_province_home, "field 'tv_province_home'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_city_home, "field 'tv_city_home' and method 'onClick'");
    target.tv_city_home = finder.castView(view, R.id.tv_city_home, "field 'tv_city_home'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_college, "field 'tv_college'");
    target.tv_college = finder.castView(view, R.id.tv_college, "field 'tv_college'");
    view = finder.findRequiredView(source, R.id.tv_department, "field 'tv_department'");
    target.tv_department = finder.castView(view, R.id.tv_department, "field 'tv_department'");
    view = finder.findRequiredView(source, R.id.tv_speciality, "field 'tv_speciality'");
    target.tv_speciality = finder.castView(view, R.id.tv_speciality, "field 'tv_speciality'");
    // Enrollment year and degree are EditText fields, but a tap opens a picker instead of relying
    // on typing.
    view = finder.findRequiredView(source, R.id.tv_enroll_time, "field 'tv_enroll_time' and method 'onClick'");
    target.tv_enroll_time = finder.castView(view, R.id.tv_enroll_time, "field 'tv_enroll_time'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_advisor, "field 'tv_advisor'");
    target.tv_advisor = finder.castView(view, R.id.tv_advisor, "field 'tv_advisor'");
    view = finder.findRequiredView(source, R.id.tv_degree, "field 'tv_degree' and method 'onClick'");
    target.tv_degree = finder.castView(view, R.id.tv_degree, "field 'tv_degree'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    // et_job and et_nick are the only EditText fields here that never get a click listener.
    view = finder.findRequiredView(source, R.id.et_job, "field 'et_job'");
    target.et_job = finder.castView(view, R.id.et_job, "field 'et_job'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
    target.tv_email = finder.castView(view, R.id.tv_email, "field 'tv_email'");
    view = finder.findRequiredView(source, R.id.et_nick, "field 'et_nick'");
    target.et_nick = finder.castView(view, R.id.et_nick, "field 'et_nick'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // These LinearLayout rows are shown or hidden by initWidget according to whether the student
    // number is authenticated.
    view = finder.findRequiredView(source, R.id.line_authed, "field 'line_authed'");
    target.line_authed = finder.castView(view, R.id.line_authed, "field 'line_authed'");
    view = finder.findRequiredView(source, R.id.line_nick, "field 'line_nick'");
    target.line_nick = finder.castView(view, R.id.line_nick, "field 'line_nick'");
    view = finder.findRequiredView(source, R.id.line_job, "field 'line_job'");
    target.line_job = finder.castView(view, R.id.line_job, "field 'line_job'");
    view = finder.findRequiredView(source, R.id.line_real_name, "field 'line_real_name'");
    target.line_real_name = finder.castView(view, R.id.line_real_name, "field 'line_real_name'");
    // The ToggleButton fields hold the per-field privacy switches. Each one updates the fragment's
    // privacy map.
    view = finder.findRequiredView(source, R.id.tb_gender, "field 'tb_gender'");
    target.tb_gender = finder.castView(view, R.id.tb_gender, "field 'tb_gender'");
    view = finder.findRequiredView(source, R.id.tb_college, "field 'tb_college'");
    target.tb_college = finder.castView(view, R.id.tb_college, "field 'tb_college'");
    view = finder.findRequiredView(source, R.id.tb_department, "field 'tb_department'");
    target.tb_department = finder.castView(view, R.id.tb_department, "field 'tb_department'");
    view = finder.findRequiredView(source, R.id.tb_specialty, "field 'tb_specialty'");
    target.tb_specialty = finder.castView(view, R.id.tb_specialty, "field 'tb_specialty'");
    view = finder.findRequiredView(source, R.id.tb_enroll_time, "field 'tb_enroll_time'");
    target.tb_enroll_time = finder.castView(view, R.id.tb_enroll_time, "field 'tb_enroll_time'");
    view = finder.findRequiredView(source, R.id.tb_advisor, "field 'tb_advisor'");
    target.tb_advisor = finder.castView(view, R.id.tb_advisor, "field 'tb_advisor'");
    view = finder.findRequiredView(source, R.id.tb_degree, "field 'tb_degree'");
    target.tb_degree = finder.castView(view, R.id.tb_degree, "field 'tb_degree'");
    view = finder.findRequiredView(source, R.id.tb_phone, "field 'tb_phone'");
    target.tb_phone = finder.castView(view, R.id.tb_phone, "field 'tb_phone'");
    view = finder.findRequiredView(source, R.id.tb_email, "field 'tb_email'");
    target.tb_email = finder.castView(view, R.id.tb_email, "field 'tb_email'");
    view = finder.findRequiredView(source, R.id.tb_home, "field 'tb_home'");
    target.tb_home = finder.castView(view, R.id.tb_home, "field 'tb_home'");
    // The honor row is looked up only to attach a listener. It has no field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.rl_honor, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * unbind clears only field references. The listeners set in bind stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.tvGender = null;
    target.tv_address = null;
    target.tv_province_home = null;
    target.tv_city_home = null;
    target.tv_college = null;
    target.tv_department = null;
    target.tv_speciality = null;
    target.tv_enroll_time = null;
    target.tv_advisor = null;
    target.tv_degree = null;
    target.tv_phone = null;
    target.et_job = null;
    target.tv_email = null;
    target.et_nick = null;
    target.tv_name = null;
    target.line_authed = null;
    target.line_nick = null;
    target.line_job = null;
    target.line_real_name = null;
    target.tb_gender = null;
    target.tb_college = null;
    target.tb_department = null;
    target.tb_specialty = null;
    target.tb_enroll_time = null;
    target.tb_advisor = null;
    target.tb_degree = null;
    target.tb_phone = null;
    target.tb_email = null;
    target.tb_home = null;
  }
}
