/*
 * Binds AnswerActivity's title, toolbar, question title, answer editor and picture previewer views
 * from source into its fields, and wires the commit button to onViewClicked. Each lookup goes
 * through findRequiredView, so a layout lacking any of these ids fails at bind time with the
 * quoted field or method name in the message. unbind clears the five view fields.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;

public class AnswerActivity$$ViewBinder<T extends cn.com.ralrezo.app.improve.general.activitys.AnswerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.t_bar, "field 'tBar'");
    target.tBar = finder.castView(view, R.id.t_bar, "field 'tBar'");
    view = finder.findRequiredView(source, R.id.tv_question_title, "field 'tvQuestionTitle'");
    target.tvQuestionTitle = finder.castView(view, R.id.tv_question_title, "field 'tvQuestionTitle'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.pictures_previewer, "field 'picturesPreviewer'");
    target.picturesPreviewer = finder.castView(view, R.id.pictures_previewer, "field 'picturesPreviewer'");
    view = finder.findRequiredView(source, R.id.bt_commit, "method 'onViewClicked'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself on
    // the next main-thread pass, so a quick double tap on commit reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tBar = null;
    target.tvQuestionTitle = null;
    target.etContent = null;
    target.picturesPreviewer = null;
  }
}
