/*
 * Connects MyInfoViewFragment's view fields and click handler to its layout. bind looks up each
 * required view by resource id in source, casts it to the field's declared type and stores it on
 * the target. The bar code and honor rows also get a debounced click listener that forwards to
 * target.onClick. unbind clears every field that bind set, so afterwards the fragment holds no
 * references to those views. bind must run after the layout exists and before the fragment touches
 * any of these fields.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;

/**
 * T is bounded to MyInfoViewFragment so bind can write its package-private fields directly. The
 * binder keeps no state of its own, so one instance can serve any number of targets.
 */
public class MyInfoViewFragment$$ViewBinder<T extends cn.com.ralrezo.app.improve.general.fragments.MyInfoViewFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
        target.tvGender = (TextView) finder.castView(view, R.id.tv_gender, "field 'tvGender'");
        view = (View) finder.findRequiredView(source, R.id.tv_province_home, "field 'tv_province_home'");
        target.tv_province_home = (TextView) finder.castView(view, R.id.tv_province_home, "field 'tv_province_home'");
        view = (View) finder.findRequiredView(source, R.id.tv_city_home, "field 'tv_city_home'");
        target.tv_city_home = (TextView) finder.castView(view, R.id.tv_city_home, "field 'tv_city_home'");
        view = (View) finder.findRequiredView(source, R.id.tv_college, "field 'tv_college'");
        target.tv_college = (TextView) finder.castView(view, R.id.tv_college, "field 'tv_college'");
        view = (View) finder.findRequiredView(source, R.id.tv_department, "field 'tv_department'");
        target.tv_department = (TextView) finder.castView(view, R.id.tv_department, "field 'tv_department'");
        view = (View) finder.findRequiredView(source, R.id.tv_honor, "field 'tv_honor'");
        target.tv_honor = (TextView) finder.castView(view, R.id.tv_honor, "field 'tv_honor'");
        view = (View) finder.findRequiredView(source, R.id.tv_speciality, "field 'tv_speciality'");
        target.tv_speciality = (TextView) finder.castView(view, R.id.tv_speciality, "field 'tv_speciality'");
        view = (View) finder.findRequiredView(source, R.id.tv_nick, "field 'tv_nick'");
        target.tv_nick = (TextView) finder.castView(view, R.id.tv_nick, "field 'tv_nick'");
        view = (View) finder.findRequiredView(source, R.id.tv_enroll_time, "field 'tv_enroll_time'");
        target.tv_enroll_time = (TextView) finder.castView(view, R.id.tv_enroll_time, "field 'tv_enroll_time'");
        view = (View) finder.findRequiredView(source, R.id.tv_advisor, "field 'tv_advisor'");
        target.tv_advisor = (TextView) finder.castView(view, R.id.tv_advisor, "field 'tv_advisor'");
        view = (View) finder.findRequiredView(source, R.id.tv_degree, "field 'tv_degree'");
        target.tv_degree = (TextView) finder.castView(view, R.id.tv_degree, "field 'tv_degree'");
        view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
        target.tv_phone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
        view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
        target.tv_address = (TextView) finder.castView(view, R.id.tv_address, "field 'tv_address'");
        view = (View) finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
        target.tv_email = (TextView) finder.castView(view, R.id.tv_email, "field 'tv_email'");
        view = (View) finder.findRequiredView(source, R.id.tv_job, "field 'tv_job'");
        target.tv_job = (TextView) finder.castView(view, R.id.tv_job, "field 'tv_job'");
        // R.id.rl_bar_code fills the field ll_bar_code, so the id and the field name differ. The
        // description names both the field and onClick because this one view carries both
        // bindings.
        view = (View) finder.findRequiredView(source, R.id.rl_bar_code, "field 'll_bar_code' and method 'onClick'");
        target.ll_bar_code = (LinearLayout) finder.castView(view, R.id.rl_bar_code, "field 'll_bar_code'");
        // The listener goes on the same view that was just cast into ll_bar_code. The debouncing
        // base drops a tap that arrives before the previous one has been dispatched, so a quick
        // double tap is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                // Passes the clicked view itself, so the fragment's single onClick can tell the
                // bar code and honor rows apart by getId.
                target.onClick(p0);
            }
        });
        // Same pattern as the bar code row: R.id.rl_honor fills ll_honor, and its clicks reach the
        // shared onClick.
        view = (View) finder.findRequiredView(source, R.id.rl_honor, "field 'll_honor' and method 'onClick'");
        target.ll_honor = (LinearLayout) finder.castView(view, R.id.rl_honor, "field 'll_honor'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // The remaining four containers take no clicks; the fragment only toggles their visibility
        // in initWidget.
        view = (View) finder.findRequiredView(source, R.id.line_authed, "field 'line_authed'");
        target.line_authed = (LinearLayout) finder.castView(view, R.id.line_authed, "field 'line_authed'");
        view = (View) finder.findRequiredView(source, R.id.line_nick, "field 'line_nick'");
        target.line_nick = (LinearLayout) finder.castView(view, R.id.line_nick, "field 'line_nick'");
        view = (View) finder.findRequiredView(source, R.id.line_job, "field 'line_job'");
        target.line_job = (LinearLayout) finder.castView(view, R.id.line_job, "field 'line_job'");
        view = (View) finder.findRequiredView(source, R.id.rl_name, "field 'rl_name'");
        target.rl_name = (LinearLayout) finder.castView(view, R.id.rl_name, "field 'rl_name'");
    }

    /**
     * Releases the views so the fragment does not keep them after its layout is gone; the click
     * listeners stay attached to the views and are not removed here.
     */
    @Override
    public void unbind(T target) {
        // All 22 fields written in bind are set back to null, the same set and order as above.
        target.tv_name = null;
        target.tvGender = null;
        target.tv_province_home = null;
        target.tv_city_home = null;
        target.tv_college = null;
        target.tv_department = null;
        target.tv_honor = null;
        target.tv_speciality = null;
        target.tv_nick = null;
        target.tv_enroll_time = null;
        target.tv_advisor = null;
        target.tv_degree = null;
        target.tv_phone = null;
        target.tv_address = null;
        target.tv_email = null;
        target.tv_job = null;
        target.ll_bar_code = null;
        target.ll_honor = null;
        target.line_authed = null;
        target.line_nick = null;
        target.line_job = null;
        target.rl_name = null;
    }
}
