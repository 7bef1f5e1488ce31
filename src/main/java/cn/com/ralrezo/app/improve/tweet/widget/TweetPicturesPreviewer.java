package cn.com.ralrezo.app.improve.tweet.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures attached to a question, an answer or an artwork: a grid of square thumbnails, each
 * with a remove button, followed by a "+" tile while fewer than {@link #MAX_COUNT} are chosen.
 * "+" (or {@link #onLoadMoreClick()}) lets the user pick pictures from the gallery or take one
 * with the camera; the chosen pictures are local files, and {@link #getPaths()} gives their paths
 * back. When editing an existing artwork ({@link #setEdit(boolean)}) the list may also hold the
 * addresses of pictures already uploaded.
 */
public class TweetPicturesPreviewer extends RecyclerView {

    /**
     * Both the "+" tile and addPaths()/set() stop at this count.
     */
    public static final int MAX_COUNT = 9;
    private static final int COLUMNS = 4;

    private final List<String> mPaths = new ArrayList<>();
    private final PicturesAdapter mAdapter = new PicturesAdapter();
    private boolean mIsEdit;

    public TweetPicturesPreviewer(Context context) {
        this(context, null);
    }

    public TweetPicturesPreviewer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TweetPicturesPreviewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        GridLayoutManager layoutManager = new GridLayoutManager(context, COLUMNS);
        // Lets the grid take the height of its rows, e.g. inside a scrolling form. Its own
        // scrolling is turned off.
        layoutManager.setAutoMeasureEnabled(true);
        setLayoutManager(layoutManager);
        setNestedScrollingEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(mAdapter);
    }

    /** The chosen pictures (file paths, or addresses of pictures already uploaded). */
    public String[] getPaths() {
        return mPaths.toArray(new String[mPaths.size()]);
    }

    /** Shows these pictures instead of the chosen ones (empty entries are skipped). */
    public void set(String[] paths) {
        mPaths.clear();
        if (paths != null) {
            for (String path : paths) {
                // Entries past MAX_COUNT are dropped.
                if (!TextUtils.isEmpty(path) && mPaths.size() < MAX_COUNT) {
                    mPaths.add(path.trim());
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Whether the previewer edits the pictures of a work already published (they may be
     * addresses of uploaded pictures rather than local files).
     */
    public void setEdit(boolean edit) {
        mIsEdit = edit;
        mAdapter.notifyDataSetChanged();
    }

    /** Asks the user for more pictures: from the gallery, or from the camera. */
    public void onLoadMoreClick() {
        final int left = MAX_COUNT - mPaths.size();
        if (left <= 0) {
            Toast.makeText(getContext(), "最多只能选择" + MAX_COUNT + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        final FragmentActivity activity = findActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"从相册选择", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 1 is "拍照" (camera); item 0 is the gallery.
                        PicturePickFragment.pick(activity, TweetPicturesPreviewer.this, which == 1);
                    }
                })
                .show();
    }

    /** Adds chosen pictures (called with the picker's result). */
    void addPaths(List<String> paths) {
        for (String path : paths) {
            // Once full, the remaining paths are dropped with one toast. An equal path already in
            // the list is skipped.
            if (mPaths.size() >= MAX_COUNT) {
                Toast.makeText(getContext(), "最多只能选择" + MAX_COUNT + "张图片", Toast.LENGTH_SHORT).show();
                break;
            }
            if (!TextUtils.isEmpty(path) && !mPaths.contains(path)) {
                mPaths.add(path);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void removePath(int position) {
        // getAdapterPosition() can be -1 while the layout is pending; that click is ignored.
        if (position >= 0 && position < mPaths.size()) {
            mPaths.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    private FragmentActivity findActivity() {
        Context context = getContext();
        // Walks the ContextWrapper chain to the host activity. An Activity that is not a
        // FragmentActivity yields null, because the picker needs the support fragment manager.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            if (context instanceof Activity) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean isRemote(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }

    private class PicturesAdapter extends RecyclerView.Adapter<TileHolder> {
        private static final int TYPE_PICTURE = 0;
        private static final int TYPE_ADD = 1;

        @Override
        public int getItemCount() {
            // One extra item for the "+" tile while below MAX_COUNT: 3 pictures give 4 items, and
            // 9 give 9.
            return mPaths.size() + (mPaths.size() < MAX_COUNT ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // The "+" tile is always last.
            return position < mPaths.size() ? TYPE_PICTURE : TYPE_ADD;
        }

        @Override
        public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TileHolder(new SquareTile(parent.getContext(), viewType == TYPE_ADD));
        }

        @Override
        public void onBindViewHolder(final TileHolder holder, int position) {
            SquareTile tile = (SquareTile) holder.itemView;
            if (getItemViewType(position) == TYPE_ADD) {
                tile.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLoadMoreClick();
                    }
                });
                return;
            }
            String path = mPaths.get(position);
            // When editing, a path that is not an existing file is taken as an uploaded picture's
            // key.
            if (isRemote(path) || (mIsEdit && !new File(path).exists())) {
                // an uploaded picture (its address, or its key when editing a published work)
                Glide.with(getContext()).load(new QiNiuImage(path)).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(tile.image);
            } else {
                Glide.with(getContext()).load(new File(path)).centerCrop().into(tile.image);
            }
            tile.remove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, because earlier removals shift positions
                    // after binding.
                    removePath(holder.getAdapterPosition());
                }
            });
        }
    }

    private static class TileHolder extends RecyclerView.ViewHolder {
        TileHolder(View itemView) {
            super(itemView);
        }
    }

    /** A square thumbnail with a remove button, or the "+" tile. */
    private static class SquareTile extends FrameLayout {
        final ImageView image;
        final TextView remove;

        SquareTile(Context context, boolean addTile) {
            super(context);
            int pad = dp(context, 3);
            setPadding(pad, pad, pad, pad);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (addTile) {
                // The "+" tile has no image or remove button; onBindViewHolder returns before
                // using them.
                image = null;
                remove = null;
                TextView plus = new TextView(context);
                plus.setText("+");
                plus.setGravity(Gravity.CENTER);
                plus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                plus.setTextColor(Color.parseColor("#9E9E9E"));
                plus.setBackgroundResource(R.color.views_placeholder);
                plus.setContentDescription("添加图片");
                addView(plus, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundResource(R.color.views_placeholder);
                addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                remove = new TextView(context);
                remove.setText("×");
                remove.setGravity(Gravity.CENTER);
                remove.setTextColor(Color.WHITE);
                remove.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                remove.setBackgroundColor(Color.parseColor("#99000000"));
                remove.setContentDescription("删除图片");
                int size = dp(context, 20);
                addView(remove, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
        }

        private static int dp(Context context, int dp) {
            // Adding 0.5 rounds to the nearest pixel: 3dp at density 2.75 is 8.25, giving 8.
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height is forced to the width so every tile is square.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
        }
    }
}
