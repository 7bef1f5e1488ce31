/*
 * Shows a list of image URL strings in the adapter_pics row. Tapping one opens
 * BigImagePagerActivity over the whole list, starting at the tapped index.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ralrezo.app.R;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.ma32767.common.imagePager.BigImagePagerActivity;

/**
 * 图片列表
 */

public class PicsAdapter extends CommonRecycleViewAdapter<String> {

    public PicsAdapter(Context context) {
        super(context, R.layout.adapter_pics, false);
        setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, String s, int position) {
                // mContext is cast to Activity, so the adapter must be built with an Activity
                // context or the tap throws. getAll passes every URL so the pager can move between
                // them.
                BigImagePagerActivity.startImagePagerActivity((Activity) mContext, getAll(), position, false, false, 0);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, String s, int position) {
                return false;
            }
        });
    }

    @Override
    public void convert(ViewHolderHelper helper, String s) {
        helper.setImageUrlNotScale(R.id.iv_cover, s);
    }
}
