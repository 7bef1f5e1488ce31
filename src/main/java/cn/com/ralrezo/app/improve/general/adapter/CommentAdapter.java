/*
 * Shows comments in a recycler list with avatar, display name, text and a relative time. Tapping
 * the avatar opens the commenter's profile. The isReplay flag, fixed at construction, lifts the
 * line limit on the comment text.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.CommentItem;
import cn.com.ralrezo.app.improve.general.util.ViewUtil;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.ma32767.common.commonutils.FormatUtil;
import com.ma32767.common.commonutils.TimeUtil;

public class CommentAdapter extends CommonRecycleViewAdapter<CommentItem> {
    /**
     * When true, the content text has no line limit; set only through the constructor.
     */
    private boolean isReplay;

    public CommentAdapter(Context context) {
        // The one-argument form builds a normal comment list with the line limit kept.
        this(context, false);
    }

    public CommentAdapter(Context context, boolean isReplay) {
        super(context, R.layout.adapter_comment);
        this.isReplay = isReplay;
    }

    @Override
    public void convert(ViewHolderHelper helper, CommentItem item) {
        // The realname is shown unless empty, then the nickname; the time string is turned into a
        // relative description using the Chinese year-month-day-hour-minute pattern.
        helper
                .setImageCircleUrl(R.id.iv_avatar, item.getUser_avatar())
                .setText(R.id.tv_nick, FormatUtil.stringIsEmpty(item.getUser_realname()) ? item.getUser_nickname() : item.getUser_realname())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, TimeUtil.formatDateStr2Desc(item.getCtime(), TimeUtil.dateFormatYMDHMofChinese));
    }

    /**
     * The listener gets the holder rather than an item, so a tap looks up the item by the holder's
     * current position and stays correct after the holder is reused.
     */
    @Override
    protected void setViewsListener(ViewGroup parent, final ViewHolderHelper helper, final int viewType) {
        helper.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentItem item = get(getPosition(helper));
                // An auth_type of exactly 1 is passed as true, every other value as false,
                // together with the commenter's uid.
                ViewUtil.clickAvatar(item.getAuth_type() == 1, mContext, item.getUid());
            }
        });
        // Integer.MAX_VALUE lifts the layout's line cap, so reply text is shown in full.
        if(isReplay) ((TextView)helper.getView(R.id.tv_content)).setMaxLines(Integer.MAX_VALUE);
    }
}
