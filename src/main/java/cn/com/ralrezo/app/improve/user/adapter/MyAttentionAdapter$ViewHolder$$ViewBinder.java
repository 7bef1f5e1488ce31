/*
 * Fills and clears the three view fields of MyAttentionAdapter.ViewHolder by resource id. bind
 * finds each required view in source and casts it to the field's type. unbind sets the same fields
 * back to null so the holder no longer refers to them.
 */
package cn.com.ralrezo.app.improve.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;

public class MyAttentionAdapter$ViewHolder$$ViewBinder<T extends MyAttentionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks this id, so a
    // missing view surfaces during binding.
    view = finder.findRequiredView(source, R.id.iv_author_art, "field 'iv_author_art'");
    target.iv_author_art = finder.castView(view, R.id.iv_author_art, "field 'iv_author_art'");
    view = finder.findRequiredView(source, R.id.tv_authorname, "field 'tv_authorname'");
    target.tv_authorname = finder.castView(view, R.id.tv_authorname, "field 'tv_authorname'");
    view = finder.findRequiredView(source, R.id.tv_cancleattention, "field 'tv_cancleattention'");
    target.tv_cancleattention = finder.castView(view, R.id.tv_cancleattention, "field 'tv_cancleattention'");
  }

  @Override public void unbind(T target) {
    target.iv_author_art = null;
    target.tv_authorname = null;
    target.tv_cancleattention = null;
  }
}
