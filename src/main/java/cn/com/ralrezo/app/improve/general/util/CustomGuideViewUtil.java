/*
 * Inflates the guide layout with no parent, puts the given tip in its text view and returns the
 * detached view for the caller to attach or show.
 */
package cn.com.ralrezo.app.improve.general.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.com.ralrezo.app.R;

public class CustomGuideViewUtil {

    public static View get(final Activity context, String tip) {
        View v = context.getLayoutInflater().inflate(R.layout.lay_guide, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_tips);
        tv.setText(tip);
        return v;
    }
}
