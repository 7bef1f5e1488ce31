/*
 * Connects BindPhoneActivity to its layout. bind looks up five required views by id in source,
 * casts each into the matching target field, and gives the verify-code and register views click
 * listeners. Both listeners forward to target.onClick, which switches on the view id. unbind sets
 * the same five fields back to null.
 */
package cn.com.ralrezo.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.widget.TimeButtonV1;

public class BindPhoneActivity$$ViewBinder<T extends cn.com.ralrezo.app.ui.BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
        target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
        view = finder.findRequiredView(source, R.id.et_verify, "field 'mEtVerify'");
        target.mEtVerify = finder.castView(view, R.id.et_verify, "field 'mEtVerify'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
        target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
        // This view is both stored in a field and given a DebouncingOnClickListener, which drops
        // rapid repeat clicks before they reach target.onClick.
        view = finder.findRequiredView(source, R.id.btn_verify_code, "field 'btn_verify_code' and method 'onClick'");
        target.btn_verify_code = finder.castView(view, R.id.btn_verify_code, "field 'btn_verify_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_register, "field 'btnRegister' and method 'onClick'");
        target.btnRegister = finder.castView(view, R.id.tv_register, "field 'btnRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared here; the click listeners stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.mEtPhone = null;
        target.mEtVerify = null;
        target.mEtPassword = null;
        target.btn_verify_code = null;
        target.btnRegister = null;
    }
}
