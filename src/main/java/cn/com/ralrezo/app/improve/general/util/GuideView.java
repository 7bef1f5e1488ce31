/*
 * Builds a translucent overlay that is added over the activity's content frame, clears a hole in
 * it around the target view and places the hint view beside that hole. The Builder writes straight
 * into one GuideView instance, and build() hands that same instance back. show() attaches the
 * overlay and registers a global-layout listener. The listener calls updatePositions on every
 * layout pass, which recomputes the hole rectangle that onDraw punches out. hide() removes the
 * listener and detaches the overlay; a tap does the same when mOnClickExit is true, and then calls
 * the callback.
 */
package cn.com.ralrezo.app.improve.general.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A one-time hint laid over a screen: the screen is dimmed except for a hole around a target view,
 * and a custom view (the hint text) is placed next to the target in a given {@link Direction}.
 * A tap calls the {@link OnClickCallback}, and closes the hint when "exit on click" is set. Built
 * with {@link Builder}; with {@link Builder#showOnce()} a hint that was shown once (remembered in
 * SharedPreferences per screen and target) is not shown again.
 */
public class GuideView extends FrameLayout {

    /**
     * One preferences file holds the flags of every show-once hint; each hint's key inside it
     * comes from getShowOnceKey.
     */
    private static final String PREFS = "guide_view";
    /**
     * ARGB colour: black with alpha 0xB2, so the screen stays visible but dimmed outside the hole.
     */
    private static final int BACKGROUND_COLOR = 0xB2000000;

    /** Where the hint goes relative to the target. */
    public enum Direction {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    /** The shape of the hole around the target. */
    public enum MyShape {
        CIRCULAR, ELLIPSE, RECTANGULAR
    }

    /** Told when the hint is tapped. */
    public interface OnClickCallback {
        void onClickedGuideView();
    }

    /**
     * CLEAR mode erases the pixels it draws over to transparent, which cuts the hole out of the
     * dim. Anti-aliasing smooths the hole's edge.
     */
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Hole rectangle in this overlay's own coordinates, written by updatePositions and read by
     * onDraw. It stays empty until the target is laid out, so until then only the dim is drawn.
     */
    private final RectF mHole = new RectF();
    /**
     * Reused buffers for getLocationInWindow, so layout passes do not allocate.
     */
    private final int[] mLocation = new int[2];
    private final int[] mSelfLocation = new int[2];

    private View mTargetView;
    private View mCustomGuideView;
    private Direction mDirection = Direction.BOTTOM;
    private MyShape mShape = MyShape.CIRCULAR;
    private boolean mOnClickExit = true;
    private OnClickCallback mOnClickCallback;
    /**
     * For a circular hole, zero or less means the radius is derived from the target's size.
     */
    private int mRadius;
    private int mOffsetX;
    private int mOffsetY;
    private int mHPadding;
    private int mVPadding;
    private boolean mShowOnce;
    /**
     * Guards show and hide, so a second show does not add the overlay twice and a second hide does
     * nothing.
     */
    private boolean mShowing;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

