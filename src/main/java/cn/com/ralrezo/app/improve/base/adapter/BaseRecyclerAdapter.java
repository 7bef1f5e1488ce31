/*
 * Keeps the rows' items in one list and lets subclasses build and fill the holders. Each created
 * row's view is tagged with its own holder, so the inner click listener can climb from any tapped
 * child view to its row and report that row's adapter position. Every list change below redraws
 * the whole list through notifyDataSetChanged.
 */
package cn.com.ralrezo.app.improve.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over items of type T. Rows come from
 * {@link #onCreateDefaultViewHolder(ViewGroup, int)} and {@link #onBindDefaultViewHolder}. The
 * constructor's mode is unused.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected final List<T> mItems = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, int mode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        // Without this tag, findPosition finds no holder and clicks on row widgets report position
        // -1.
        holder.itemView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindDefaultViewHolder(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * This is the adapter's own list, so a caller that changes it must call a notify method
     * itself.
     */
    public List<T> getItems() {
        return mItems;
    }

    public T getItem(int index) {
        // An index out of range gives null instead of throwing: index 3 of a 3-item list returns
        // null.
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    public void addAll(List<T> items) {
        if (items != null) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int index) {
        if (index >= 0 && index < mItems.size()) {
            mItems.remove(index);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * A click listener for a widget of a row: it finds the row's data index from the view's
     * enclosing holder (or from an Integer tag) and calls {@link #onClick(int, long)}.
     */
    public abstract class OnClickListener implements View.OnClickListener {

        public OnClickListener() {
        }

        @Override
        public void onClick(View v) {
            int position = findPosition(v);
            // A negative position gets NO_ID instead of calling getItemId.
            onClick(position, position < 0 ? RecyclerView.NO_ID : getItemId(position));
        }

        private int findPosition(View v) {
            Object tag = v.getTag();
            // An Integer tag on the tapped view itself wins over the search for the holder.
            if (tag instanceof Integer) {
                return (Integer) tag;
            }
            View view = v;
            while (view != null) {
                Object t = view.getTag();
                if (t instanceof RecyclerView.ViewHolder) {
                    // This can be NO_POSITION (-1), for example while the row is being removed.
                    return ((RecyclerView.ViewHolder) t).getAdapterPosition();
                }
                // The walk stops once a parent is not a View, which ends the search at the root.
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            return -1;
        }

        public abstract void onClick(int position, long itemId);
    }
}
