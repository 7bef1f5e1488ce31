/*
 * Lets the user pick a degree for a row from a wheel in a bottom popup and writes the pick into
 * that row's text. onBindDefaultViewHolder gives each row's value area a click listener that
 * points the shared tv_value field at that row and then calls showDegreePop. showDegreePop builds
 * the wheel from pick_degree_pop and sets its start position from tv_value's text. It then relies
 * on initPop to show the popup and dim the activity window, while dismissal brings the window back
 * to full opacity. tv_value must be set before the popup opens, and mContext must be an Activity
 * because the window code casts it.
 */
package cn.com.ralrezo.app.improve.user.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.base.adapter.BaseRecyclerAdapter;
import cn.com.ralrezo.app.improve.bean.User;
import cn.com.ralrezo.app.improve.wheelpicker.WheelPicker;

public class ArtIdentifyStudentAdapter extends BaseRecyclerAdapter<User> implements View.OnClickListener {

    /**
     * Holds the wheel entry chosen since the popup opened; null means the wheel has not been
     * moved.
     */
    protected String currentDegree;
    private TextView tv_value;

    public ArtIdentifyStudentAdapter(Context context, int mode) {
        super(context, mode);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new IdentifyViewHolder(mInflater.inflate(R.layout.item_art_identify, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder vh, User item, int position) {
        final IdentifyViewHolder identifyViewHolder = (IdentifyViewHolder) vh;
        // Set on every bind, so a recycled holder's view replaces its earlier listener with one
        // tied to the current holder.
        identifyViewHolder.ll_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must come before showDegreePop, which reads this view for the start position and
                // writes the confirmed value into it.
                tv_value = (TextView) identifyViewHolder.itemView.findViewById(R.id.tv_value);
                showDegreePop();
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    private class IdentifyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_value;

        public IdentifyViewHolder(View itemView) {
            super(itemView);
            ll_value = (LinearLayout) itemView.findViewById(R.id.ll_value);
            // tv_value is an adapter field; a tap on a row points it at that row's text before the
            // popup reads and writes it.
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }


    private int currentData;

    // 学历选择的弹窗
    @SuppressLint("InflateParams")
    private void showDegreePop() {
        View view = View.inflate(mContext, R.layout.pick_degree_pop, null);
        // Cleared so a selection made in an earlier popup is not applied by this one.
        currentDegree = null;
        final WheelPicker wp = (WheelPicker) view.findViewById(R.id.wdp_genderpicker);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cance);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confir);
        wp.setSelectedItemTextColor(0xFF181818);
        wp.setItemTextColor(0xFF787878);
        wp.setAtmospheric(true);
        wp.setCurved(true);
        // Text equal to "硕士" starts the wheel at index 0, and any other text, empty included,
        // starts it at index 1.
        wp.setSelectedItemPosition(tv_value.getText().toString().equals("硕士")?0:1);
        wp.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Holds the last scrolled-to entry until confirm; each popup starts without one, so
                // confirming an unmoved wheel keeps the field's text.
                currentDegree = (String) data;
            }
        });

        final PopupWindow popupWindow = initPop(view);
        // Only the View callback acts here; cancel just closes the popup and leaves the text as it
        // was.
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }

            @Override
            public void onClick(int position, long itemId) {
            }
        });

        tv_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismissing first runs the dismiss listener, which restores window alpha, before
                // the text is updated.
                popupWindow.dismiss();
                // With no wheel movement the current text is taken back, so confirming an unmoved
                // wheel leaves the row unchanged.
                if (currentDegree == null || currentDegree == "") {
                    currentDegree = tv_value.getText().toString();
                }
                tv_value.setText(currentDegree);
            }

            @Override
            public void onClick(int position, long itemId) {
            }
        });
    }

    private PopupWindow initPop(View view) {
        // The true flag makes the popup focusable from creation, so it takes key events such as
        // back.
        final PopupWindow popupWindow = new PopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Returning false lets every touch go through the popup's normal handling.
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setAnimationStyle(R.style.select_anim);
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // The activity window drops to half alpha while the popup is open; onDismiss sets it back
        // to 1.
        backgroundAlpha(0.5f);
        // The anchor is the activity's window, which supplies the window token; placement comes
        // from Gravity.BOTTOM.
        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1);
                currentData = 0;
            }
        });
        return popupWindow;
    }

    /**
     * Changes the whole activity window's alpha and adds FLAG_DIM_BEHIND; throws
     * ClassCastException if mContext is not an Activity.
     */
    private void backgroundAlpha(float bgAlpha) {
        LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(
                LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

}
