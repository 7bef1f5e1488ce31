/*
 * Supplies a wheel with item views, built or reused per index or for an empty slot, plus the item
 * count and registration of data-change observers.
 */
package cn.com.ralrezo.app.improve.general.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter
{
 public View getItem(int index, View convertView, ViewGroup parent);

 public View getEmptyItem(View convertView, ViewGroup parent);

 public int getItemsCount();


 public void registerDataSetObserver(DataSetObserver observer);

 public void unregisterDataSetObserver(DataSetObserver observer);

}
