package cn.com.ralrezo.app.improve.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.RequestManager;

import java.util.List;

/**
 * The pictures of a house listing at the top of its detail page.
 */
public class ViewHousePicHeader extends PicturePagerView {

    public ViewHousePicHeader(Context context) {
        this(context, null);
    }

    public ViewHousePicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these pictures (addresses). */
    public void initData(RequestManager imageLoader, List<String> pictures) {
        setPictures(imageLoader, pictures);
    }
}
