/*
 * Connects an AllFragment's irv field to the IRecyclerView with id R.id.irv in the given source,
 * and clears the field again on unbind.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;

import com.aspsine.irecyclerview.IRecyclerView;

public class AllFragment$$ViewBinder<T extends AllFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view = (View) finder.findRequiredView(source, R.id.irv, "field 'irv'");
    target.irv = (IRecyclerView) finder.castView(view, R.id.irv, "field 'irv'");
  }

  @Override public void unbind(T target) {
    // Nulling the field releases the view reference after unbind.
    target.irv = null;
  }
}
