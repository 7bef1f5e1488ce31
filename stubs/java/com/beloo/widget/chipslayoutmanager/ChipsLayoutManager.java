// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager), which no registry serves.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A plain stand-in for the flow ("chips") layout: the items one under the other.
 */
public class ChipsLayoutManager extends LinearLayoutManager {

    /**
     * Stacks items one per row; the library wraps them into rows.
     */
    private ChipsLayoutManager(Context context) {
        super(context);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager(context);
        }
    }
}
