// Stand-in for IRecyclerView's universal adapter (com.aspsine.irecyclerview.universaladapter), which no registry serves.
package com.aspsine.irecyclerview.universaladapter.recyclerview;

import android.content.Context;

/**
 * A CommonRecycleViewAdapter whose items may have different layouts: the MultiItemTypeSupport
 * gives each item's view type and each view type's layout.
 */
public abstract class MultiItemRecycleViewAdapter<T> extends CommonRecycleViewAdapter<T> {

    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;

    public MultiItemRecycleViewAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, -1);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiItemTypeSupport != null) {
            return mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    protected int getLayoutIdForType(int viewType) {
        if (mMultiItemTypeSupport != null) {
            return mMultiItemTypeSupport.getLayoutId(viewType);
        }
        return super.getLayoutIdForType(viewType);
    }
}
