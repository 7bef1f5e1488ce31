/*
 * Binds the message list's IRecyclerView from the source view under id irv and nulls it in unbind.
 * MessageFragment's setup code reads irv, so binding must come first.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.irv, "field 'irv'");
    target.irv = finder.castView(view, R.id.irv, "field 'irv'");
  }

  @Override public void unbind(T target) {
    target.irv = null;
  }
}
