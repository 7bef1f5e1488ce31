/*
 * Creates RecyclerView layout managers in linear, grid, staggered-grid and chips forms, each with
 * a fixed orientation. It also has one helper that turns off nested scrolling on a RecyclerView.
 * Every factory call returns a new manager. A layout manager can be attached to only one
 * RecyclerView, so each call should serve one list.
 */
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
        return new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
    }

    /**
     * 布局管理器
     *
     * @return StaggeredGridLayoutManager
     */
    public static StaggeredGridLayoutManager getVertialStaggeredGrid(int spanCount) {
        // Unlike the other factories, this one needs no Context. spanCount is the number of
        // columns, which fill from top to bottom.
        return new StaggeredGridLayoutManager
                (spanCount, StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * 布局管理器
     *
     * @return GridLayoutManager
     */
    public static GridLayoutManager getVertialGrid(Context mContext, int spanCount) {
        return new GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false);
    }

    public static ChipsLayoutManager getChipsLayoutManager(Context mContext) {

        // Builder defaults are used as they are; no orientation, gravity or row rule is set here.
        return ChipsLayoutManager.newBuilder(mContext)
                .build();
    }

    /**
     * 布局管理器
     *
     * @return GridLayoutManager
     */
    public static GridLayoutManager getHorizontalGrid(Context mContext, int spanCount) {
        return new GridLayoutManager(mContext, spanCount, GridLayoutManager.HORIZONTAL, false);
    }

    /**
     * 布局管理器
     *
     * @return StaggeredGridLayoutManager
     */
    public static StaggeredGridLayoutManager getHorizontalStaggeredGrid(int spanCount) {
        return new StaggeredGridLayoutManager
                (spanCount, StaggeredGridLayoutManager.HORIZONTAL);
    }

    public static LinearLayoutManager getVertial(Context mContext) {
        // The one-argument constructor gives vertical orientation in normal order, with item 0 at
        // the top.
        return new LinearLayoutManager(mContext);
    }

    public static LinearLayoutManager getVertialReverse(Context mContext) {
        // With reverseLayout true, item 0 sits at the bottom. Setting stackFromEnd as well anchors
        // a short list to the bottom edge instead of the top.
        LinearLayoutManager l = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, true);
        l.setStackFromEnd(true);
        return l;
    }

    public static void setNested(RecyclerView r) {
        // Once nested scrolling is off, a RecyclerView inside a scrolling parent no longer takes
        // part in nested scrolling with that parent.
        r.setNestedScrollingEnabled(false);
    }
}
