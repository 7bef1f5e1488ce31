/*
 * Binds each video course to one fixed row layout through CommonRecycleViewAdapter's convert, and
 * installs its own item listener at construction so every instance opens the detail screen by
 * course id on tap.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.VideosCourseItem;
import cn.com.ralrezo.app.improve.general.activitys.VideosCourseDetailActivity;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.ma32767.common.base.BaseActivity;

/**
 * Video course list: cover, name, introduction and view count. A tap opens the course's player
 * screen.
 */
public class VideosCourseAdapter extends CommonRecycleViewAdapter<VideosCourseItem> {

    /** The course type of the "全部" tab: no type filter. */
    public static final String TYPE = null;

    public VideosCourseAdapter(Context context) {
        super(context, R.layout.adapter_videos_course);
        setOnItemClickListener(new OnItemClickListener<VideosCourseItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, VideosCourseItem item, int position) {
                // mContext is the context given to the constructor and is cast to BaseActivity, so
                // the adapter must be built with such an activity.
                VideosCourseDetailActivity.launch((BaseActivity) mContext, item.getId());
            }

            // Returning false leaves long presses unconsumed.
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, VideosCourseItem item, int position) {
                return false;
            }
        });
    }

    @Override
    public void convert(ViewHolderHelper helper, VideosCourseItem item) {
        // A null introduction shows empty; the view count is joined into a String, so 37 becomes
        // "37".
        helper.setImageUrl(R.id.iv_course_cover, item.getCover())
                .setText(R.id.tv_course_name, item.getName())
                .setText(R.id.tv_course_intro, item.getIntroduction() == null ? "" : item.getIntroduction())
                .setText(R.id.tv_course_count, "" + item.getView_count());
    }
}
