package cn.com.ralrezo.app.improve.general.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;

public class LayoutManagerUtil {
    /**
     * 布局管理器
     *
     * @return LinearLayoutManager
     */
    public static LinearLayoutManager getHorizontal(Context mContext) {
        LinearLayoutManager l = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        return l;
    }

    /**
     * 布局管理器
     *
     * @return StaggeredGridLayoutManager
     */
    public static StaggeredGridLayoutManager getVertialStaggeredGrid(int spanCount) {
        // spanCount is passed straight through, so the caller must supply a positive value.
        StaggeredGridLayoutManager g = new StaggeredGridLayoutManager
                (spanCount, StaggeredGridLayoutManager.VERTICAL);
        return g;
    }

    /**
     * 布局管理器
     *
     * @return GridLayoutManager
     */
    public static GridLayoutManager getVertialGrid(Context mContext, int spanCount) {
        GridLayoutManager g = new GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false);
        return g;
    }

    /**
     * Chips layout built with the builder defaults only.
     */
    public static ChipsLayoutManager getChipsLayoutManager(Context mContext) {

        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                .build();
        return chipsLayoutManager;
    }

    /**
     * 布局管理器
     *
     * @return GridLayoutManager
     */
    public static GridLayoutManager getHorizontalGrid(Context mContext, int spanCount) {
        GridLayoutManager g = new GridLayoutManager(mContext, spanCount, GridLayoutManager.HORIZONTAL, false);
        return g;
    }

    /**
     * 布局管理器
     *
     * @return StaggeredGridLayoutManager
     */
    public static StaggeredGridLayoutManager getHorizontalStaggeredGrid(int spanCount) {
        StaggeredGridLayoutManager g = new StaggeredGridLayoutManager
                (spanCount, StaggeredGridLayoutManager.HORIZONTAL);
        return g;
    }

    public static LinearLayoutManager getVertial(Context mContext) {
        LinearLayoutManager l = new LinearLayoutManager(mContext);
        return l;
    }

    /**
     * Reverse layout plus stack-from-end keeps the newest item at the bottom edge and scrolled
     * into view first.
     */
    public static LinearLayoutManager getVertialReverse(Context mContext) {
        LinearLayoutManager l = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, true);
        l.setStackFromEnd(true);
        return l;
    }

    /**
     * Turns off the list's own nested scrolling so an enclosing scroll container handles the
     * scroll.
     */
    public static void setNested(RecyclerView r) {
        r.setNestedScrollingEnabled(false);
    }
}
