package cn.com.ralrezo.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Row holder of {@link cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter}: it inflates one
 * row layout, remembers the views looked up in it, and offers the setters the list adapters use.
 * It is stored as the row's tag, so a recycled row of the same layout reuses it.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;
    private final View mConvertView;
    private final int mLayoutId;
    private ViewGroup mParent;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        mParent = parent;
        mLayoutId = layoutId;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The holder is kept as the row's tag; getViewHolder finds it there when the row is
        // recycled.
        mConvertView.setTag(this);
    }

    /**
     * The holder of a row: the one kept in convertView when it was made from the same layout,
     * otherwise a newly inflated one.
     */
    public static ViewHolder getViewHolder(Context context, View convertView, ViewGroup parent,
                                           int layoutId) {
        // A row whose tag is not a ViewHolder, or whose layout differs, is not reused; a fresh row
        // is inflated.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder.mLayoutId == layoutId) {
                // Only the parent changes. The cached child views stay valid because the layout is
                // the same.
                holder.mParent = parent;
                return holder;
            }
        }
        return new ViewHolder(context, parent, layoutId);
    }

    /** The view of that id in the row (looked up once). */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id that is not in the row gives null, and it is looked up again on every call.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // This is an unchecked cast: the type the caller assigns to must match the real view, or
        // the assignment throws ClassCastException.
        return (T) view;
    }

    /** The row view. */
    public View getConvertView() {
        return mConvertView;
    }

    /** The list the row belongs to. */
    public ViewGroup getmParent() {
        return mParent;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setText(int viewId, int textRes) {
        TextView tv = getView(viewId);
        tv.setText(textRes);
        return this;
    }

    /** Text from a string resource, with a background resource and a text colour. */
    public ViewHolder setText(int viewId, int textRes, int bgRes, int textColor) {
        TextView tv = getView(viewId);
        tv.setText(textRes);
        tv.setBackgroundResource(bgRes);
        tv.setTextColor(textColor);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    /** Loads the picture at that address into the ImageView of that id. */
    public ViewHolder setImageForNet(int viewId, String url) {
        return setImageForNet((ImageView) getView(viewId), url, 0);
    }

    /** Loads the picture at that address, showing the default picture while loading or on failure. */
    public ViewHolder setImageForNet(int viewId, String url, int defaultRes) {
        return setImageForNet((ImageView) getView(viewId), url, defaultRes);
    }

    /** Loads the picture at that address, showing the default picture while loading or on failure. */
    public ViewHolder setImageForNet(ImageView iv, String url, int defaultRes) {
        if (iv == null) {
            return this;
        }
        // With no address, no request is made. A non-zero default is shown at once; with 0 the
        // view is left as it is.
        if (TextUtils.isEmpty(url)) {
            if (defaultRes != 0) {
                iv.setImageResource(defaultRes);
            }
            return this;
        }
        DrawableRequestBuilder<String> request = Glide.with(mContext).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (defaultRes != 0) {
            // A default of 0 means no placeholder and no error picture.
            request = request.placeholder(defaultRes).error(defaultRes);
        }
        request.into(iv);
        return this;
    }
}
