/*
 * Shows artwork albums in a recycler list, one card per album with cover, name, creation date and
 * view count. A tap opens the album's detail screen. The click listener is set once in the
 * constructor, and convert only fills views.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.ArtworkAlbumItem;
import cn.com.ralrezo.app.improve.general.activitys.ArtworkAlbumDetailActivity;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.ma32767.common.base.BaseActivity;
import com.ma32767.common.commonutils.TimeUtil;

public class ArtworkAlbumAdapter extends CommonRecycleViewAdapter<ArtworkAlbumItem> {
    public static final String TYPE = null;

    /**
     * The context must be a BaseActivity, since mContext is cast to it on tap; the album id and
     * name are passed to the detail screen.
     */
    public ArtworkAlbumAdapter(Context context) {
        super(context, R.layout.adapter_artwork_album);
        setOnItemClickListener(new OnItemClickListener<ArtworkAlbumItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ArtworkAlbumItem t, int position) {
                ArtworkAlbumDetailActivity.launch((BaseActivity) mContext, t.getId(), t.getName());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ArtworkAlbumItem t, int position) {
                return false;
            }
        });
    }

    @Override
    public void convert(ViewHolderHelper helper, ArtworkAlbumItem item) {

        // The creation time is formatted with the year-month-day pattern, and the view count is
        // turned into text by concatenation.
        helper.setImageUrl(R.id.iv_cover, item.getCover())
                .setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_time, TimeUtil.formatData(TimeUtil.dateFormatYMD, item.getCtime()))
                .setText(R.id.tv_count, "" + item.getView_count())
        ;

    }
}
