/*
 * Binds the view with id nav_title_bar into the activity's field during bind, failing if that view
 * is absent, and sets the field back to null in unbind.
 */
package cn.com.ralrezo.app.improve.detail.activities;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.widget.TitleBar;

public class StudentDetailActivity$$ViewBinder<T extends StudentDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nav_title_bar, "field 'nav_title_bar'");
    target.nav_title_bar = finder.castView(view, R.id.nav_title_bar, "field 'nav_title_bar'");
  }

  @Override public void unbind(T target) {
    target.nav_title_bar = null;
  }
}
