/*
 * Connects VideosCourseActivity's layout. bind finds the search view, toolbar, tab strip and view
 * pager by id, casts each into the target's field, and fails with the quoted field name if one is
 * absent. No click handlers are attached here, and unbind only sets the four fields back to null.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;

public  class VideosCourseActivity$$ViewBinder<T extends cn.com.ralrezo.app.improve.general.activitys.VideosCourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the Java field (svContent), not the id (sv_content), so a binding
    // error points at the field to check.
    view = finder.findRequiredView(source, R.id.sv_content, "field 'svContent'");
    target.svContent = finder.castView(view, R.id.sv_content, "field 'svContent'");
    view = finder.findRequiredView(source, R.id.t_bar, "field 'tBar'");
    target.tBar = finder.castView(view, R.id.t_bar, "field 'tBar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.svContent = null;
    target.tBar = null;
    target.tabs = null;
    target.viewPager = null;
  }
}
