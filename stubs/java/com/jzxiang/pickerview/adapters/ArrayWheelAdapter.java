// Stand-in for the wheel adapters of TimePickerDialog (com.jzxiang.pickerview.adapters), which no registry serves.
package com.jzxiang.pickerview.adapters;

import android.content.Context;

import com.jzxiang.pickerview.config.PickerConfig;

/** A wheel adapter over an array; each item shows as its toString() (the context is not needed here). */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final T[] items;
    private PickerConfig config = new PickerConfig();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        return item == null ? "" : item.toString();
    }

    @Override
    public void setConfig(PickerConfig config) {
        this.config = config == null ? new PickerConfig() : config;
    }

    @Override
    public PickerConfig getConfig() {
        return config;
    }
}
