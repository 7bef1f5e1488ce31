/*
 * Binds House records into list rows. getLayoutId picks one of three row layouts from the item's
 * display type. convert fills in the title, cover image, a summary line, the relative time and the
 * view and comment counts. A row whose id is on the read-post list for the current tab is drawn in
 * a dimmed color. verifyFileName turns actionPosition into the name of that list, and setUserBlog
 * swaps it for a fixed name. convert reads both values each time a row is bound, so rows bound
 * earlier keep their colors until they are bound again.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.adapter.ViewHolder;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.bean.House;
import cn.com.ralrezo.app.improve.biz.HouseUtil;
import cn.com.ralrezo.app.util.StringUtils;

import com.bumptech.glide.Glide;

public class HouseAdapter extends BaseListAdapter<House> {

    /**
     * Read only by verifyFileName; any index other than 1 or 2 gives the recommend list name.
     */
    private int actionPosition = 0; //当前处于第几个tab，用于读取缓存所需
    /**
     * When true, convert looks up the fixed user list instead of the tab's list.
     */
    private boolean isUserBlog;

    public HouseAdapter(Callback callback) {
        super(callback);
    }

    public void setActionPosition(int actionPosition) {
        this.actionPosition = actionPosition;
    }

    public void setUserBlog(boolean isUserBlog) {
        this.isUserBlog = isUserBlog;
    }

    @Override
    protected void convert(ViewHolder vh, final House item, int position) {
        TextView tv_title = vh
                .getView(R.id.tv_item_house_title);
        TextView tv_body = vh
                .getView(R.id.tv_item_house_body);
        TextView tv_history = vh
                .getView(R.id.tv_item_blog_history);
        TextView tv_see = vh
                .getView(R.id.tv_info_view);
        TextView tv_comment = vh
                .getView(R.id.tv_info_comment);
        ImageView iv_event = vh.getView(R.id.iv_event);

        tv_title.setText(item.getTitle());
        // The image is only loaded when a cover is present; otherwise the default picture shows.
        if(StringUtils.isNotNullOrEmpty(item.getCover())) {
            vh.setImageForNet(iv_event, item.getCover(), R.mipmap.ic_launcher);
        } else {
            // Clearing the Glide request on a recycled row stops an earlier load from finishing
            // later and covering the default picture.
            Glide.clear(iv_event);
            iv_event.setImageResource(R.mipmap.ic_launcher);
        }

        // The list name chooses which stored read-post list the item id is checked against; the
        // user flag overrides the tab.
        String fileName = verifyFileName();
        if (isUserBlog) fileName = "history_my_blog";
        // A read row gets the light count color for both title and body; an unread row gets the
        // normal title and body colors.
        if (AppContext.isOnReadedPostList(fileName, "" + item.getId())) {
            tv_title.setTextColor(mCallback.getContext().getResources().getColor(R.color.count_text_color_light));
            tv_body.setTextColor(mCallback.getContext().getResources().getColor(R.color.count_text_color_light));
        } else {
            tv_title.setTextColor(mCallback.getContext().getResources().getColor(R.color.blog_title_text_color_light));
            tv_body.setTextColor(mCallback.getContext().getResources().getColor(R.color.ques_bt_text_color_dark));
        }

        double area = item.getArea();
        String orientation = item.getOrientation();
        // The raw orientation is translated through HouseUtil's ORIENTATION lookup; an empty
        // result leaves it out of the body.
        orientation = HouseUtil.getValue(HouseUtil.ORIENTATION, orientation);
        String community = item.getCommunity();
        // Each part that is present is followed by " / ", and the community comes last with no
        // separator. For example, type T, area 89.5 and orientation O with no community give "T /
        // 89.5平 / O / ".
        String body = "";
        String huxing = HouseUtil.getInstance().getHouseType(item);
        if (StringUtils.isNotNullOrEmpty(huxing)) {
            body += huxing;
            body += " / ";
        }
        // An area of zero or less is left out; because area is a double, 90 prints as "90.0平".
        if (area > 0) {
            body += area + "平";
            body += " / ";
        }
        if (StringUtils.isNotNullOrEmpty(orientation)) {
            body += orientation;
            body += " / ";
        }
        if (StringUtils.isNotNullOrEmpty(community)) {
            body += community;
        }
        tv_body.setText(body);

        tv_history.setText(StringUtils.formatSomeAgo(item.getCtime()));

        tv_see.setText(String.valueOf(item.getView_count()));
        tv_comment.setText(String.valueOf(item.getComment_count()));
    }

    @Override
    protected int getLayoutId(int position, House item) {
        // Types 100 and 101 and any unlisted type use the image-left row; 102 uses the big-image
        // row and 103 the three-image row.
        int rtnLayoutId = R.layout.fragment_item_house_img_left;
        switch (item.getType_display()){
            case 100:
                rtnLayoutId = R.layout.fragment_item_house_img_left;
                break;
            case 101:
                rtnLayoutId = R.layout.fragment_item_house_img_left;
                break;
            case 102:
                rtnLayoutId = R.layout.fragment_item_house_img_big;
                break;
            case 103:
                rtnLayoutId = R.layout.fragment_item_house_img_3;
                break;
            default:
                rtnLayoutId = R.layout.fragment_item_house_img_left;
        }
        return rtnLayoutId;
    }

    private String verifyFileName() {
        String fileName;
        switch (actionPosition) {
            case 0:
                fileName = "blog_recommend";
                break;
            case 1:
                fileName = "blog_heat";
                break;
            case 2:
                fileName = "blog_normal";
                break;
            default:
                fileName = "blog_recommend";
                break;
        }
        return fileName;
    }
}
