/*
 * Connects the fields and click handling of IndexFragment to views in its inflated layout. bind
 * looks up each view by resource id through the Finder, casts it to the declared field type and
 * stores it on the target. Four of the views also get a click listener that forwards to the
 * target's onClick(View), so that one method dispatches on the view id. unbind clears the ten view
 * fields, so the fields hold views only between bind and unbind.
 */
package cn.com.ralrezo.app.improve.main.tabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.widget.ViewAdHeader;
import cn.com.ralrezo.app.widget.NoScrollGridView;
import cn.com.ralrezo.app.widget.NoScrollListView;
import cn.com.ralrezo.app.widget.scrollview.MyHScrollView;

public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in its message, when the id is absent from the
    // layout, so every id used below must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.id_horizontalScrollView, "field 'mHorizontalScrollView'");
    target.mHorizontalScrollView = finder.castView(view, R.id.id_horizontalScrollView, "field 'mHorizontalScrollView'");
    view = finder.findRequiredView(source, R.id.news_more, "field 'tv_newMore'");
    target.tv_newMore = finder.castView(view, R.id.news_more, "field 'tv_newMore'");
    view = finder.findRequiredView(source, R.id.news_item, "field 'newsListView'");
    target.newsListView = finder.castView(view, R.id.news_item, "field 'newsListView'");
    view = finder.findRequiredView(source, R.id.rv_school, "field 'rv_school'");
    target.rv_school = finder.castView(view, R.id.rv_school, "field 'rv_school'");
    view = finder.findRequiredView(source, R.id.art_item, "field 'artGridView'");
    target.artGridView = finder.castView(view, R.id.art_item, "field 'artGridView'");
    view = finder.findRequiredView(source, R.id.rl_news, "field 'll_news' and method 'onClick'");
    target.ll_news = finder.castView(view, R.id.rl_news, "field 'll_news'");
    // DebouncingOnClickListener ignores a click that arrives before an earlier click has been
    // handled, so a rapid double tap opens the target screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_header, "field 'iv_header'");
    target.iv_header = finder.castView(view, R.id.iv_header, "field 'iv_header'");
    view = finder.findRequiredView(source, R.id.tv_see_more_artwork, "field 'tv_artMore' and method 'onClick'");
    target.tv_artMore = finder.castView(view, R.id.tv_see_more_artwork, "field 'tv_artMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ad1, "field 'viewAd1Header'");
    target.viewAd1Header = finder.castView(view, R.id.ad1, "field 'viewAd1Header'");
    view = finder.findRequiredView(source, R.id.ad2, "field 'viewAd2Header'");
    target.viewAd2Header = finder.castView(view, R.id.ad2, "field 'viewAd2Header'");
    // These two views are click targets only and no field holds them, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_art, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_art_school, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mHorizontalScrollView = null;
    target.tv_newMore = null;
    target.newsListView = null;
    target.rv_school = null;
    target.artGridView = null;
    target.ll_news = null;
    target.iv_header = null;
    target.tv_artMore = null;
    target.viewAd1Header = null;
    target.viewAd2Header = null;
  }
}
