/*
 * Shows a list of picture addresses as ViewPager pages, with a CirclePagerIndicator bound to the
 * same pager. setPictures replaces the list and refreshes both; the adapter builds each page
 * through createPage, which subclasses override to show other pages. Auto-advance runs through one
 * posted Runnable: scheduleNext posts mNextPage, which turns one page and reposts itself. Touch,
 * attach and detach events start and stop that posting.
 */
package cn.com.ralrezo.app.improve.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;
import cn.com.ralrezo.app.improve.widget.indicator.CirclePagerIndicator;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ma32767.common.imagePager.BigImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable row of pictures with dots under it. {@link #requestNext()} starts turning to the
 * next picture every few seconds (not while touched); a tap opens the pictures full screen.
 * A subclass may show another page for each picture ({@link #createPage}).
 */
abstract class PicturePagerView extends FrameLayout {

    /** How long a page shows before the next one. */
    long mPageInterval = 4000;

    private final ViewPager mViewPager;
    private final CirclePagerIndicator mIndicator;
    /**
     * The pager's data: the adapter's count and every page read it, so it changes only in
     * setPictures, followed by the notify calls.
     */
    private final List<String> mUrls = new ArrayList<>();
    private final PicAdapter mAdapter = new PicAdapter();
    /**
     * Null until setPictures; pages built without it show only the placeholder background.
     */
    private RequestManager mImageLoader;
    /**
     * True from a down until the final up or cancel anywhere in this view, because
     * dispatchTouchEvent also sees the events meant for its children.
     */
    private boolean mTouching;
    /**
     * Only requestNext sets it and nothing here clears it; scheduleNext posts turns only while it
     * is set.
     */
    private boolean mAutoNext;

    /**
     * With 3 pictures on page 2, (2 + 1) % 3 = 0, so it wraps back to the first page with an
     * animated scroll. While the view is touched it skips the move but still reschedules.
     */
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter.getCount();
            if (count > 1 && !mTouching) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            // Keeps the cycle going; scheduleNext drops it when there are fewer than two pictures
            // or the view is detached.
            scheduleNext();
        }
    };

    PicturePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_picture_pager, this, true);
        mViewPager = (ViewPager) findViewById(R.id.picture_pager);
        mIndicator = (CirclePagerIndicator) findViewById(R.id.picture_pager_indicator);
        // The adapter must be set first, because the indicator takes its page count from the
        // pager's adapter, and binding also selects page 0.
        mViewPager.setAdapter(mAdapter);
        mIndicator.bindViewPager(mViewPager);
    }

    /** Shows these pictures (addresses), replacing the ones shown. */
    void setPictures(RequestManager imageLoader, List<String> urls) {
        // Stored before the notify calls so that pages rebuilt by them use this loader.
        mImageLoader = imageLoader;
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        // Because getItemPosition returns POSITION_NONE, this destroys and rebuilds every page
        // instead of keeping stale ones.
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
        mIndicator.setVisibility(mUrls.size() > 1 ? VISIBLE : GONE);
        if (!mUrls.isEmpty()) {
            // The indicator also moves the pager when its current page differs, so both return to
            // the first picture.
            mIndicator.setCurrentItem(0);
        }
    }

    /** The page at that position: by default its picture, which a tap opens full screen. */
    View createPage(RequestManager imageLoader, final int position) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundResource(R.color.views_placeholder);
        if (imageLoader != null) {
            // position indexes mUrls and is valid because the adapter's count is mUrls.size().
            imageLoader.load(new QiNiuImage(mUrls.get(position)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image);
        }
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBigImage(position);
            }
        });
        return image;
    }

    /** Starts turning to the next picture every few seconds. */
    public void requestNext() {
        mAutoNext = true;
        scheduleNext();
    }

    private void scheduleNext() {
        // Removing first means that repeated calls (from requestNext, touch-up and attach) never
        // queue more than one pending turn.
        removeCallbacks(mNextPage);
        // The window token is null while detached; onAttachedToWindow calls this again to resume.
        if (mAutoNext && mUrls.size() > 1 && getWindowToken() != null) {
            postDelayed(mNextPage, mPageInterval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action keeps extra pointers going down or up from ending the touch; only the
        // final up or a cancel clears it.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            scheduleNext();
        }
        // Events still pass on, so the pager can swipe and pages get their clicks.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending turn so it does not keep running for a view that is off screen.
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    /**
     * Walks through wrapping contexts down to the activity, which the full-screen viewer needs to
     * start; returns null if there is none.
     */
    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void openBigImage(int position) {
        Activity activity = findActivity();
        if (activity != null && !mUrls.isEmpty()) {
            // Passes a copy, so a later setPictures does not change the list the viewer received.
            BigImagePagerActivity.startImagePagerActivity(activity, new ArrayList<>(mUrls), position,
                    false, false, 0);
        }
    }

    private class PicAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = createPage(mImageLoader, position);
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
            // Treats every page as gone on each notify, forcing all pages to be rebuilt from the
            // new list.
            return POSITION_NONE;
        }
    }
}
