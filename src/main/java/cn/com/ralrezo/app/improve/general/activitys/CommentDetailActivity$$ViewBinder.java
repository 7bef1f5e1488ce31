/*
 * Copies the comment-detail layout's views into CommentDetailActivity's fields. These cover the
 * toolbar and title, the header showing the comment's avatar, nickname, time and text, the reply
 * list, its enclosing scroll view, and the reply input. Taps on the reply view are routed to
 * onViewClicked, and unbind nulls all nine fields.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;

import com.aspsine.irecyclerview.IRecyclerView;

/**
 * butterKnife 绑定类
 */
public class CommentDetailActivity$$ViewBinder<T extends CommentDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up as required, so a missing id throws at bind time, naming the
        // quoted field.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.t_bar, "field 'tBar'");
        target.tBar = finder.castView(view, R.id.t_bar, "field 'tBar'");
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
        target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.irv, "field 'irv'");
        target.irv = finder.castView(view, R.id.irv, "field 'irv'");
        // The scroll view is bound separately from the list because the activity listens to its
        // scrolling to load more replies.
        view = finder.findRequiredView(source, R.id.nsv, "field 'nsv'");
        target.nsv = finder.castView(view, R.id.nsv, "field 'nsv'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
        target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
        view = finder.findRequiredView(source, R.id.tv_reply, "method 'onViewClicked'");
        // The debouncing listener keeps rapid repeated taps from sending duplicate replies.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only references are dropped. The reply click listener remains on its view.
        target.tvTitle = null;
        target.tBar = null;
        target.ivAvatar = null;
        target.tvNick = null;
        target.tvTime = null;
        target.tvContent = null;
        target.irv = null;
        target.nsv = null;
        target.etContent = null;
    }
}
