package cn.com.ralrezo.app.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip of items (the art-type shortcuts of the home page): {@link #initDatas}
 * lays out one view per adapter item, and a tap on an item is reported with its position.
 */
public class MyHScrollView extends HorizontalScrollView {

    private final LinearLayout mContainer;
    private OnItemClickListener mOnItemClickListener;

    public MyHScrollView(Context context) {
        this(context, null);
    }

    public MyHScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The scroll view holds exactly one child, this horizontal row, and the items go inside
        // it.
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the adapter's items, replacing the ones shown before. */
    public void initDatas(MyHScrollViewAdapter adapter) {
        // Earlier items are removed first, so a second call replaces the items instead of
        // appending to them.
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView means every item is inflated fresh; nothing is recycled.
            View item = adapter.getView(i, null, mContainer);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after initDatas still
                    // receives the clicks.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });
            mContainer.addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
