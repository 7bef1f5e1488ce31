package cn.com.ralrezo.app.improve.wheelpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A wheel that picks one of a list of values (e.g. 硕士 / 博士): the value in the middle is the
 * selected one. It is dragged or flung and settles on a value, then reports it to its
 * {@link OnItemSelectedListener}. The values come from {@link #setData(List)} or from the layout's
 * {@code android:entries}. Curved mode shrinks the values away from the middle; atmospheric mode
 * fades them.
 */
public class WheelPicker extends View implements IDebug {

    private static final String TAG = "WheelPicker";
    private static final int DEFAULT_VISIBLE = 5;
    private static final int SNAP_DURATION = 250;

    private final List<Object> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;

    private int mVisibleCount = DEFAULT_VISIBLE;
    private int mItemTextColor = 0xFF888888;
    private int mSelectedItemTextColor = 0xFF333333;
    private float mItemTextSize;
    private int mItemHeight;
    private boolean mCurved;
    private boolean mAtmospheric;
    private boolean mDebug;

    /** How far the wheel is turned, in pixels: the selected value is scrollY / itemHeight. */
    private int mScrollY;
    private int mSelectedPosition;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;
    private OnItemSelectedListener mListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mItemTextSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        mItemHeight = (int) (40 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            CharSequence[] entries = a.getTextArray(0);
            a.recycle();
            if (entries != null) {
                mData.addAll(Arrays.asList((Object[]) entries));
            }
        }
    }

    /** The values shown (their toString() is drawn); the first becomes selected. */
    public void setData(List<?> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mScroller.forceFinished(true);
        mSelectedPosition = 0;
        mScrollY = 0;
        requestLayout();
        invalidate();
    }

    public List<Object> getData() {
        return new ArrayList<>(mData);
    }

    /** Selects that value without telling the listener. */
    public void setSelectedItemPosition(int position) {
        if (mData.isEmpty()) {
            return;
        }
        position = Math.max(0, Math.min(position, mData.size() - 1));
        mScroller.forceFinished(true);
        mSelectedPosition = position;
        mScrollY = position * mItemHeight;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return mSelectedPosition;
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextColor(int color) {
        mItemTextColor = color;
        invalidate();
    }

    /** The values' text size, in pixels. */
    public void setItemTextSize(float size) {
        mItemTextSize = size;
        requestLayout();
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        mVisibleCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /** Values away from the middle fade out. */
    public void setAtmospheric(boolean atmospheric) {
        mAtmospheric = atmospheric;
        invalidate();
    }

    /** Values away from the middle shrink, as on a drum. */
    public void setCurved(boolean curved) {
        mCurved = curved;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(mItemTextSize);
        float maxWidth = 0;
        for (Object item : mData) {
            maxWidth = Math.max(maxWidth, mPaint.measureText(String.valueOf(item)));
        }
        int wantedWidth = (int) maxWidth + getPaddingLeft() + getPaddingRight();
        int wantedHeight = mItemHeight * mVisibleCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        mPaint.setTextSize(mItemTextSize);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = mVisibleCount / 2f + 1;
        int first = Math.max(0, (int) Math.floor(mScrollY / (float) mItemHeight - half));
        int last = Math.min(mData.size() - 1, (int) Math.ceil(mScrollY / (float) mItemHeight + half));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        for (int i = first; i <= last; i++) {
            float offset = i * mItemHeight - mScrollY;
            float distance = Math.abs(offset) / (mItemHeight * half);
            if (distance > 1f) {
                continue;
            }
            float y = centerY + offset;
            float scale = 1f;
            if (mCurved) {
                scale = (float) Math.cos(distance * Math.PI / 2 * 0.8);
                y = centerY + (float) Math.sin(offset / (mItemHeight * half) * Math.PI / 2) * mItemHeight * half * 0.8f;
            }
            boolean selected = Math.abs(offset) < mItemHeight / 2f;
            mPaint.setColor(selected ? mSelectedItemTextColor : mItemTextColor);
            int alpha = 255;
            if (mAtmospheric) {
                alpha = (int) (255 * Math.max(0.15f, 1f - distance));
            }
            mPaint.setAlpha(alpha);
            canvas.save();
            canvas.scale(1f, scale, centerX, y);
            canvas.drawText(String.valueOf(mData.get(i)), centerX, y + baselineShift, mPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mScroller.forceFinished(true);
                mDownY = mLastY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    scrollByPixels((int) (mLastY - y));
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mScroller.fling(0, mScrollY, 0, -velocity, 0, 0, 0, maxScroll());
                        int finalY = snap(mScroller.getFinalY());
                        mScroller.setFinalY(finalY);
                        runScroller();
                    } else {
                        snapToNearest();
                    }
                } else {
                    // a tap above or below the middle turns the wheel to that value
                    float centerY = getHeight() / 2f;
                    int items = Math.round((event.getY() - centerY) / mItemHeight);
                    int target = Math.max(0, Math.min(mData.size() - 1, mSelectedPosition + items));
                    mScroller.startScroll(0, mScrollY, 0, target * mItemHeight - mScrollY, SNAP_DURATION);
                    runScroller();
                    performClick();
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToNearest();
                recycleTracker();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private int maxScroll() {
        return Math.max(0, (mData.size() - 1) * mItemHeight);
    }

    private int snap(int scrollY) {
        int position = Math.round(scrollY / (float) mItemHeight);
        position = Math.max(0, Math.min(position, mData.size() - 1));
        return position * mItemHeight;
    }

    private void scrollByPixels(int dy) {
        mScrollY = Math.max(-mItemHeight, Math.min(maxScroll() + mItemHeight, mScrollY + dy));
        invalidate();
    }

    private void snapToNearest() {
        int target = snap(mScrollY);
        if (target != mScrollY) {
            mScroller.startScroll(0, mScrollY, 0, target - mScrollY, SNAP_DURATION);
            runScroller();
        } else {
            onSettled();
        }
    }

    /** Steps a running scroll once per animation frame. */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                mScrollY = mScroller.getCurrY();
                invalidate();
                if (mScroller.isFinished()) {
                    mScrollY = snap(mScrollY);
                    onSettled();
                } else {
                    ViewCompat.postOnAnimation(WheelPicker.this, this);
                }
            }
        }
    };

    private void runScroller() {
        removeCallbacks(mScrollStep);
        ViewCompat.postOnAnimation(this, mScrollStep);
    }

    private void onSettled() {
        int position = Math.max(0, Math.min(mData.size() - 1, Math.round(mScrollY / (float) mItemHeight)));
        mSelectedPosition = position;
        if (mDebug) {
            Log.d(TAG, "selected " + position + ": " + mData.get(position));
        }
        if (mListener != null) {
            mListener.onItemSelected(this, mData.get(position), position);
        }
    }

    /** Told which value the wheel settled on. */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
