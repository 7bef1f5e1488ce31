package cn.com.ralrezo.app.improve.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ralrezo.app.improve.bean.House;

import java.util.List;

/**
 * The "related" block of a detail page: a title and the titles of up to a given number of related
 * listings.
 */
public class DetailAboutView extends LinearLayout {

    private final TextView mTitle;

    public DetailAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the title sits above one row per related listing.
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        addView(mTitle);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** Shows the titles of at most {@code maxCount} of these listings. */
    public void setAbout(List<House> abouts, int maxCount) {
        // A null list, or a maxCount of 0 or less, adds nothing. Rows are appended, so a second
        // call adds below the first set rather than replacing it.
        for (int i = 0; abouts != null && i < abouts.size() && i < maxCount; i++) {
            TextView item = new TextView(getContext());
            item.setText(abouts.get(i).getTitle());
            addView(item);
        }
    }
}
