/*
 * Binds an AllFragment1's irv field to the IRecyclerView found under R.id.irv, and sets it back to
 * null on unbind.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;

import com.aspsine.irecyclerview.IRecyclerView;

public class AllFragment1$$ViewBinder<T extends AllFragment1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view = (View) finder.findRequiredView(source, R.id.irv, "field 'irv'");
    target.irv = (IRecyclerView) finder.castView(view, R.id.irv, "field 'irv'");
  }

  @Override public void unbind(T target) {
    // After unbind the fragment no longer holds the view through this field.
    target.irv = null;
  }
}
