// Stand-in for IRecyclerView's universal adapter (com.aspsine.irecyclerview.universaladapter), which no registry serves.
package com.aspsine.irecyclerview.universaladapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.aspsine.irecyclerview.bean.PageBean;
import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a List&lt;T&gt;, one layout for every item, binding through
 * {@link #convert(ViewHolderHelper, Object)}. It keeps the paging state ({@link #getPageBean()})
 * used by the list listeners, and reports item taps with the data index.
 */
public abstract class CommonRecycleViewAdapter<T> extends RecyclerView.Adapter<ViewHolderHelper> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas = new ArrayList<>();
    protected OnItemClickListener<T> mOnItemClickListener;
    private final PageBean pageBean = new PageBean();
    /** When true, each item fades in the first time it is shown. */
    private final boolean openAnimationEnable;
    private int lastAnimatedPosition = -1;

    public CommonRecycleViewAdapter(Context context, int layoutId) {
        this(context, layoutId, true);
    }

    public CommonRecycleViewAdapter(Context context, int layoutId, boolean openAnimationEnable) {
        mContext = context;
        mLayoutId = layoutId;
        this.openAnimationEnable = openAnimationEnable;
    }

    public abstract void convert(ViewHolderHelper helper, T t);

    /** Hook called once when a holder is created, to attach listeners to its views. */
    protected void setViewsListener(ViewGroup parent, ViewHolderHelper helper, int viewType) {
    }

    /** The layout for a view type; a single layout here, per-type in MultiItemRecycleViewAdapter. */
    protected int getLayoutIdForType(int viewType) {
        return mLayoutId;
    }

    @Override
    public ViewHolderHelper onCreateViewHolder(final ViewGroup parent, int viewType) {
        final ViewHolderHelper helper = ViewHolderHelper.createViewHolder(mContext, parent, getLayoutIdForType(viewType));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getPosition(helper);
                if (mOnItemClickListener != null && position >= 0 && position < mDatas.size()) {
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getPosition(helper);
                if (mOnItemClickListener != null && position >= 0 && position < mDatas.size()) {
                    return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                }
                return false;
            }
        });
        setViewsListener(parent, helper, viewType);
        return helper;
    }

    @Override
    public void onBindViewHolder(ViewHolderHelper holder, int position) {
        holder.setBoundPosition(position);
        convert(holder, mDatas.get(position));
        if (openAnimationEnable && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(300);
            holder.itemView.startAnimation(fade);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /** The data index shown by the holder (not counting rows a wrapping list adds). */
    public int getPosition(ViewHolderHelper helper) {
        return helper.getDataPosition();
    }

    public PageBean getPageBean() {
        return pageBean;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /** Replaces every item (null clears the list). */
    public void replaceAll(List<T> elements) {
        mDatas.clear();
        if (elements != null) {
            mDatas.addAll(elements);
        }
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** Appends the items at the end. */
    public void addAll(List<T> elements) {
        if (elements == null || elements.isEmpty()) {
            return;
        }
        int start = mDatas.size();
        mDatas.addAll(elements);
        notifyItemRangeInserted(start, elements.size());
    }

    public void clear() {
        mDatas.clear();
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public T get(int position) {
        return mDatas.get(position);
    }

    public List<T> getAll() {
        return mDatas;
    }

    public int getSize() {
        return mDatas.size();
    }

    /** Inserts at position and animates the insertion. */
    public void myAddAt(int position, T element) {
        mDatas.add(position, element);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, mDatas.size() - position);
    }

    /** Removes the item at position and animates the removal. */
    public void myRemove(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        mDatas.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDatas.size() - position);
    }
}
