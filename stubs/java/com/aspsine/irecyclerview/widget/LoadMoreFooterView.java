// Stand-in for IRecyclerView's load-more footer (com.aspsine.irecyclerview.widget.LoadMoreFooterView), which no registry serves.
package com.aspsine.irecyclerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer shown under the list: a spinner with "正在加载..." while loading, a tappable error
 * line, "没有更多了" at the end, "暂无数据" for an empty list, and nothing (zero height) when GONE.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END, NO_DATA
    }

    /** Told when the user taps the footer while it shows an error. */
    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }

    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_ERROR = "加载失败，点击重试";
    private static final String TEXT_THE_END = "没有更多了";
    private static final String TEXT_NO_DATA = "暂无数据";

    private Status mStatus = Status.GONE;
    private LinearLayout mContent;
    private ProgressBar mProgress;
    private TextView mText;
    private OnRetryListener mOnRetryListener;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = dp(12);
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(pad, pad, pad, pad);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(dp(20), dp(20));
        plp.rightMargin = dp(8);
        mContent.addView(mProgress, plp);
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContent.addView(mText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStatus == Status.ERROR && mOnRetryListener != null) {
                    mOnRetryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });
        apply(null);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    public void setStatus(Status status) {
        setStatus(status, null);
    }

    /** The message replaces the default text (used for ERROR). */
    public void setStatus(Status status, String message) {
        mStatus = status == null ? Status.GONE : status;
        apply(message);
    }

    private void apply(String message) {
        switch (mStatus) {
            case LOADING:
                mContent.setVisibility(VISIBLE);
                mProgress.setVisibility(VISIBLE);
                mText.setText(message != null ? message : TEXT_LOADING);
                break;
            case ERROR:
                mContent.setVisibility(VISIBLE);
                mProgress.setVisibility(View.GONE);
                mText.setText(message != null && message.length() > 0 ? message + "，点击重试" : TEXT_ERROR);
                break;
            case THE_END:
                mContent.setVisibility(VISIBLE);
                mProgress.setVisibility(View.GONE);
                mText.setText(message != null ? message : TEXT_THE_END);
                break;
            case NO_DATA:
                mContent.setVisibility(VISIBLE);
                mProgress.setVisibility(View.GONE);
                mText.setText(message != null ? message : TEXT_NO_DATA);
                break;
            case GONE:
            default:
                mText.setText("");
                mContent.setVisibility(View.GONE);
                break;
        }
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
