/*
 * Draws one dot per page of a bound ViewPager, reading the page count from the pager's adapter
 * each time it measures or draws. bindViewPager registers this view as the pager's page-change
 * listener, so onPageSelected keeps the filled dot in step. The view passes each event on to an
 * optional listener. The owner calls notifyDataSetChanged after the adapter's data changes, to
 * resize the row and keep the selection in range.
 */
package cn.com.ralrezo.app.improve.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.com.ralrezo.app.R;

/**
 * A row of dots under a ViewPager, one per page, the current page's dot filled.
 */
public class CirclePagerIndicator extends View implements PagerIndicator {

    private final Paint mPaintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both sizes are in pixels from dp; at density 2 the radius is 6 px and the gap 16 px.
     */
    private final float mRadius;
    private final float mGap;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Index of the filled dot; it can point past the last page until notifyDataSetChanged resets
     * it.
     */
    private int mCurrentPage;

    public CirclePagerIndicator(Context context) {
        this(context, null);
    }

    public CirclePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
        mPaintNormal.setStyle(Paint.Style.FILL);
        mPaintNormal.setColor(getResources().getColor(R.color.views_indicator_normal));
        mPaintSelected.setStyle(Paint.Style.FILL);
        mPaintSelected.setColor(getResources().getColor(R.color.views_indicator_selected));
    }

    /**
     * Returns 0 before binding or without an adapter, so measuring and drawing work while unbound.
     */
    private int getCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // For 3 pages at density 2 with no padding: 3 * 12 + 2 * 16 = 68, plus 1 gives 69 px; the
        // height is 12 + 1 = 13. The extra pixel covers the truncation done by the int cast.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mGap) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // With 0 or 1 page nothing is drawn, though onMeasure still reserves the height.
        if (count <= 1) {
            return;
        }
        float total = count * 2 * mRadius + (count - 1) * mGap;
        // Centres the row: with width 100 and total 68, the first dot's centre is at 16 + 6 = 22.
        float x = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, mRadius, i == mCurrentPage ? mPaintSelected : mPaintNormal);
            x += 2 * mRadius + mGap;
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mListener = onPageChangeListener;
    }

    @Override
    public void notifyDataSetChanged() {
        // If the list shrinks, for example from 5 pages to 3 with page 4 selected, the dot returns
        // to the first page.
        if (mCurrentPage >= getCount()) {
            mCurrentPage = 0;
        }
        // A new count changes the measured width, so a layout pass is needed, not just a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void bindViewPager(ViewPager viewPager) {
        bindViewPager(viewPager, 0);
    }

    @Override
    public void bindViewPager(ViewPager viewPager, int initialPosition) {
        // Unhooks from the previous pager so it no longer moves this indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mCurrentPage = item;
        // The pager is moved only when it is on another page, which stops a loop with
        // onPageSelected; an index past the count is stored but not sent to the pager.
        if (mViewPager != null && mViewPager.getCurrentItem() != item && item < getCount()) {
            mViewPager.setCurrentItem(item);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll and state events are only passed on; only selection changes the dot.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
