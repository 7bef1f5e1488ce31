package cn.com.ralrezo.app.improve.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.com.ralrezo.app.bean.BannerAd;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad banner: one {@link ViewAdBanner} page per {@link BannerAd}, dots under them, and (with
 * more than one ad) a turn to the next page every few seconds while the user is not touching it.
 */
public class ViewAdHeader extends PicturePagerView {

    private List<BannerAd> mBanners;

    public ViewAdHeader(Context context) {
        this(context, null);
    }

    public ViewAdHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the superclass constructor, which schedules nothing, so every tick of this
        // banner waits 5 seconds.
        mPageInterval = 5000;
    }

    /** Shows these ads (replacing the ones shown), loading their pictures with Glide. */
    public void initData(RequestManager imageLoader, List<BannerAd> banners) {
        // The ads are copied, so the pictures and the pages built from mBanners keep the same
        // count even if the caller's list changes.
        mBanners = banners == null ? new ArrayList<BannerAd>() : new ArrayList<>(banners);
        List<String> pictures = new ArrayList<>();
        for (BannerAd banner : mBanners) {
            pictures.add(banner.getPic());
        }
        setPictures(imageLoader, pictures);
        // Every call restarts the timer. With fewer than two ads, scheduleNext posts nothing.
        requestNext();
    }

    @Override
    View createPage(RequestManager imageLoader, int position) {
        ViewAdBanner page = new ViewAdBanner(getContext());
        if (imageLoader != null) {
            // Without a loader the page stays empty.
            page.initData(imageLoader, mBanners.get(position));
        }
        return page;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width carries no usable size, so the height is then left to the layout.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // a banner is 20:9 unless the layout fixes its height
            int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 20;
            // For example, 1080 px wide gives 1080 * 9 / 20 = 486 px high; integer division rounds
            // down.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
