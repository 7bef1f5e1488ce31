/*
 * Connects MyAnswerActivity's title, toolbar and list fields to views in its layout. bind fills
 * the three fields, and unbind clears them so the activity stops holding those views.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;

import com.aspsine.irecyclerview.IRecyclerView;

public class MyAnswerActivity$$ViewBinder<T extends MyAnswerActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing from the layout, findRequiredView fails and names the quoted field,
    // rather than leaving a null for later.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.t_bar, "field 'tBar'");
    target.tBar = finder.castView(view, R.id.t_bar, "field 'tBar'");
    view = finder.findRequiredView(source, R.id.irv, "field 'irv'");
    target.irv = finder.castView(view, R.id.irv, "field 'irv'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tBar = null;
    target.irv = null;
  }
}
