/*
 * Builds at most seven item views from the adapter into a private LinearLayout that is never
 * attached to the window; the wheel measures, lays out and draws that layout itself, shifted
 * vertically. The pieces run as follows: mCurrentItem is the centred item and mScrollOffset is how
 * far, in pixels, the drawn items are pulled from rest. doScroll turns offset into item changes,
 * and a Scroller feeds it per-frame deltas during flings and animated turns. When such a scroll
 * ends, justify snaps the remainder onto an item, and a second Scroller run finishes at offset
 * zero.
 */
package cn.com.ralrezo.app.improve.general.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import cn.com.ralrezo.app.improve.general.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items (e.g. provinces and cities): the item in the middle band is the
 * current one. It is dragged or flung and then settles on an item; a tap on an item turns the
 * wheel to it. Items come from a {@link WheelViewAdapter}. Listeners hear about changes of the
 * current item ({@link OnWheelChangedListener}).
 */
public class WheelView extends View {

    /**
     * With 5 rows, halfVisible() is 2: two rows above the centre band and two below.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    private static final int SCROLL_DURATION = 300;
    /**
     * Translucent white, fading to transparent, so the rows away from the centre band appear
     * faded.
     */
    private static final int SHADOW_COLOR = 0xC0FFFFFF;
    private static final int CENTER_LINE_COLOR = 0xFFDADADA;

    private WheelViewAdapter mAdapter;
    /**
     * Kept between 0 and count - 1 by invalidateWheel and setCurrentItem, and 0 when the adapter
     * is empty.
     */
    private int mCurrentItem;
    /**
     * Zero means unknown; onMeasure sets it, and invalidateWheel(true) clears it so it is measured
     * again.
     */
    private int mItemHeight;
    /**
     * Positive values move the drawn items down, towards earlier items. After each doScroll its
     * size is below one item height, or exactly one at the ends.
     */
    private float mScrollOffset;

