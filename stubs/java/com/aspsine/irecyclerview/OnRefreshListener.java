// Stand-in for IRecyclerView (com.aspsine.irecyclerview), which no registry serves: pull-to-refresh callback.
package com.aspsine.irecyclerview;

/**
 * Called when the user pulls the list down past the threshold, or when
 * {@link IRecyclerView#setRefreshing(boolean)} starts a refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
