package cn.com.ralrezo.app.improve.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The degree wheel of ArtIdentifyStudentAdapter's popup (pick_degree_pop). Nothing opens that
 * popup, so this view has only the members the adapter calls, and shows nothing.
 */
public class WheelPicker extends View {

    /**
     * The setters below keep nothing, and no listener is stored, so onItemSelected is never called
     * from this class.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedItemPosition(int position) {
    }

    public void setSelectedItemTextColor(int color) {
    }

    public void setItemTextColor(int color) {
    }

    public void setAtmospheric(boolean atmospheric) {
    }

    public void setCurved(boolean curved) {
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
    }

    /** Told which value the wheel settled on. */
    public interface OnItemSelectedListener {
        /**
         * The interface is the type the adapter passes to setOnItemSelectedListener.
         */
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
