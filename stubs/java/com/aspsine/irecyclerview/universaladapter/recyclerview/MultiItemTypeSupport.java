// Stand-in for IRecyclerView's universal adapter (com.aspsine.irecyclerview.universaladapter), which no registry serves.
package com.aspsine.irecyclerview.universaladapter.recyclerview;

/** Chooses a view type per item and a layout per view type for MultiItemRecycleViewAdapter. */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
