package cn.com.ralrezo.app.improve.base.fragments;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import cn.com.ralrezo.app.R;

/**
 * A paged two-column grid (works, liked works, search results), loaded through the loopj layer:
 * see {@link BasePagedListFragment} for the paging, caching and states. The layout has an empty
 * {@code R.id.headerContainer} above the grid for a subclass's filter bar.
 */
public abstract class BaseGridViewFragment<T> extends BasePagedListFragment<T> {

    protected GridView mGridView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_grid_view;
    }

    @Override
    AbsListView findListView(View root) {
        // The layout must hold a GridView with id base_grid_view, or the cast throws.
        mGridView = (GridView) root.findViewById(R.id.base_grid_view);
        return mGridView;
    }
}
