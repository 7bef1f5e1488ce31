package cn.com.ralrezo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "send SMS code" button: {@link #start()} disables it and counts down the seconds until a new
 * code may be asked for ("60秒后重发" ... ), then shows its original text again and enables it.
 */
public class TimeButtonV1 extends Button {

    private static final int TOTAL_SECONDS = 60;

    private int mLeft;
    private CharSequence mOriginalText;
    private boolean mCounting;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // One tick per second: the text shows 60 at start, then 59 down to 1, and the original
            // text returns after 60 seconds.
            mLeft--;
            if (mLeft <= 0) {
                stop();
            } else {
                setText(mLeft + "秒后重发");
                postDelayed(this, 1000);
            }
        }
    };

    public TimeButtonV1(Context context) {
        super(context);
    }

    public TimeButtonV1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButtonV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts the countdown; the button stays disabled until it ends. */
    public void start() {
        // A second start while counting is ignored, so the saved text is never the countdown text.
        if (mCounting) {
            return;
        }
        mCounting = true;
        mOriginalText = getText();
        mLeft = TOTAL_SECONDS;
        setEnabled(false);
        setText(mLeft + "秒后重发");
        postDelayed(mTick, 1000);
    }

    /** Ends the countdown at once. */
    public void stop() {
        // Removing the callback is unconditional, so stop may be called at any time; a second call
        // changes nothing.
        removeCallbacks(mTick);
        if (mCounting) {
            mCounting = false;
            setText(mOriginalText);
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching ends the ticks, so no posted tick outlives the window.
        stop();
        super.onDetachedFromWindow();
    }
}
