/*
 * Fills one list row per event item with the title, an optional cover image, the relative publish
 * time, the participant count, a status label and a fixed type label. The title color is set in
 * layers. It is first chosen by whether the event id is in the "history_event" read list. It is
 * then overridden to light gray for ended and sign-up statuses.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.adapter.ViewHolder;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.bean.Activity;
import cn.com.ralrezo.app.util.StringUtils;

/**
 * 活动列表数据适配器
 */
public class ActivityAdapter extends BaseListAdapter<Activity> {


    public ActivityAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected void convert(ViewHolder vh, Activity item, int position) {

        vh.setText(R.id.tv_event_title, item.getTitle());
        if (!StringUtils.isEmpty(item.getCover())) {
            // Covers are kept as relative paths and get a fixed media host prefixed; an empty
            // cover leaves the image view as it was.
            vh.setImageForNet(R.id.iv_event, "http://media.app.example/" + item.getCover());
        }
        // The creation time is parsed as an integer before it is formatted as a time-ago string.
        vh.setText(R.id.tv_event_pub_date,StringUtils.formatSomeAgo(Integer.valueOf(item.getCtime())));
        vh.setText(R.id.tv_event_member, item.getApply_count() + "人参与");
        vh.setTextColor(R.id.tv_event_title, AppContext.isOnReadedPostList("history_event",
                String.valueOf(item.getId())) ? mCallback.getContext().getResources()
                .getColor(R.color.count_text_color_light) : mCallback.getContext().getResources()
                .getColor(R.color.day_textColor));

        // Statuses other than 1, 2 and 3 leave the state label untouched.
        switch (item.getStatus()) {

            case 1:  //已结束
                vh.setText(R.id.tv_event_state, R.string.event_status_end, R.drawable.bg_event_end, 0x1a000000);
                vh.setTextColor(R.id.tv_event_title, mCallback.getContext().getResources().getColor(R.color.light_gray));
                break;
            case 2:  //进行中
                vh.setText(R.id.tv_event_state, R.string.event_status_ing, R.drawable.bg_event_ing, 0xFF24CF5F);
                break;
            case 3: //报名中
                vh.setText(R.id.tv_event_state, R.string.event_status_sing_up, R.drawable.bg_event_end, 0x1a000000);
                vh.setTextColor(R.id.tv_event_title, mCallback.getContext().getResources().getColor(R.color.light_gray));
                break;
        }
        // Every row gets the same type string, whatever the item.
        int typeStr = R.string.oscsite;

        vh.setText(R.id.tv_event_type, typeStr);
    }

    @Override
    protected int getLayoutId(int position, Activity item) {
        return R.layout.item_list_event;
    }
}
