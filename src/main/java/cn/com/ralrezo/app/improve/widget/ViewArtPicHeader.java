package cn.com.ralrezo.app.improve.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.com.ralrezo.app.bean.Banner;
import cn.com.ralrezo.app.improve.bean.art.Artwork;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of an artwork at the top of its detail page (one page per picture; the cover when
 * the work lists no pictures). Its height is set by the page from the cover's proportions.
 */
public class ViewArtPicHeader extends PicturePagerView {

    public ViewArtPicHeader(Context context) {
        this(context, null);
    }

    public ViewArtPicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the artwork's pictures (each banner's href is a picture address). */
    public void initData(RequestManager imageLoader, List<Banner> banners, Artwork artwork) {
        List<String> urls = new ArrayList<>();
        if (banners != null) {
            for (Banner banner : banners) {
                // Null banners and empty hrefs are skipped, so page positions follow only the
                // usable addresses.
                if (banner != null && !TextUtils.isEmpty(banner.getHref())) {
                    urls.add(banner.getHref());
                }
            }
        }
        // The cover is used only as a fallback, when no banner gives an address.
        if (urls.isEmpty() && artwork != null && !TextUtils.isEmpty(artwork.getCover())) {
            urls.add(artwork.getCover());
        }
        // There is no requestNext(), so these pictures turn only when swiped.
        setPictures(imageLoader, urls);
    }
}
