/*
 * Finds the search box, toolbar, tab strip and pager of the artwork-album screen by id and assigns
 * them to the activity's fields, casting each view to the field's declared type. Every id is
 * required, so bind fails if the inflated layout lacks one. No listeners are attached here, and
 * unbind only nulls the four fields.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;

// Generated code from Butter Knife. Do not modify!
public class ArtworkAlbumActivity$$ViewBinder<T extends ArtworkAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sv_content, "field 'svContent'");
    target.svContent = finder.castView(view, R.id.sv_content, "field 'svContent'");
    view = finder.findRequiredView(source, R.id.t_bar, "field 'tBar'");
    target.tBar = finder.castView(view, R.id.t_bar, "field 'tBar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.svContent = null;
    target.tBar = null;
    target.tabs = null;
    target.viewPager = null;
  }
}
