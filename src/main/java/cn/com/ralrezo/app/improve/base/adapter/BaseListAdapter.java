package cn.com.ralrezo.app.improve.base.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.ralrezo.app.adapter.ViewHolder;
import cn.com.ralrezo.app.util.DialogHelp;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.util.MsgUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A list/grid adapter over items of type T: each row is made from
 * {@link #getLayoutId(int, Object)} and filled in {@link #convert(ViewHolder, Object, int)}.
 * The host (a {@link Callback}) gives the context and receives clicks on a row's widgets.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Callback mCallback;
    private final List<T> mDatas = new ArrayList<>();
    private ProgressDialog mWaitDialog;

    public BaseListAdapter(Callback callback) {
        mCallback = callback;
    }

    /** Fills a row. */
    protected abstract void convert(ViewHolder vh, T item, int position);

    /** The row layout of that item. */
    protected abstract int getLayoutId(int position, T item);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position < 0 || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getItem, this reads the list directly, so the position must be in range.
        T item = mDatas.get(position);
        ViewHolder vh = ViewHolder.getViewHolder(mCallback.getContext(), convertView, parent,
                getLayoutId(position, item));
        convert(vh, item, position);
        return vh.getConvertView();
    }

    /** The items shown. */
    public List<T> getDatas() {
        // This is the live list. Changes made through it reach the view only after
        // notifyDataSetChanged.
        return mDatas;
    }

    /** Replaces all items. */
    public void updateItems(List<T> items) {
        mDatas.clear();
        // A null list leaves the adapter empty.
        if (items != null) {
            mDatas.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Appends items. */
    public void addItem(List<T> items) {
        // A null list changes nothing and does not notify.
        if (items != null) {
            mDatas.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /** Glide for the rows' pictures. */
    protected RequestManager getImgLoader() {
        return Glide.with(mCallback.getContext());
    }

    /** Shows a blocking progress dialog with that message. */
    public ProgressDialog showWaitDialog(int messageId) {
        Context context = mCallback.getContext();
        // No dialog unless the host's context is an Activity that is not finishing. The previous
        // dialog, possibly null, is returned instead.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return mWaitDialog;
        }
        // A messageId of 0 means a dialog without a message.
        mWaitDialog = DialogHelp.showWaitDialog(context, mWaitDialog, messageId == 0 ? null : context.getString(messageId));
        return mWaitDialog;
    }

    public void hideWaitDialog() {
        mWaitDialog = DialogHelp.hideWaitDialog(mWaitDialog);
    }

    /**
     * The text to show for a server reply: the translation of its message key from
     * assets/msg.properties, else the raw message, else "".
     */
    protected String getTranslatedMsg(ResultBean resultBean) {
        if (resultBean == null || TextUtils.isEmpty(resultBean.getMessage())) {
            // "" for a missing reply or an empty message.
            return "";
        }
        String msg = MsgUtil.getInstance().getMsg(resultBean.getMessage());
        return TextUtils.isEmpty(msg) ? resultBean.getMessage() : msg;
    }

    /** The host of the adapter. */
    public interface Callback {
        Context getContext();

        /**
         * A widget of a row was tapped.
         *
         * @param item     the row view
         * @param widget   the list the row is in
         * @param position the row's position
         * @param which    the id of the tapped widget
         */
        void onClick(View item, View widget, int position, int which);

        Date getSystemTime();
    }
}
