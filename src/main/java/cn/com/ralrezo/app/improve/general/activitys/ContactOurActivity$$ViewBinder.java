/*
 * Copies ContactOurActivity's four contact text views from the layout into its fields, and unbind
 * nulls them again. No click handlers are wired here.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;

/**
 * butterKnife 绑定类
 */
public class ContactOurActivity$$ViewBinder<T extends ContactOurActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing view id throws at bind time. The quoted name only labels that error.
        view = finder.findRequiredView(source, R.id.tv_wechat, "field 'tv_wechat'");
        target.tv_wechat = finder.castView(view, R.id.tv_wechat, "field 'tv_wechat'");
        view = finder.findRequiredView(source, R.id.tv_qq, "field 'tv_qq'");
        target.tv_qq = finder.castView(view, R.id.tv_qq, "field 'tv_qq'");
        view = finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
        target.tv_email = finder.castView(view, R.id.tv_email, "field 'tv_email'");
        view = finder.findRequiredView(source, R.id.tv_wx, "field 'tv_wx'");
        target.tv_wx = finder.castView(view, R.id.tv_wx, "field 'tv_wx'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the destroyed activity's views be released.
        target.tv_wechat = null;
        target.tv_qq = null;
        target.tv_email = null;
        target.tv_wx = null;
    }
}
