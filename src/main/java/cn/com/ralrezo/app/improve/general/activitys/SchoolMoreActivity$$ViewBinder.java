/*
 * Connects SchoolMoreActivity's layout. bind looks up the title text, the toolbar and the school
 * list by id, casts each and stores it in the target's field, failing with the quoted field name
 * if one is absent. unbind sets those three fields back to null.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;

public  class SchoolMoreActivity$$ViewBinder<T extends cn.com.ralrezo.app.improve.general.activitys.SchoolMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.t_bar, "field 'tBar'");
    target.tBar = finder.castView(view, R.id.t_bar, "field 'tBar'");
    view = finder.findRequiredView(source, R.id.rv_school, "field 'rv_school'");
    target.rv_school = finder.castView(view, R.id.rv_school, "field 'rv_school'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tBar = null;
    target.rv_school = null;
  }
}
