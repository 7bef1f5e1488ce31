// Stand-in for IRecyclerView (com.aspsine.irecyclerview), which no registry serves: load-more callback.
package com.aspsine.irecyclerview;

import android.view.View;

/**
 * Called when the list is scrolled to its end (or the footer is tapped after an error);
 * the argument is the current load-more footer view.
 */
public interface OnLoadMoreListener {
    void onLoadMore(View loadMoreView);
}
