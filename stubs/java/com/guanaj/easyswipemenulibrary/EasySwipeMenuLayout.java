// Stand-in for EasySwipeMenuLayout (com.guanaj.easyswipemenulibrary), which no registry serves.
package com.guanaj.easyswipemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

/**
 * A row whose content swipes left to uncover a menu on its right. Without custom XML attributes
 * the children are taken by order: the FIRST child is the content (full width), the SECOND child
 * (optional) is the right menu (its own width, laid out just right of the content).
 * Swiping left past half the menu width opens it, otherwise it closes again; tapping the content
 * while the menu is open closes the menu. Only one row of the app is open at a time.
 */
public class EasySwipeMenuLayout extends ViewGroup {

    private static WeakReference<EasySwipeMenuLayout> sOpened;

    private final int mTouchSlop;
    private final Scroller mScroller;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    private boolean mCloseOnUp;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs argument only goes to the ViewGroup constructor here, so the library's own XML
     * attributes, which name the content and menu children and turn left or right swiping on or
     * off, are never read, and no left menu exists.
     */
    public EasySwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        setClickable(true);
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getRightMenuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getRightMenuView();
        if (menu == null || menu.getVisibility() == GONE) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
        return menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    /** True when no menu is open, so a tap on the content should act. */
    public boolean contentCanClick() {
        return getScrollX() == 0 && mScroller.isFinished();
    }

    /** Closes the menu at once. */
    public void resetStatus() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        scrollTo(0, 0);
        if (sOpened != null && sOpened.get() == this) {
            sOpened = null;
        }
    }

    private void smoothOpen() {
        EasySwipeMenuLayout other = sOpened == null ? null : sOpened.get();
        if (other != null && other != this) {
            other.resetStatus();
        }
        sOpened = new WeakReference<>(this);
        smoothScrollTo(getMenuWidth());
    }

    private void smoothClose() {
        if (sOpened != null && sOpened.get() == this) {
            sOpened = null;
        }
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    // ------------------------------------------------------------------ measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        int contentWidth = 0;
        View content = getContentView();
        View menu = getRightMenuView();
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            maxHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            contentWidth = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        if (menu != null && menu.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            int childHeightSpec;
            if (lp.height == LayoutParams.MATCH_PARENT && maxHeight > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, maxHeight - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height);
            }
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, menu.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxHeight += getPaddingTop() + getPaddingBottom();
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(Math.max(maxHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getContentView();
        int contentRight = left;
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
            contentRight = cl + content.getMeasuredWidth() + lp.rightMargin;
        }
        View menu = getRightMenuView();
        if (menu != null && menu.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) menu.getLayoutParams();
            int ml = contentRight + lp.leftMargin;
            int mt = top + lp.topMargin;
            menu.layout(ml, mt, ml + menu.getMeasuredWidth(), mt + menu.getMeasuredHeight());
        }
        if (getScrollX() > getMenuWidth()) {
            scrollTo(getMenuWidth(), 0);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mCloseOnUp = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                EasySwipeMenuLayout other = sOpened == null ? null : sOpened.get();
                if (other != null && other != this) {
                    other.smoothClose();
                }
                // A tap on the content of an open row only closes the menu.
                if (getScrollX() > 0 && ev.getX() + getScrollX() < getWidth()) {
                    mCloseOnUp = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (getMenuWidth() > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!mDragging) {
                    float dx = ev.getX() - mDownX;
                    if (getMenuWidth() > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                        mDragging = true;
                        mCloseOnUp = false;
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                if (mDragging) {
                    int delta = (int) (mLastX - ev.getX());
                    int x = Math.max(0, Math.min(getMenuWidth(), getScrollX() + delta));
                    scrollTo(x, 0);
                }
                mLastX = ev.getX();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (getScrollX() > getMenuWidth() / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                } else if (mCloseOnUp) {
                    mCloseOnUp = false;
                    smoothClose();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (sOpened != null && sOpened.get() == this) {
            sOpened = null;
        }
        super.onDetachedFromWindow();
    }
}
