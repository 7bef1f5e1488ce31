// Stand-in for AndroidPicker's wheel (cn.qqtheme.framework.widget.WheelView), which no registry serves.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The option list of an OptionPicker: a vertical list of text rows that keeps one selected row,
 * drawn in the focus colour (the others in the normal colour), with separator lines as the
 * LineConfig says. Tapping a row selects it.
 */
public class WheelView extends ListView {

    /** Look of the separator lines: colour, alpha (0-255) and the share of the width left out at each end. */
    public static class LineConfig {
        private int color = 0xFF83CDE6;
        private int alpha = 220;
        private float ratio = 0f;

        public LineConfig() {
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public int getColor() {
            return color;
        }

        public int getAlpha() {
            return alpha;
        }

        public float getRatio() {
            return ratio;
        }
    }

    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private int textColorFocus = 0xFF0288CE;
    private int textColorNormal = 0xFFBBBBBB;
    private float textSizeSp = 16;
    private LineConfig lineConfig = new LineConfig();
    private final RowAdapter adapter = new RowAdapter();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setVerticalScrollBarEnabled(false);
        applyLine();
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
            }
        });
    }

    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        adapter.notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        selectedIndex = index;
        adapter.notifyDataSetChanged();
        setSelection(Math.max(0, index - 2));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setTextColor(int focusColor, int normalColor) {
        textColorFocus = focusColor;
        textColorNormal = normalColor;
        adapter.notifyDataSetChanged();
    }

    public void setTextSize(float sp) {
        textSizeSp = sp;
        adapter.notifyDataSetChanged();
    }

    public void setLineConfig(LineConfig config) {
        lineConfig = config == null ? new LineConfig() : config;
        applyLine();
    }

    private void applyLine() {
        int c = lineConfig.getColor();
        int color = Color.argb(lineConfig.getAlpha(), Color.red(c), Color.green(c), Color.blue(c));
        int inset = (int) (getWidth() * lineConfig.getRatio());
        setDivider(new InsetDrawable(new ColorDrawable(color), inset, 0, inset, 0));
        setDividerHeight(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            applyLine();
        }
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tv.setText(items.get(position));
            tv.setTextColor(position == selectedIndex ? textColorFocus : textColorNormal);
            return tv;
        }
    }
}
