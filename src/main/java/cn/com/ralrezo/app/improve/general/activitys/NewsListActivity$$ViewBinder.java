/*
 * Binds the views that NewsListActivity declares with @Bind. Each id is looked up in the source,
 * cast to the type of its field, and stored on the target. Butter Knife fails the bind at once if
 * a required id is missing, naming the field from the description string. unbind must clear
 * exactly the fields that bind set.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;

public class NewsListActivity$$ViewBinder<T extends NewsListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each result is written to its field before the
        // next lookup replaces it.
        View view;
        view = finder.findRequiredView(source, R.id.sv_content, "field 'svContent'");
        target.svContent = finder.castView(view, R.id.sv_content, "field 'svContent'");
        view = finder.findRequiredView(source, R.id.t_bar, "field 'tBar'");
        target.tBar = finder.castView(view, R.id.t_bar, "field 'tBar'");
        view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
        target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.appbar_lay, "field 'appbarLay'");
        target.appbarLay = finder.castView(view, R.id.appbar_lay, "field 'appbarLay'");
        view = finder.findRequiredView(source, R.id.line_item, "field 'lineItem'");
        target.lineItem = finder.castView(view, R.id.line_item, "field 'lineItem'");
    }

    @Override
    public void unbind(T target) {
        target.svContent = null;
        target.tBar = null;
        target.ivCover = null;
        target.tvTitle = null;
        target.tabs = null;
        target.viewPager = null;
        target.appbarLay = null;
        target.lineItem = null;
    }
}
