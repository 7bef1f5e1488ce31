/*
 * Binds the three password EditText fields of a ChangePasswdFragment from a source view and clears
 * them again in unbind. Binding has to happen before the fragment reads the fields, and unbind
 * drops the references once the views go away.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;

public class ChangePasswdFragment$$ViewBinder<T extends ChangePasswdFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message if the id is absent from
    // the source.
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'etOldPass'");
    target.etOldPass = finder.castView(view, R.id.et_old_password, "field 'etOldPass'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPass'");
    target.etPass = finder.castView(view, R.id.et_password, "field 'etPass'");
    view = finder.findRequiredView(source, R.id.et_password_confirm, "field 'etPassConfirm'");
    target.etPassConfirm = finder.castView(view, R.id.et_password_confirm, "field 'etPassConfirm'");
  }

  @Override public void unbind(T target) {
    target.etOldPass = null;
    target.etPass = null;
    target.etPassConfirm = null;
  }
}
