/*
 * Connects StudentAuthFragment to its layout. bind looks up each view by id in source, stores
 * those that have fields on the target, and routes clicks from the college row, department row,
 * back icon and confirm text to the target's onClick. unbind clears the six view fields so the
 * fragment drops its view references; the click listeners stay on the views.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;

public class StudentAuthFragment$$ViewBinder<T extends StudentAuthFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method in the message raised if the view is
    // absent.
    view = finder.findRequiredView(source, R.id.college_name, "field 'tvCollegeName'");
    target.tvCollegeName = finder.castView(view, R.id.college_name, "field 'tvCollegeName'");
    view = finder.findRequiredView(source, R.id.rl_art_college, "field 'llCollege' and method 'onClick'");
    target.llCollege = finder.castView(view, R.id.rl_art_college, "field 'llCollege'");
    // The debouncing listener filters out rapid repeated clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_art_department, "field 'llDpt' and method 'onClick'");
    target.llDpt = finder.castView(view, R.id.rl_art_department, "field 'llDpt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dpt_name, "field 'tvDptName'");
    target.tvDptName = finder.castView(view, R.id.dpt_name, "field 'tvDptName'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_number, "field 'etNum'");
    target.etNum = finder.castView(view, R.id.et_number, "field 'etNum'");
    // The back icon and confirm text only get listeners and have no field on the target, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.icon_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvCollegeName = null;
    target.llCollege = null;
    target.llDpt = null;
    target.tvDptName = null;
    target.etName = null;
    target.etNum = null;
  }
}
