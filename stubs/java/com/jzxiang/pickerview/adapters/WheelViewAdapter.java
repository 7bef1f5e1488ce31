// Stand-in for the wheel adapters of TimePickerDialog (com.jzxiang.pickerview.adapters), which no registry serves.
package com.jzxiang.pickerview.adapters;

import com.jzxiang.pickerview.config.PickerConfig;

/** The items a WheelView shows, and how they look. */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);

    void setConfig(PickerConfig config);

    PickerConfig getConfig();
}
