/*
 * A TextView styled in code as a rounded red badge by the three-argument constructor, which the
 * other two reach with a null attribute set and the platform text view style. It starts at count
 * 0, so it stays gone until a positive count is set.
 */
package cn.com.ralrezo.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small red badge with a white count (for unread messages); a count of 0 or less hides it and
 * counts above 99 show "99+".
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are dp times density, so on density 3 the corner radius is 27 px and the minimum
        // size 54 px. An 18 dp badge with 9 dp corners is round.
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#F44336"));
        bg.setCornerRadius(9 * density);
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        int pad = (int) (4 * density);
        setPadding(pad, 0, pad, 0);
        setBadgeCount(0);
    }

    public void setBadgeCount(int count) {
        if (count <= 0) {
            setText("");
            setVisibility(GONE);
        } else {
            setText(count > 99 ? "99+" : String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }
}
