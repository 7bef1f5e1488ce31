/*
 * Connects NewsFragment to its views: bind finds the required tv_title view in source and casts it
 * into the fragment's field, and unbind nulls that field so the view is no longer held.
 */
package cn.com.ralrezo.app.improve.detail.fragments;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;

public class NewsFragment$$ViewBinder<T extends cn.com.ralrezo.app.improve.detail.fragments.NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
  }
}
