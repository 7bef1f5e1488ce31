// Stand-in for the wheel of TimePickerDialog (com.jzxiang.pickerview.wheel), which no registry serves.
package com.jzxiang.pickerview.wheel;

/** Told when the wheel's current item changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
