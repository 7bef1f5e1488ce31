package cn.com.ralrezo.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state view laid over a list: loading (a spinner), a network error or "no data" (a message;
 * tapping it calls the layout's click listener, e.g. to reload), or hidden. The list bases set it
 * with {@link #setErrorType(int)}: 1 network error, 2 loading, 3 no data, 4 hidden.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar mLoading;
    private final TextView mMessage;
    private OnClickListener mListener;
    private int mErrorState = NETWORK_LOADING;
    private String mNoDataContent = "暂无内容";
    private String mErrorContent = "网络异常，点击重新加载";

    /**
     * With this single constructor the view comes from XML inflation or a call passing attributes.
     */
    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Clickable so taps on the state view do not reach the list underneath.
        setClickable(true);
        mLoading = new ProgressBar(context);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.parseColor("#8A8A8A"));
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessage.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mMessage.setPadding(pad, pad, pad, pad);
        addView(mMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Taps go through onClick's state filter. A later setOnClickListener from outside would
        // replace it, so callers use setOnLayoutClickListener.
        super.setOnClickListener(this);
        // Starts in the loading state.
        setErrorType(NETWORK_LOADING);
    }

    /** One of {@link #NETWORK_ERROR}, {@link #NETWORK_LOADING}, {@link #NODATA}, {@link #HIDE_LAYOUT}. */
    public void setErrorType(int type) {
        // Stored even when unknown; an unknown type hides the layout like HIDE_LAYOUT.
        mErrorState = type;
        switch (type) {
            case NETWORK_ERROR:
                setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                mMessage.setVisibility(VISIBLE);
                mMessage.setText(mErrorContent);
                break;
            case NETWORK_LOADING:
                setVisibility(VISIBLE);
                mLoading.setVisibility(VISIBLE);
                mMessage.setVisibility(GONE);
                break;
            case NODATA:
                setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                mMessage.setVisibility(VISIBLE);
                mMessage.setText(mNoDataContent);
                break;
            case HIDE_LAYOUT:
            // Only the outer layout is hidden. The children keep their last visibility until the
            // next state sets them.
            default:
                setVisibility(GONE);
                break;
        }
    }

    /** The message shown when there is nothing to list. */
    public void setNoDataContent(String content) {
        mNoDataContent = content;
        // Updates the shown text at once only in NODATA. Otherwise the text is used the next time
        // NODATA is set.
        if (mErrorState == NODATA) {
            mMessage.setText(content);
        }
    }

    /** The message shown after a failed request. */
    public void setErrorMessage(String message) {
        mErrorContent = message;
        if (mErrorState == NETWORK_ERROR) {
            mMessage.setText(message);
        }
    }

    /** Called when the error or "no data" message is tapped. */
    public void setOnLayoutClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps while loading are ignored, so a reload cannot start during a load.
        if (mListener != null && (mErrorState == NETWORK_ERROR || mErrorState == NODATA)) {
            mListener.onClick(v);
        }
    }
}
