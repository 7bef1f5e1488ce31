package cn.com.ralrezo.app.improve.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.bean.BannerAd;
import cn.com.ralrezo.app.improve.widget.indicator.CirclePagerIndicator;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad banner: one {@link ViewAdBanner} page per {@link BannerAd}, dots under them, and (with
 * more than one ad) a turn to the next page every few seconds while the user is not touching it.
 */
public class ViewAdHeader extends RelativeLayout {

    private static final long PAGE_INTERVAL = 5000;

    private final ViewPager mViewPager;
    private final CirclePagerIndicator mIndicator;
    private final List<BannerAd> mBanners = new ArrayList<>();
    private final AdAdapter mAdapter = new AdAdapter();
    private RequestManager mImageLoader;
    private boolean mTouching;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter.getCount();
            if (count > 1 && !mTouching) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            scheduleNext();
        }
    };

    public ViewAdHeader(Context context) {
        this(context, null);
    }

    public ViewAdHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_ad_header, this, true);
        mViewPager = (ViewPager) findViewById(R.id.ad_header_pager);
        mIndicator = (CirclePagerIndicator) findViewById(R.id.ad_header_indicator);
        mViewPager.setAdapter(mAdapter);
        mIndicator.bindViewPager(mViewPager);
    }

    /** Shows these ads (replacing the ones shown), loading their pictures with Glide. */
    public void initData(RequestManager imageLoader, List<BannerAd> banners) {
        mImageLoader = imageLoader;
        mBanners.clear();
        if (banners != null) {
            mBanners.addAll(banners);
        }
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
        mIndicator.setVisibility(mBanners.size() > 1 ? VISIBLE : GONE);
        if (!mBanners.isEmpty()) {
            mIndicator.setCurrentItem(0);
        }
        scheduleNext();
    }

    private void scheduleNext() {
        removeCallbacks(mNextPage);
        if (mBanners.size() > 1 && getWindowToken() != null) {
            postDelayed(mNextPage, PAGE_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            scheduleNext();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // a banner is 20:9 unless the layout fixes its height
            int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 20;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class AdAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewAdBanner page = new ViewAdBanner(getContext());
            if (mImageLoader != null) {
                page.initData(mImageLoader, mBanners.get(position));
            }
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
