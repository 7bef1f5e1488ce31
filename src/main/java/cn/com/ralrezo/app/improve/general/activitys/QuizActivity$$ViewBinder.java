/*
 * Connects QuizActivity's layout to the activity. bind looks up each required view by its id in
 * the source, casts it and stores it in the matching field of the target, then attaches click
 * handling to the type row and the commit button. Both of those views forward to the same
 * onViewClicked method, which tells them apart by view id. unbind clears only the six view fields;
 * the click listeners stay on their views.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.tweet.widget.TweetPicturesPreviewer;

public  class QuizActivity$$ViewBinder<T extends cn.com.ralrezo.app.improve.general.activitys.QuizActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a layout edit that drops one of these views shows up at bind time rather than as a later
    // null field.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.t_bar, "field 'tBar'");
    target.tBar = finder.castView(view, R.id.t_bar, "field 'tBar'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.pictures_previewer, "field 'picturesPreviewer'");
    target.picturesPreviewer = finder.castView(view, R.id.pictures_previewer, "field 'picturesPreviewer'");
    view = finder.findRequiredView(source, R.id.line_type, "method 'onViewClicked'");
    // DebouncingOnClickListener drops clicks that arrive in the same burst as one already being
    // handled, so a quick double tap on the type row or the commit button reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_commit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tBar = null;
    target.tvType = null;
    target.etTitle = null;
    target.etContent = null;
    target.picturesPreviewer = null;
  }
}
