package cn.com.ralrezo.app.improve.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over items of type T, with an optional header and/or footer row. The
 * mode tells which: {@link #NEITHER}, {@link #ONLY_HEADER}, {@link #ONLY_FOOTER} or
 * {@link #BOTH_HEADER_FOOTER}. Item rows come from
 * {@link #onCreateDefaultViewHolder(ViewGroup, int)} and {@link #onBindDefaultViewHolder}.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int NEITHER = 0;
    public static final int ONLY_HEADER = 1;
    public static final int ONLY_FOOTER = 2;
    public static final int BOTH_HEADER_FOOTER = 3;

    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_HEADER = -1;
    public static final int VIEW_TYPE_FOOTER = -2;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected final List<T> mItems = new ArrayList<>();
    private final int mMode;
    private View mHeaderView;
    private View mFooterView;

    public BaseRecyclerAdapter(Context context, int mode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMode = mode;
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    private boolean hasHeader() {
        return mMode == ONLY_HEADER || mMode == BOTH_HEADER_FOOTER;
    }

    private boolean hasFooter() {
        return mMode == ONLY_FOOTER || mMode == BOTH_HEADER_FOOTER;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        if (hasFooter() && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_FOOTER) {
            View view = viewType == VIEW_TYPE_HEADER ? mHeaderView : mFooterView;
            if (view == null) {
                view = new View(mContext);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }
        final RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        holder.itemView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_HEADER || type == VIEW_TYPE_FOOTER) {
            return;
        }
        int index = getItemIndex(position);
        onBindDefaultViewHolder(holder, mItems.get(index), index);
    }

    /** The data index of an adapter position. */
    protected int getItemIndex(int position) {
        return hasHeader() ? position - 1 : position;
    }

    @Override
    public int getItemCount() {
        return mItems.size() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    public List<T> getItems() {
        return mItems;
    }

    public T getItem(int index) {
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    public void addAll(List<T> items) {
        if (items != null) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void resetItem(List<T> items) {
        mItems.clear();
        addAll(items);
        notifyDataSetChanged();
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
            onClick(position, position < 0 ? RecyclerView.NO_ID : getItemId(position));
        }

        private int findPosition(View v) {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                return (Integer) tag;
            }
            View view = v;
            while (view != null) {
                Object t = view.getTag();
                if (t instanceof RecyclerView.ViewHolder) {
                    return getItemIndex(((RecyclerView.ViewHolder) t).getAdapterPosition());
                }
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            return -1;
        }

        public abstract void onClick(int position, long itemId);
    }
}
