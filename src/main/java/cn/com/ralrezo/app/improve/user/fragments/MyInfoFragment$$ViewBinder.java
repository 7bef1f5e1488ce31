/*
 * Wires MyInfoFragment to its inflated layout: bind looks up each required view in the source,
 * stores the cast view in the fragment's matching field, and for clickable ids attaches a listener
 * that forwards to the fragment's single onClick, which then tells the ids apart. unbind only
 * clears the stored fields, so it is meant to run once the views are no longer used.
 */
package cn.com.ralrezo.app.improve.user.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.ralrezo.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements the ButterKnife ViewBinder contract for any subtype of MyInfoFragment, so the fields
 * it writes must stay non-private in the fragment and keep the types cast here.
 */
public class MyInfoFragment$$ViewBinder<T extends MyInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local view is reused for every lookup; each id is resolved with findRequiredView,
    // which fails with the given description text if the layout lacks that id, so a layout change
    // that drops an id breaks binding rather than leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onClick'");
    target.mIvAvatar = finder.castView(view, R.id.iv_avatar, "field 'mIvAvatar'");
    // DebouncingOnClickListener drops further clicks until the main thread has run its re-enable
    // step, so a fast double tap on the avatar opens one dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_person_bg, "field 'iv_person_bg' and method 'onClick'");
    target.iv_person_bg = finder.castView(view, R.id.iv_person_bg, "field 'iv_person_bg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_name and the three counter TextViews are fields only, with no listener, as their
    // description strings name no method.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.rl_info, "field 'rl_info' and method 'onClick'");
    target.rl_info = finder.castView(view, R.id.rl_info, "field 'rl_info'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_follow, "field 'rl_follow' and method 'onClick'");
    target.rl_follow = finder.castView(view, R.id.rl_follow, "field 'rl_follow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_like, "field 'rl_like' and method 'onClick'");
    target.rl_like = finder.castView(view, R.id.rl_like, "field 'rl_like'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_collect, "field 'rl_collect' and method 'onClick'");
    target.rl_collect = finder.castView(view, R.id.rl_collect, "field 'rl_collect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_changepwd, "field 'rl_changepwd' and method 'onClick'");
    target.rl_changepwd = finder.castView(view, R.id.rl_changepwd, "field 'rl_changepwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_validation, "field 'rl_validation' and method 'onClick'");
    target.rl_validation = finder.castView(view, R.id.rl_validation, "field 'rl_validation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_upload, "field 'rl_upload' and method 'onClick'");
    target.rl_upload = finder.castView(view, R.id.rl_upload, "field 'rl_upload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_follow, "field 'tvFollow'");
    target.tvFollow = finder.castView(view, R.id.tv_follow, "field 'tvFollow'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.tv_like, "field 'tvLike'");
    view = finder.findRequiredView(source, R.id.tv_fav, "field 'tvFav'");
    target.tvFav = finder.castView(view, R.id.tv_fav, "field 'tvFav'");
    // v_dot is kept as a plain View, so no cast is needed; the fragment uses it as the target of
    // its third guide bubble.
    view = finder.findRequiredView(source, R.id.v_dot, "field 'v_dot'");
    target.v_dot = view;
    // The last four ids get a listener but no field, since the fragment only needs their clicks;
    // unbind therefore has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.rl_contact, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_answer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_question, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Sets each of the fourteen bound fields back to null so the fragment stops holding its views;
    // the listeners set in bind remain on those views.
    target.mIvAvatar = null;
    target.iv_person_bg = null;
    target.mTvName = null;
    target.rl_info = null;
    target.rl_follow = null;
    target.rl_like = null;
    target.rl_collect = null;
    target.rl_changepwd = null;
    target.rl_validation = null;
    target.rl_upload = null;
    target.tvFollow = null;
    target.tvLike = null;
    target.tvFav = null;
    target.v_dot = null;
  }
}
