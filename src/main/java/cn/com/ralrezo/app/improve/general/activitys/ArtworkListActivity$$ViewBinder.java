/*
 * Copies three views from the activity's layout into the matching fields of an ArtworkListActivity
 * when ButterKnife binds it, and nulls the same fields again on unbind.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;

import com.yyydjk.library.DropDownMenu;

public class ArtworkListActivity$$ViewBinder<T extends ArtworkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, naming the quoted field in its error, and
    // castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.sv_content, "field 'svContent'");
    target.svContent = finder.castView(view, R.id.sv_content, "field 'svContent'");
    view = finder.findRequiredView(source, R.id.t_bar, "field 'tBar'");
    target.tBar = finder.castView(view, R.id.t_bar, "field 'tBar'");
    view = finder.findRequiredView(source, R.id.drop_down_menu, "field 'dropDownMenu'");
    target.dropDownMenu = finder.castView(view, R.id.drop_down_menu, "field 'dropDownMenu'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views after unbinding.
    target.svContent = null;
    target.tBar = null;
    target.dropDownMenu = null;
  }
}
