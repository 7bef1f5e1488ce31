/*
 * Connects each view field of the answer-detail screen to its view in the layout and wires three
 * click targets to the screen's two onViewClicked handlers. bind looks up every id with
 * findRequiredView, so a layout missing any of these ids fails at bind time with the quoted
 * description in the message, then casts the view to the field's type. The question title and the
 * comment row pass the clicked view to onViewClicked(View), which switches on its id, while the
 * agree row calls the no-argument overload. unbind clears only the fields and leaves the listeners
 * attached.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;

// Generated code from Butter Knife. Do not modify!
public class AnswerDetailActivity$$ViewBinder<T extends AnswerDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.t_bar, "field 'tBar'");
    target.tBar = finder.castView(view, R.id.t_bar, "field 'tBar'");
    view = finder.findRequiredView(source, R.id.tv_question_title, "field 'tvQuestionTitle' and method 'onViewClicked'");
    target.tvQuestionTitle = finder.castView(view, R.id.tv_question_title, "field 'tvQuestionTitle'");
    // DebouncingOnClickListener ignores further clicks until its re-enable post runs on the main
    // thread, so a fast double tap on the title triggers one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.rv_cover, "field 'rvCover'");
    target.rvCover = finder.castView(view, R.id.rv_cover, "field 'rvCover'");
    view = finder.findRequiredView(source, R.id.tv_agree_count, "field 'tvAgreeCount'");
    target.tvAgreeCount = finder.castView(view, R.id.tv_agree_count, "field 'tvAgreeCount'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'");
    // The comment row has no field; it is looked up only to attach its listener, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.line_comment, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_agree, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Unlike the other two targets, the agree row goes to the overload without a View
        // argument, which checks login before toggling the agree state.
        target.onViewClicked();
      }
    });
  }

  /**
   * Nulls the nine bound fields so the activity stops holding its views; listeners set in bind
   * stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tBar = null;
    target.tvQuestionTitle = null;
    target.ivAvatar = null;
    target.tvNick = null;
    target.tvContent = null;
    target.rvCover = null;
    target.tvAgreeCount = null;
    target.tvCommentCount = null;
  }
}
