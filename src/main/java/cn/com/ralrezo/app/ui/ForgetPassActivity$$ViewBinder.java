/*
 * Connects a ForgetPassActivity to its inflated layout: bind looks up six views by resource id and
 * stores each one, cast, in the matching field of the target. The verify-code button and the
 * tv_register view both send their clicks to the single target.onClick, which switches on the view
 * id. unbind clears the same six fields.
 */
package cn.com.ralrezo.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.widget.TimeButtonV1;

public class ForgetPassActivity$$ViewBinder<T extends ForgetPassActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the source, so each field is set or binding
   * stops. The description string names the field and method in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_verify, "field 'mEtVerify'");
    target.mEtVerify = finder.castView(view, R.id.et_verify, "field 'mEtVerify'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.et_password_confirm, "field 'mEtPasswordConfirm'");
    target.mEtPasswordConfirm = finder.castView(view, R.id.et_password_confirm, "field 'mEtPasswordConfirm'");
    view = finder.findRequiredView(source, R.id.btn_verify_code, "field 'btn_verify_code' and method 'onClick'");
    target.btn_verify_code = finder.castView(view, R.id.btn_verify_code, "field 'btn_verify_code'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a double tap
    // sends one SMS or reset request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = finder.castView(view, R.id.tv_register, "field 'btnRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mEtPhone = null;
    target.mEtVerify = null;
    target.mEtPassword = null;
    target.mEtPasswordConfirm = null;
    target.btn_verify_code = null;
    target.btnRegister = null;
  }
}
