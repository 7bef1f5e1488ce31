package cn.com.ralrezo.app.improve.general.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter whose items are texts ({@link #getItemText(int)}): each item is a centred
 * TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Opaque ARGB grey: the top byte FF is full alpha, and the three colour bytes are equal.
     */
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /** The item text size, in sp. */
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;

    private int textColor = DEFAULT_TEXT_COLOR;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** The text of the item at that index (null when out of range). */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index outside the items gives null rather than a view, so callers of getItem must
        // handle null.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is reused as it is; a new one is made only when none is passed in.
        if (convertView == null) {
            convertView = getView();
        }
        // Only TextViews are filled and styled; a recycled view of any other type is returned
        // untouched.
        if (convertView instanceof TextView) {
            TextView textView = (TextView) convertView;
            CharSequence text = getItemText(index);
            // Null text becomes an empty string, so a recycled view never keeps the previous
            // item's text.
            textView.setText(text == null ? "" : text);
            // Styling runs on every bind, so a colour set later through setTextColor also reaches
            // recycled views.
            configureTextView(textView);
        }
        return convertView;
    }

    /** No empty items of its own: the wheel fills in blanks. */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return convertView;
    }

    /** Styles an adapter-made item. */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        // Each item is exactly one line high, which keeps all wheel rows the same height.
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    /**
     * The 6dp vertical padding is converted to pixels and truncated by the cast: density 1.75
     * gives 10.5, so 10px.
     */
    private View getView() {
        TextView textView = new TextView(context);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, pad, 0, pad);
        return textView;
    }

    /** The items never change, so no observer is ever told anything. */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
