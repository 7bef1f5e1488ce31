package cn.com.ralrezo.app.improve.base.fragments;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.ralrezo.app.R;

/**
 * A paged list loaded through the loopj layer: see {@link BasePagedListFragment} for the paging,
 * caching and states. A subclass that loads only on demand sets {@link #firstInRefresh} to false
 * in initWidget.
 */
public abstract class BaseGeneralListFragment<T> extends BasePagedListFragment<T> {

    protected ListView mListView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list_view;
    }

    @Override
    AbsListView findListView(View root) {
        // The layout must hold a ListView with id base_list_view, or the cast throws.
        mListView = (ListView) root.findViewById(R.id.base_list_view);
        return mListView;
    }

    /**
     * Row taps do nothing unless a subclass overrides this.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
