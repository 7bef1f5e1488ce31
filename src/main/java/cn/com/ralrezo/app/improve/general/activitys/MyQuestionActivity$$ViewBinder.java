/*
 * Connects MyQuestionActivity's title, toolbar, quiz icon, quiz label and list fields to views in
 * its layout, and routes clicks on line_go_quiz to onViewClicked. bind fills the five fields, and
 * unbind clears them so the activity stops holding those views.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;

import com.aspsine.irecyclerview.IRecyclerView;

public class MyQuestionActivity$$ViewBinder<T extends MyQuestionActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.t_bar, "field 'tBar'");
    target.tBar = finder.castView(view, R.id.t_bar, "field 'tBar'");
    view = finder.findRequiredView(source, R.id.iv_go_quiz, "field 'ivGoQuiz'");
    target.ivGoQuiz = finder.castView(view, R.id.iv_go_quiz, "field 'ivGoQuiz'");
    view = finder.findRequiredView(source, R.id.tv_go_quiz, "field 'tvGoQuiz'");
    target.tvGoQuiz = finder.castView(view, R.id.tv_go_quiz, "field 'tvGoQuiz'");
    view = finder.findRequiredView(source, R.id.irv, "field 'irv'");
    target.irv = finder.castView(view, R.id.irv, "field 'irv'");
    // This view is looked up only to attach the click handler and is kept in no field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.line_go_quiz, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tBar = null;
    target.ivGoQuiz = null;
    target.tvGoQuiz = null;
    target.irv = null;
  }
}
