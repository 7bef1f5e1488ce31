// Stand-in for AndroidPicker's option picker (cn.qqtheme.framework.picker.OptionPicker), which no registry serves.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

/**
 * A bottom dialog for choosing one of several strings: a top bar with "取消", a (blank) title area
 * and "确定", a line under it, and the option list. "确定" reports the selected option (index and
 * text) to the OnOptionPickListener and closes the dialog; "取消" only closes it.
 */
public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final Activity activity;
    private final List<String> items = new ArrayList<>();
    private OnOptionPickListener onOptionPickListener;
    private int selectedIndex;

    private boolean cycleDisable = true;
    private int topBackgroundColor = 0xFFFFFFFF;
    private int topHeightDp = 40;
    private int topLineColor = 0xFFDDDDDD;
    private int topLineHeightPx = 1;
    private int titleTextColor = 0xFF000000;
    private int titleTextSizeSp = 0;
    private int cancelTextColor = 0xFF000000;
    private int cancelTextSizeSp = 0;
    private int submitTextColor = 0xFF000000;
    private int submitTextSizeSp = 0;
    private int pressedTextColor = 0;
    private int textColorFocus = 0xFF0288CE;
    private int textColorNormal = 0xFFBBBBBB;
    private WheelView.LineConfig lineConfig = new WheelView.LineConfig();
    private int itemWidthDp = 0;
    private int backgroundColor = 0xFFFFFFFF;

    private Dialog dialog;
    private WheelView wheelView;

    public OptionPicker(Activity activity, String[] items) {
        this.activity = activity;
        setItems(items);
    }

    public void setItems(String[] items) {
        setItems(items == null ? null : Arrays.asList(items));
    }

    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        if (selectedIndex >= this.items.size()) {
            selectedIndex = 0;
        }
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    /** The list never wraps around in this picker; kept as the caller's choice. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setTopBackgroundColor(int color) {
        topBackgroundColor = color;
    }

    /** Height of the top bar in dp. */
    public void setTopHeight(int dp) {
        topHeightDp = dp;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    /** Height of the line under the top bar in px. */
    public void setTopLineHeight(int px) {
        topLineHeightPx = px;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    /** In sp. */
    public void setTitleTextSize(int sp) {
        titleTextSizeSp = sp;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setCancelTextSize(int sp) {
        cancelTextSizeSp = sp;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setSubmitTextSize(int sp) {
        submitTextSizeSp = sp;
    }

    /** Colour of the selected option and of the others. */
    public void setTextColor(int focusColor, int normalColor) {
        textColorFocus = focusColor;
        textColorNormal = normalColor;
    }

    /** Colour of the selected option. */
    public void setTextColor(int focusColor) {
        textColorFocus = focusColor;
    }

    /** Colour of "取消" / "确定" while pressed. */
    public void setPressedTextColor(int color) {
        pressedTextColor = color;
    }

    public void setLineConfig(WheelView.LineConfig config) {
        lineConfig = config == null ? new WheelView.LineConfig() : config;
    }

    /** Width of the option list in dp (0: full width). */
    public void setItemWidth(int dp) {
        itemWidthDp = dp;
    }

    /** Background of the option area. */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setContentView(makeContentView());
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private View makeContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);

        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(topBackgroundColor);
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topHeightDp)));

        TextView cancel = makeButton("取消", cancelTextColor, cancelTextSizeSp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        top.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(titleTextColor);
        if (titleTextSizeSp > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSizeSp);
        }
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        TextView submit = makeButton("确定", submitTextColor, submitTextSizeSp);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                int index = wheelView.getSelectedIndex();
                if (onOptionPickListener != null && index >= 0 && index < items.size()) {
                    selectedIndex = index;
                    onOptionPickListener.onOptionPicked(index, items.get(index));
                }
            }
        });
        top.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topLineHeightPx));

        wheelView = new WheelView(activity);
        wheelView.setTextColor(textColorFocus, textColorNormal);
        wheelView.setLineConfig(lineConfig);
        wheelView.setItems(items);
        wheelView.setSelectedIndex(Math.min(selectedIndex, Math.max(0, items.size() - 1)));
        LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(
                itemWidthDp > 0 ? dp(itemWidthDp) : ViewGroup.LayoutParams.MATCH_PARENT, dp(220));
        wlp.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(wheelView, wlp);
        return root;
    }

    private TextView makeButton(String text, int color, int sizeSp) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(15), 0, dp(15), 0);
        if (sizeSp > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
        if (pressedTextColor != 0) {
            tv.setTextColor(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                    new int[]{pressedTextColor, color}));
        } else {
            tv.setTextColor(color);
        }
        return tv;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, activity.getResources().getDisplayMetrics());
    }
}
