/*
 * Binds UserV2 search results into a single row that shows the user's avatar and real name.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.adapter.ViewHolder;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class PhoneFindResultAdapter extends BaseListAdapter<UserV2> {

    public PhoneFindResultAdapter(Callback callback) {
        super(callback);

    }

    @Override
    protected void convert(ViewHolder vh, UserV2 item, int position) {

        ImageView iv_avatar = vh.getView(R.id.iv_avatar);
        TextView tv_nick = vh.getView(R.id.tv_nick);

        // The avatar is wrapped in QiNiuImage for Glide and decoded as a bitmap. Both the source
        // and the resized image are cached on disk (DiskCacheStrategy.ALL), and the avatar mipmap
        // shows while loading and on failure.
        getImgLoader()
                .load(new QiNiuImage(item.getAvatar()))
                .asBitmap()
                .placeholder(R.mipmap.avatar)
                .error(R.mipmap.avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_avatar);
        tv_nick.setText(item.getRealname());

    }

    @Override
    protected int getLayoutId(int position, UserV2 item) {
        return R.layout.adapter_phone_find_result;
    }
}
