// Stand-in for IRecyclerView's universal adapter (com.aspsine.irecyclerview.universaladapter), which no registry serves.
package com.aspsine.irecyclerview.universaladapter.recyclerview;

import android.view.View;
import android.view.ViewGroup;

/** Item tap / long press of a CommonRecycleViewAdapter; position is the index in the adapter's data. */
public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
