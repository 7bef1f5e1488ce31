/*
 * Shows one video course, identified by an integer id passed in the launching intent's extras. The
 * base activity's lifecycle calls doBeforeSetcontentView, getLayoutId and initView. initView reads
 * the id and starts an asynchronous request, and its result feeds setData, which loads the player,
 * cover image and introduction text. Back presses from both the hardware key and the player's own
 * back button are offered to the player first, and pausing the activity releases playback.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.base.MyBaseActivity;
import cn.com.ralrezo.app.improve.bean.CommonDataResult;
import cn.com.ralrezo.app.improve.bean.VideosCourseItem;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.ma32767.common.base.BaseActivity;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.ActivityUtil;
import com.ma32767.common.glideUtil.ImageLoaderUtils;

public class VideosCourseDetailActivity extends MyBaseActivity {
    private int id;

    @Bind(R.id.video_player)
    JZVideoPlayerStandard videoPlayer;
    @Bind(R.id.tv_intro)
    TextView tvIntro;
    @Bind(R.id.tv_intro_)
    TextView tvIntro_;

    /**
     * Callers use this so the id is stored under the "id" key that setToolbar reads back.
     */
    public static void launch(BaseActivity activity, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        activity.startActivity(VideosCourseDetailActivity.class, bundle);
    }

    @Override
    protected void doBeforeSetcontentView() {
        // requestWindowFeature must run before the content view is set, which is why these window
        // changes happen in this hook and not in initView.
        super.doBeforeSetcontentView();
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏掉标题icon
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_videos_course_detail;
    }

    @Override
    public void initView() {
        setToolbar();
        getData();
    }

    private void setToolbar() {
        // A missing extra yields 0, and that value is still sent as the course id.
        id = getIntent().getIntExtra("id", 0);
    }

    private void getData() {
        // The subscription is handed to mRxManager, the base activity's holder, instead of being
        // kept in a field here.
        mRxManager.add(Api.getDefault()
                .getCourseDetail(id, Api.getCacheControl())
                .compose(RxHelper.handleResult(false))
                .subscribe(new RxSubscriber<CommonDataResult<VideosCourseItem>>(true, mContext) {
                    @Override
                    protected void _onNext(CommonDataResult<VideosCourseItem> result) {
                        // result.getData() is passed straight on, and setData dereferences it
                        // without a check.
                        setData(result.getData());
                    }
                }));
    }

    private void setData(VideosCourseItem data) {
        // SCREEN_WINDOW_NORMAL is the player's screen mode argument; the course name becomes the
        // title.
        videoPlayer.setUp(data.getVideo_url()
                , JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL,
                data.getName());
        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtils.display(mContext, videoPlayer.thumbImageView, data.getCover());
        // These are static fields of the player library, so the orientation and toolbar settings
        // apply to every player in the process, not only this one.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.TOOL_BAR_EXIST = false;
        // The player and the second intro view are made visible only once data has arrived.
        videoPlayer.setVisibility(View.VISIBLE);
        tvIntro_.setVisibility(View.VISIBLE);
        videoPlayer.backButton.setVisibility(View.VISIBLE);
        videoPlayer.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // backPress returns true when the player handled the press itself, for example by
                // leaving full screen; only otherwise is the screen closed.
                if (!JZVideoPlayer.backPress()) {
                    ActivityUtil.finish(mContext);
                }
            }
        });

        tvIntro.setText(data.getIntroduction());
    }

    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any playing video whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
