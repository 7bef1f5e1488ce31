// Stand-in for IRecyclerView's universal adapter view holder (com.aspsine.irecyclerview.universaladapter), which no registry serves.
package com.aspsine.irecyclerview.universaladapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * A RecyclerView holder that caches the views of its item by id and offers chainable setters.
 * Images are loaded with Glide (3.x).
 */
public class ViewHolderHelper extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;
    private final int mLayoutId;
    private final View mConvertView;
    /** Number of wrapper rows (e.g. a refresh header) before the data rows; set by IRecyclerView. */
    private int mPositionOffset;
    /** Data position this holder was last bound to; used while the adapter position is unknown. */
    private int mBoundPosition = RecyclerView.NO_POSITION;

    public ViewHolderHelper(Context context, View itemView, int layoutId) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mLayoutId = layoutId;
    }

    public static ViewHolderHelper createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolderHelper(context, itemView, layoutId);
    }

    /** The layout this holder's item was inflated from. */
    public int getLayoutId() {
        return mLayoutId;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /** Sets how many rows a wrapping adapter shows before the data (0 when not wrapped). */
    public void setPositionOffset(int offset) {
        mPositionOffset = offset;
    }

    /** Called by the adapter when it binds this holder to a data position. */
    public void setBoundPosition(int position) {
        mBoundPosition = position;
    }

    /**
     * The data index this holder shows now: the adapter position without the wrapper rows,
     * or the last bound position while the adapter position is being recomputed.
     */
    public int getDataPosition() {
        int pos = getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return mBoundPosition;
        }
        return pos - mPositionOffset;
    }

    public ViewHolderHelper setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolderHelper setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolderHelper setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /** true: VISIBLE, false: GONE. */
    public ViewHolderHelper setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** true: INVISIBLE (keeps its space), false: VISIBLE. */
    public ViewHolderHelper setInvisible(int viewId, boolean invisible) {
        View view = getView(viewId);
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    public ViewHolderHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /** Loads the image at url into the ImageView, cropped to fill it. */
    public ViewHolderHelper setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(glideContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(view);
        return this;
    }

    /** Loads the image at url into the ImageView without any crop or scale transformation. */
    public ViewHolderHelper setImageUrlNotScale(int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(glideContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform()
                .into(view);
        return this;
    }

    /** Loads the image at url cut to a circle (for avatars). */
    public ViewHolderHelper setImageCircleUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(glideContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransformation(mContext))
                .into(view);
        return this;
    }

    private Context glideContext() {
        // The application context keeps loads valid even if the hosting activity is finishing.
        Context app = mContext.getApplicationContext();
        return app != null ? app : mContext;
    }

    /** Crops a bitmap to the largest centred circle. */
    static class CircleTransformation extends BitmapTransformation {
        CircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return "ViewHolderHelper.CircleTransformation";
        }
    }
}