    /**
     * It is never added to the view tree, so layoutItems measures and lays it out by hand, and
     * onDraw draws it.
     */
    private final LinearLayout mItemsLayout;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final Paint mLinePaint = new Paint();
    private final GradientDrawable mTopShadow;
    private final GradientDrawable mBottomShadow;
    private VelocityTracker mVelocityTracker;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /**
     * True while the snap animation started by justify runs, so its end calls finishScrolling
     * rather than justify again.
     */
    private boolean mJustifying;
    /**
     * The Scroller reports absolute positions counted from 0, and each step feeds only the change
     * since the previous one.
     */
    private int mLastScrollerY;
    /**
     * Set whenever the children are replaced; the next draw then lays them out before drawing.
     */
    private boolean mItemsDirty = true;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLinePaint.setColor(CENTER_LINE_COLOR);
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{SHADOW_COLOR, 0x00FFFFFF});
        mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{SHADOW_COLOR, 0x00FFFFFF});
    }

    // ---------------------------------------------------------------- settings

    public void setViewAdapter(WheelViewAdapter adapter) {
        // A new adapter restarts at its first item, and clearing caches makes the item height be
        // measured again from the new items.
        mAdapter = adapter;
        mCurrentItem = 0;
        mScrollOffset = 0;
        invalidateWheel(true);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Makes that item the current one, turning the wheel to it when animated. */
    public void setCurrentItem(int index, boolean animated) {
        // Empty adapters, out-of-range indexes and the current index itself are ignored, and no
        // listener is told.
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            return;
        }
        if (index == mCurrentItem) {
            return;
        }
        // An animated turn needs a known item height to compute its distance. Otherwise the wheel
        // jumps at once, tells listeners and rebuilds the items around the new index.
        if (animated && mItemHeight > 0) {
            int itemsToScroll = index - mCurrentItem;
            scroll(itemsToScroll, SCROLL_DURATION);
        } else {
            // Callers mid-scroll (doScroll) must save the offset before this call, because it is
            // reset here.
            mScrollOffset = 0;
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChangingListeners(old, mCurrentItem);
            invalidateWheel(false);
        }
    }

    /** Turns the wheel by that many items. */
    public void scroll(int itemsToScroll, int time) {
        mScroller.forceFinished(true);
        mLastScrollerY = 0;
        mJustifying = false;
        // The distance is negative because positive offset means earlier items. Example: current
        // 3, target 5, height 100, offset 20 gives -200 - 20 = -220; doScroll turns 20 - 220 =
        // -200 into two items forward with offset 0.
        mScroller.startScroll(0, 0, 0, (int) (-itemsToScroll * mItemHeight - mScrollOffset), time);
        runScroller();
    }

    /** Rebuilds the shown items. */
    public void invalidateWheel(boolean clearCaches) {
        // After a data change the current index is pulled back into range, or reset to 0 when
        // nothing is left.
        int count = getItemsCount();
        if (count == 0) {
            mCurrentItem = 0;
        } else if (mCurrentItem >= count) {
            mCurrentItem = count - 1;
        }
        if (clearCaches) {
            mItemHeight = 0;
        }
        rebuildItems();
        requestLayout();
        invalidate();
    }

    // ---------------------------------------------------------------- listeners

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // A copy is iterated, so a listener may add listeners while being notified.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    // ---------------------------------------------------------------- items

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int halfVisible() {
        return VISIBLE_ITEMS / 2;
    }

    /** The first index (possibly out of range) of the built items. */
    private int firstBuiltIndex() {
        // One row beyond the visible half on each side fills the gap while the offset is non-zero.
        // Example: current 10 builds indexes 7 to 13, seven views.
        return mCurrentItem - halfVisible() - 1;
    }

    private void rebuildItems() {
        mItemsDirty = true;
        mItemsLayout.removeAllViews();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int first = firstBuiltIndex();
        int last = mCurrentItem + halfVisible() + 1;
        for (int i = first; i <= last; i++) {
            View view = null;
            // Indexes before the first or after the last item get empty views, which keeps seven
            // rows, so the centre row is always the fourth child.
            if (i >= 0 && i < count) {
                view = mAdapter.getItem(i, null, mItemsLayout);
            } else {
                view = mAdapter.getEmptyItem(null, mItemsLayout);
            }
            // A plain View keeps the row count when the adapter gives nothing.
            if (view == null) {
                view = new View(getContext());
            }
            mItemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The current item's view is measured at the wheel's width, and the result is never below half
     * the 40 dp default. Example: density 2 gives default 80 and a minimum of 40.
     */
    private int measureItemHeight(int width) {
        int defaultHeight = (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        if (getItemsCount() == 0) {
            return defaultHeight;
        }
        View sample = mAdapter.getItem(mCurrentItem, null, mItemsLayout);
        if (sample == null) {
            return defaultHeight;
        }
        sample.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Without a width yet, the sample is measured unconstrained.
        sample.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0),
                width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return Math.max(sample.getMeasuredHeight(), defaultHeight / 2);
    }

    /**
     * Every row is forced to mItemHeight, so the layout is exactly rows × mItemHeight tall, which
     * onDraw's centring relies on.
     */
    private void layoutItems(int width) {
        int childSpecW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
            View child = mItemsLayout.getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            lp.height = mItemHeight;
            child.setLayoutParams(lp);
        }
        mItemsLayout.measure(childSpecW, MeasureSpec.makeMeasureSpec(
                mItemHeight * mItemsLayout.getChildCount(), MeasureSpec.EXACTLY));
        mItemsLayout.layout(0, 0, width, mItemHeight * mItemsLayout.getChildCount());
        mItemsDirty = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For a wrapping width, the rows are measured unconstrained and their width plus padding
        // is used, capped by the AT_MOST size.
        if (widthMode != MeasureSpec.EXACTLY) {
            mItemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int wanted = mItemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            width = widthMode == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height;
        // A fixed height is split into five rows. Example: 500 px gives rows of 100 px, never less
        // than 1.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            mItemHeight = Math.max(1, height / VISIBLE_ITEMS);
        } else {
            // Otherwise a known item height is kept, and the wheel asks for five rows. An AT_MOST
            // cap can make it shorter than that.
            if (mItemHeight <= 0) {
                mItemHeight = measureItemHeight(width);
            }
            height = mItemHeight * VISIBLE_ITEMS;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rows are laid out again with each layout of the wheel.
        layoutItems(right - left);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (getItemsCount() > 0 && mItemHeight > 0) {
            // Rows rebuilt since the last layout, for example by setCurrentItem or doScroll, or a
            // changed width, need layout before drawing.
            if (mItemsDirty || mItemsLayout.getWidth() != width) {
                layoutItems(width);
            }
            // The current item is child halfVisible() + 1 = 3 of the built rows, so its top is 3 ×
            // mItemHeight.
            float centerItemTop = (halfVisible() + 1) * mItemHeight;
            // Shifts the rows so the middle of child 3 sits at the view's middle, plus the offset.
            // Example: height 500 and rows of 100 give dy = 250 - 350 = -100, putting child 3 at
            // 200–300, which is the band.
            float dy = height / 2f - (centerItemTop + mItemHeight / 2f) + mScrollOffset;
            canvas.save();
            canvas.translate(0, dy);
            mItemsLayout.draw(canvas);
            canvas.restore();
        }
        // The centre band is one item tall around the middle; its lines and the shadows outside it
        // are drawn over the rows.
        float bandTop = height / 2f - mItemHeight / 2f;
        float bandBottom = height / 2f + mItemHeight / 2f;
        canvas.drawLine(0, bandTop, width, bandTop, mLinePaint);
        canvas.drawLine(0, bandBottom, width, bandBottom, mLinePaint);
        // The shadows fill from each edge to the band, so there are none when one item fills the
        // view.
        int shadowHeight = (int) bandTop;
        if (shadowHeight > 0) {
            mTopShadow.setBounds(0, 0, width, shadowHeight);
            mTopShadow.draw(canvas);
            mBottomShadow.setBounds(0, height - shadowHeight, width, height);
            mBottomShadow.draw(canvas);
        }
    }

    // ---------------------------------------------------------------- scrolling

    private void finishScrolling() {
        // Called when the wheel has settled on an item, so the remaining offset of at most 1 px is
        // dropped.
        mScrollOffset = 0;
        invalidate();
    }

    /** Moves the wheel by delta pixels (positive: towards the earlier items). */
    private void doScroll(float delta) {
        int count = getItemsCount();
        if (count == 0 || mItemHeight <= 0) {
            return;
        }
        // Example: height 100, current 5, offset 30 and delta 90 give offset 120. One item moved
        // makes position 4, and the kept offset is 120 - 100 = 20. The int cast truncates toward
        // zero, so the remainder keeps the offset's sign.
        mScrollOffset += delta;
        int itemsMoved = (int) (mScrollOffset / mItemHeight);
        int pos = mCurrentItem - itemsMoved;
        // Past the ends, the move is limited to reach the first or last item, and the leftover
        // offset is kept and then clamped below.
        if (pos < 0) {
            itemsMoved = mCurrentItem;
            pos = 0;
        } else if (pos >= count) {
            itemsMoved = mCurrentItem - count + 1;
            pos = count - 1;
        }
        // setCurrentItem(pos, false) resets mScrollOffset to 0, so the offset is saved first and
        // reduced by the items moved afterwards.
        float offset = mScrollOffset;
        if (pos != mCurrentItem) {
            setCurrentItem(pos, false);
        }
        mScrollOffset = offset - itemsMoved * mItemHeight;
        // do not pull past the ends by more than one item
        if (mCurrentItem == 0 && mScrollOffset > mItemHeight) {
            mScrollOffset = mItemHeight;
        } else if (mCurrentItem == count - 1 && mScrollOffset < -mItemHeight) {
            mScrollOffset = -mItemHeight;
        }
        invalidate();
    }

    private void justify() {
        // Offsets of 1 px or less are simply dropped; larger ones are animated away.
        if (Math.abs(mScrollOffset) > 1) {
            mJustifying = true;
            mLastScrollerY = 0;
            int offset = Math.round(mScrollOffset);
            int count = getItemsCount();
            // By default the snap goes back to the current item, undoing the offset.
            int target = -offset;
            // Beyond half an item, the snap goes to the neighbour instead, if one exists. Example:
            // height 100 and offset 70 with an earlier item give target 100 - 70 = 30, bringing
            // the offset to 100, which doScroll turns into the previous item at offset 0.
            if (Math.abs(offset) > mItemHeight / 2) {
                boolean towardsEarlier = offset > 0;
                boolean canMove = towardsEarlier ? mCurrentItem > 0 : mCurrentItem < count - 1;
                if (canMove) {
                    target = towardsEarlier ? mItemHeight - offset : -mItemHeight - offset;
                }
            }
            mScroller.startScroll(0, 0, 0, target, SCROLL_DURATION);
            runScroller();
        } else {
            mJustifying = false;
            finishScrolling();
        }
    }

    /** Steps a running scroll once per animation frame. */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            // This is false once the Scroller has been stopped, for example by a touch down, which
            // ends the chain of posted steps.
            if (mScroller.computeScrollOffset()) {
                int currY = mScroller.getCurrY();
                int delta = currY - mLastScrollerY;
                mLastScrollerY = currY;
                if (delta != 0) {
                    doScroll(delta);
                }
                if (mScroller.isFinished()) {
                    onScrollerFinished();
                } else {
                    // The step is posted again for the next animation frame until the Scroller
                    // reports it has finished.
                    ViewCompat.postOnAnimation(WheelView.this, this);
                }
            }
        }
    };

    private void runScroller() {
        // Removing a pending step first keeps two chains from driving the same Scroller together.
        removeCallbacks(mScrollStep);
        ViewCompat.postOnAnimation(this, mScrollStep);
    }

    /**
     * A fling or an animated turn ends in justify to snap onto an item; the snap's own end then
     * finishes at offset zero.
     */
    private void onScrollerFinished() {
        mLastScrollerY = 0;
        if (mJustifying) {
            mJustifying = false;
            finishScrolling();
        } else {
            justify();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still consumes touches, but does nothing with them.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the vertical drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Touching stops a running fling or snap at its current offset.
                mScroller.forceFinished(true);
                mJustifying = false;
                mDownY = mLastY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Movement only becomes a drag after passing the touch slop, so small movements
                // still count as a tap.
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    doScroll(y - mLastY);
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Velocity is in pixels per second. The fling runs from 0 with very wide
                    // bounds, so the Scroller does not stop it; doScroll keeps it at the list's
                    // ends, and justify snaps when it stops.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    mLastScrollerY = 0;
                    if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                        mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        runScroller();
                    } else {
                        justify();
                    }
                } else {
                    // A tap turns the wheel by the rounded number of rows between the tap and the
                    // middle. Example: height 500, rows of 100 and a tap at y 430 give 1.8,
                    // rounded to 2 items forward. A tap in the band does not move the wheel.
                    int items = Math.round((event.getY() - getHeight() / 2f) / Math.max(1, mItemHeight));
                    int target = mCurrentItem + items;
                    if (items != 0 && target >= 0 && target < getItemsCount()) {
                        setCurrentItem(target, true);
                    }
                    // Reports the tap as a click, so click listeners and accessibility services
                    // are told.
                    performClick();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still snaps onto an item, so the wheel is not left between two
                // rows.
                if (mDragging) {
                    justify();
                }
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // Returning true for every event keeps the whole gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The tracker goes back to the system pool, and the null makes the next gesture obtain a fresh
     * one.
     */
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
