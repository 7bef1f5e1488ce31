/*
 * Looks up the three views the detail activity's layout must contain by id and assigns them to the
 * activity's fields, then clears those fields on unbind. Every lookup is required, so a layout
 * missing any of these ids fails when binding instead of leaving a null field.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.ralrezo.app.R;
import cn.jzvd.JZVideoPlayerStandard;

public class VideosCourseDetailActivity$$ViewBinder<T extends VideosCourseDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The string names the target field, so a failed lookup or cast reports which binding broke.
    view = (View) finder.findRequiredView(source, R.id.video_player, "field 'videoPlayer'");
    target.videoPlayer = (JZVideoPlayerStandard) finder.castView(view, R.id.video_player, "field 'videoPlayer'");
    view = (View) finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro'");
    target.tvIntro = (TextView) finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
    view = (View) finder.findRequiredView(source, R.id.tv_intro_, "field 'tvIntro_'");
    target.tvIntro_ = (TextView) finder.castView(view, R.id.tv_intro_, "field 'tvIntro_'");
  }

  /**
   * Nulling the fields drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.videoPlayer = null;
    target.tvIntro = null;
    target.tvIntro_ = null;
  }
}
