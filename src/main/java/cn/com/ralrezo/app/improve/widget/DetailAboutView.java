package cn.com.ralrezo.app.improve.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.House;

import java.util.List;

/**
 * The "related" block of a detail page: a title and the titles of up to a given number of related
 * listings; it is hidden when there are none.
 */
public class DetailAboutView extends LinearLayout {

    private final TextView mTitle;
    private final LinearLayout mLayAbouts;

    public DetailAboutView(Context context) {
        this(context, null);
    }

    public DetailAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.lay_detail_about_view, this, true);
        mTitle = (TextView) findViewById(R.id.detail_about_title);
        mLayAbouts = (LinearLayout) findViewById(R.id.detail_about_list);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** Shows the titles of at most {@code maxCount} of these listings. */
    public void setAbout(List<House> abouts, int maxCount) {
        mLayAbouts.removeAllViews();
        if (abouts == null || abouts.isEmpty() || maxCount <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int count = Math.min(maxCount, abouts.size());
        for (int i = 0; i < count; i++) {
            House about = abouts.get(i);
            TextView item = (TextView) inflater.inflate(R.layout.item_detail_about_view, mLayAbouts, false);
            String title = about == null ? null : about.getTitle();
            item.setText(TextUtils.isEmpty(title) ? "" : title);
            mLayAbouts.addView(item);
        }
    }
}
