// Stand-in for the wheel of TimePickerDialog (com.jzxiang.pickerview.wheel.WheelView), which no registry serves.
package com.jzxiang.pickerview.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.jzxiang.pickerview.adapters.WheelViewAdapter;
import com.jzxiang.pickerview.config.PickerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items, five rows high, the current item in the middle between two
 * lines in the theme colour. Dragging or flinging scrolls it and it settles on the nearest item;
 * tapping a row above or below the middle selects that row. Every change of the current item is
 * reported to the OnWheelChangedListeners. Needs no custom XML attributes.
 */
public class WheelView extends View {

    /**
     * The row count is fixed at five here, while the library's wheel lets callers change it with
     * setVisibleItems.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int NORMAL_TEXT_COLOR = 0xFF999999;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    /** Scroll position in pixels: current item * item height, plus a drag in progress. */
    private float mPosition;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private VelocityTracker mVelocityTracker;
    private float mDownY, mLastY;
    private boolean mDragging;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setStrokeWidth(Math.max(1f, dp(1)));
        setClickable(true);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        mScroller.forceFinished(true);
        // Setting an adapter here also moves back to item 0 and does not tell the listeners, while
        // the library's wheel keeps its current index when the adapter is replaced.
        mCurrentItem = 0;
        mPosition = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Moves to item index (clamped to the items) and reports the change. */
    public void setCurrentItem(int index) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        mScroller.forceFinished(true);
        // An index outside the items is clamped here to the first or last item, while the
        // library's non-cyclic wheel ignores such an index and keeps its item.
        index = Math.max(0, Math.min(count - 1, index));
        mPosition = index * getItemHeight();
        changeCurrent(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private void changeCurrent(int index) {
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        for (OnWheelChangedListener l : new ArrayList<>(mChangingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private PickerConfig getConfig() {
        PickerConfig c = mAdapter == null ? null : mAdapter.getConfig();
        return c == null ? new PickerConfig() : c;
    }

    private float getTextSizePx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, getConfig().mWheelTVSize, getResources().getDisplayMetrics());
    }

    private int getItemHeight() {
        return Math.max(dp(36), (int) (getTextSizePx() * 2.4f));
    }

    private float maxPosition() {
        return Math.max(0, (getCount() - 1) * getItemHeight());
    }

    private void setPosition(float position) {
        mPosition = Math.max(0, Math.min(maxPosition(), position));
        int itemHeight = getItemHeight();
        changeCurrent(Math.round(mPosition / itemHeight));
        invalidate();
    }

    private void settle() {
        int target = Math.round(mPosition / getItemHeight()) * getItemHeight();
        int start = Math.round(mPosition);
        if (start != target) {
            mScroller.startScroll(0, start, 0, target - start, 200);
            postInvalidateOnAnimation();
        } else {
            mPosition = target;
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            setPosition(mScroller.getCurrY());
            if (mScroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        float widest = 0;
        mTextPaint.setTextSize(getTextSizePx());
        for (int i = 0; i < getCount(); i++) {
            CharSequence text = mAdapter.getItemText(i);
            if (text != null) {
                widest = Math.max(widest, mTextPaint.measureText(text.toString()));
            }
        }
        int desiredWidth = (int) widest + dp(32) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(desiredWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(desiredHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        int itemHeight = getItemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        PickerConfig config = getConfig();

        mLinePaint.setColor(config.mThemeColor);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
        if (count == 0) {
            return;
        }

        mTextPaint.setTextSize(getTextSizePx());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int first = Math.max(0, (int) (mPosition / itemHeight) - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(count - 1, (int) (mPosition / itemHeight) + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - mPosition;
            float distance = Math.abs(y - centerY) / itemHeight;
            boolean selected = i == mCurrentItem;
            mTextPaint.setColor(selected ? config.mThemeColor : NORMAL_TEXT_COLOR);
            mTextPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance * 0.3f)));
            CharSequence text = mAdapter.getItemText(i);
            if (text != null) {
                canvas.drawText(text.toString(), centerX, y + baselineShift, mTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownY = mLastY = event.getY();
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    setPosition(mPosition + (mLastY - y));
                }
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                    float vy = mVelocityTracker.getYVelocity();
                    if (Math.abs(vy) > mMinFling) {
                        mScroller.fling(0, Math.round(mPosition), 0, (int) -vy, 0, 0, 0, (int) maxPosition());
                        postInvalidateOnAnimation();
                    } else {
                        settle();
                    }
                } else {
                    // A tap on a row above or below the middle selects that row.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int rows = Math.round((event.getY() - centerY) / getItemHeight());
                    if (rows != 0) {
                        setCurrentItem(mCurrentItem + rows);
                    }
                    performClick();
                }
                recycleTracker();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                settle();
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    private void recycleTracker() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