    private GuideView(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default; without this line neither the dim nor the hole
        // would be drawn.
        setWillNotDraw(false);
        // With a software layer the overlay draws into its own bitmap, so CLEAR erases only the
        // dim it painted and the screen beneath shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Being clickable, the overlay takes every tap, so views under the dim do not receive them
        // while the hint shows.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint is taken off before the callback runs, so the callback already sees
                // isShowing() as false.
                if (mOnClickExit) {
                    hide();
                }
                if (mOnClickCallback != null) {
                    mOnClickCallback.onClickedGuideView();
                }
            }
        });
    }

    /**
     * A view's context can be a wrapper around the activity, so the loop unwraps base contexts. It
     * returns null when no Activity is in the chain, for example for the application context.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Builds the key from the activity class and the target's id, or the target's class name when
     * it has no id. Two id-less targets of the same class on one screen therefore map to one key.
     */
    private String getShowOnceKey() {
        Activity activity = findActivity(getContext());
        String screen = activity != null ? activity.getClass().getName() : "";
        String target = mTargetView == null ? "none"
                : mTargetView.getId() != View.NO_ID ? String.valueOf(mTargetView.getId())
                : mTargetView.getClass().getName();
        return "guide_" + screen + "_" + target;
    }

    /** Whether this hint was shown before (for a show-once hint). */
    public boolean hasShown() {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(getShowOnceKey(), false);
    }

    /** Lays the hint over the screen (a show-once hint that was shown before stays hidden). */
    public void show() {
        // Without a target there is nothing to point at, so nothing is shown.
        if (mShowing || mTargetView == null) {
            return;
        }
        if (mShowOnce && hasShown()) {
            return;
        }
        // The overlay must be added to an activity's view tree; a missing or finishing activity
        // ends show() quietly.
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // android.R.id.content is the activity's content frame. Added as its last child, the
        // overlay is drawn above the other children at full size.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // The hint view stays a child of the overlay after hide(), so the parent check keeps a
        // later show() from adding it a second time.
        if (mCustomGuideView != null && mCustomGuideView.getParent() == null) {
            addView(mCustomGuideView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mShowing = true;
        // The flag is written when the hint appears, not when it is tapped, so a hint that was
        // shown and never tapped still counts as shown.
        if (mShowOnce) {
            getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putBoolean(getShowOnceKey(), true).apply();
        }
        // At this point the overlay and target may not be laid out yet, and updatePositions
        // returns early on zero widths. The listener redoes the placement once sizes exist and
        // after every later layout change.
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updatePositions();
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        updatePositions();
    }

    /** Takes the hint off the screen. */
    public void hide() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        // Calling remove on an observer that is no longer alive throws, hence the isAlive check.
        if (mLayoutListener != null && getViewTreeObserver().isAlive()) {
            getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutListener);
        }
        mLayoutListener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /** Places the hole on the target and the hint next to it. */
    private void updatePositions() {
        // Nothing can be placed before both the target and the overlay have a size.
        if (mTargetView == null || mTargetView.getWidth() == 0 || getWidth() == 0) {
            return;
        }
        mTargetView.getLocationInWindow(mLocation);
        getLocationInWindow(mSelfLocation);
        // Subtracting the overlay's own window position converts to overlay coordinates. Example:
        // target at (100, 300) in the window and overlay at (0, 75) gives left 100, top 225.
        float left = mLocation[0] - mSelfLocation[0];
        float top = mLocation[1] - mSelfLocation[1];
        float width = mTargetView.getWidth();
        float height = mTargetView.getHeight();
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        if (mShape == MyShape.CIRCULAR) {
            // Example: a 80×40 target with mRadius 0 and horizontal padding 10 gives r = 40 + 10 =
            // 50, a 100 px circle around the centre. The vertical padding is not used for circles.
            float r = mRadius > 0 ? mRadius : Math.max(width, height) / 2f + mHPadding;
            mHole.set(cx - r, cy - r, cx + r, cy + r);
        } else {
            // ELLIPSE and RECTANGULAR holes are the target's bounds grown by the horizontal and
            // vertical padding.
            mHole.set(left - mHPadding, top - mVPadding, left + width + mHPadding, top + height + mVPadding);
        }
        if (mCustomGuideView != null) {
            // On the first pass the hint view has not been laid out, so it is measured against the
            // overlay's size to learn its size. Later passes use its laid-out size.
            if (mCustomGuideView.getWidth() == 0) {
                mCustomGuideView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            }
            int gw = mCustomGuideView.getWidth() > 0 ? mCustomGuideView.getWidth() : mCustomGuideView.getMeasuredWidth();
            int gh = mCustomGuideView.getHeight() > 0 ? mCustomGuideView.getHeight() : mCustomGuideView.getMeasuredHeight();
            float x;
            float y;
            // Each direction puts the hint's edge against the matching edge of the hole. LEFT,
            // TOP, RIGHT and BOTTOM also centre it along the other axis.
            switch (mDirection) {
                case LEFT:
                    x = mHole.left - gw;
                    y = mHole.centerY() - gh / 2f;
                    break;
                case TOP:
                    x = mHole.centerX() - gw / 2f;
                    y = mHole.top - gh;
                    break;
                case RIGHT:
                    x = mHole.right;
                    y = mHole.centerY() - gh / 2f;
                    break;
                case LEFT_TOP:
                    x = mHole.left - gw;
                    y = mHole.top - gh;
                    break;
                case LEFT_BOTTOM:
                    x = mHole.left - gw;
                    y = mHole.bottom;
                    break;
                case RIGHT_TOP:
                    x = mHole.right;
                    y = mHole.top - gh;
                    break;
                case RIGHT_BOTTOM:
                    x = mHole.right;
                    y = mHole.bottom;
                    break;
                case BOTTOM:
                default:
                    x = mHole.centerX() - gw / 2f;
                    y = mHole.bottom;
                    break;
            }
            x += mOffsetX;
            y += mOffsetY;
            // Clamps the hint inside the overlay. Example: width 1080, hint width 400 and x = 900
            // gives min(900, 680) = 680. A hint wider than the overlay ends up at 0.
            x = Math.max(0, Math.min(x, getWidth() - gw));
            y = Math.max(0, Math.min(y, getHeight() - gh));
            // The hint sits at the frame's top-left, so setX and setY place it at absolute overlay
            // coordinates.
            mCustomGuideView.setX(x);
            mCustomGuideView.setY(y);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole overlay is dimmed first, and then the hole is erased from that dim.
        canvas.drawColor(BACKGROUND_COLOR);
        // A zero-width hole means updatePositions has not run with sizes yet, so the dim covers
        // everything.
        if (mHole.width() <= 0) {
            return;
        }
        switch (mShape) {
            case CIRCULAR:
                // A circular hole is always square, so half its width is the radius.
                canvas.drawCircle(mHole.centerX(), mHole.centerY(), mHole.width() / 2f, mClearPaint);
                break;
            case ELLIPSE:
                canvas.drawOval(mHole, mClearPaint);
                break;
            case RECTANGULAR:
            default:
                // mRadius is the corner radius here; zero gives square corners.
                canvas.drawRoundRect(mHole, mRadius, mRadius, mClearPaint);
                break;
        }
    }

    /** Builds a {@link GuideView}. */
    public static class Builder {
        /**
         * The view is created with the Builder and every setter writes into it. Each call to
         * build() returns this same view.
         */
        private final GuideView mGuideView;

        private Builder(Context context) {
            mGuideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        /** The view the hint points at. */
        public Builder setTargetView(View target) {
            mGuideView.mTargetView = target;
            return this;
        }

        /** The hint itself (e.g. a text bubble). */
        public Builder setCustomGuideView(View view) {
            mGuideView.mCustomGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            mGuideView.mDirection = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            mGuideView.mShape = shape;
            return this;
        }

        /** Whether a tap closes the hint. */
        public Builder setOnClickExit(boolean onClickExit) {
            mGuideView.mOnClickExit = onClickExit;
            return this;
        }

        public Builder setOnClickListener(OnClickCallback callback) {
            mGuideView.mOnClickCallback = callback;
            return this;
        }

        /** The circle's radius, or the corner radius of a rectangular hole (pixels). */
        public Builder setRadius(int radius) {
            mGuideView.mRadius = radius;
            return this;
        }

        /** Moves the hint by x / y pixels from its place. */
        public Builder setOffset(int x, int y) {
            mGuideView.mOffsetX = x;
            mGuideView.mOffsetY = y;
            return this;
        }

        /** How far the hole reaches beyond the target, horizontally and vertically (pixels). */
        public Builder setHV(int horizontal, int vertical) {
            mGuideView.mHPadding = horizontal;
            mGuideView.mVPadding = vertical;
            return this;
        }

        /** Shows the hint only the first time. */
        public Builder showOnce() {
            mGuideView.mShowOnce = true;
            return this;
        }

        public GuideView build() {
            return mGuideView;
        }
    }
}
