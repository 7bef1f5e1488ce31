/*
 * Connects a QuestionDetailActivity to its inflated layout. bind looks up each view by its
 * resource id, casts it into the matching field of the target, and attaches click listeners that
 * forward to the target's onViewClicked methods. unbind clears those fields again. bind must run
 * before the activity touches any of the fields, and after unbind every one of them is null. Each
 * lookup goes through findRequiredView, so a layout lacking any of these ids fails during binding
 * rather than leaving a field null.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;

import com.aspsine.irecyclerview.IRecyclerView;

public class QuestionDetailActivity$$ViewBinder<T extends QuestionDetailActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string only feeds the error ButterKnife raises when the id is missing
		// from the layout or the view cannot be cast to the field's type.
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.t_bar, "field 'tBar'");
		target.tBar = finder.castView(view, R.id.t_bar, "field 'tBar'");
		view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
		target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
		// The avatar forwards to the no-argument onViewClicked. The follow buttons and the answer
		// button instead pass the clicked view, so the target can switch on its id.
		// DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
		// thread, so a quick double tap makes one call.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
		view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
		target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
		// Follow and cancel-follow share one handler, and the target tells them apart by the
		// view's id.
		view = finder.findRequiredView(source, R.id.line_cancel_follow, "field 'lineCancelFollow' and method 'onViewClicked'");
		target.lineCancelFollow = finder.castView(view, R.id.line_cancel_follow, "field 'lineCancelFollow'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.line_follow, "field 'lineFollow' and method 'onViewClicked'");
		target.lineFollow = finder.castView(view, R.id.line_follow, "field 'lineFollow'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_question_title, "field 'tvQuestionTitle'");
		target.tvQuestionTitle = finder.castView(view, R.id.tv_question_title, "field 'tvQuestionTitle'");
		view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
		target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
		view = finder.findRequiredView(source, R.id.rv_cover, "field 'rvCover'");
		target.rvCover = finder.castView(view, R.id.rv_cover, "field 'rvCover'");
		view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
		target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
		view = finder.findRequiredView(source, R.id.tv_answer_count, "field 'tvAnswerCount'");
		target.tvAnswerCount = finder.castView(view, R.id.tv_answer_count, "field 'tvAnswerCount'");
		view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
		target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
		view = finder.findRequiredView(source, R.id.irv_answer_list, "field 'irvAnswerList'");
		target.irvAnswerList = finder.castView(view, R.id.irv_answer_list, "field 'irvAnswerList'");
		view = finder.findRequiredView(source, R.id.nsv, "field 'nsv'");
		target.nsv = finder.castView(view, R.id.nsv, "field 'nsv'");
		// The add-answer button is bound only for its click and has no field, which is why unbind
		// has nothing to clear for it.
		view = finder.findRequiredView(source, R.id.bt_add_answer, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	/**
	 * Only the fields are nulled. The click listeners stay attached to the views, and the target's
	 * other state is left as it is.
	 */
	@Override
	public void unbind(T target) {
		target.tvTitle = null;
		target.tBar = null;
		target.ivAvatar = null;
		target.tvNick = null;
		target.lineCancelFollow = null;
		target.lineFollow = null;
		target.tvQuestionTitle = null;
		target.tvContent = null;
		target.rvCover = null;
		target.tvType = null;
		target.tvAnswerCount = null;
		target.tvTime = null;
		target.irvAnswerList = null;
		target.nsv = null;
	}
}
