/*
 * Keeps its own copy of the schools and binds each one's name, logo and mark. Which id is marked
 * depends on the orientation given at construction: the strip reads it from shared preferences,
 * the chooser from a field. Taps go out by position, and getSchoolId turns a position back into an
 * id. setSchoolIdTemp does not redraw by itself, so a new chooser mark shows only after the next
 * bind.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.general.entity.Result;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;
import cn.com.ralrezo.app.util.SPUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * The schools whose works can be listed. Horizontal (the home page's strip): logo over short name,
 * the school saved as the filter ({@code schoolId}) marked. Vertical (the school chooser): logo and
 * name per row, the school picked so far ({@link #setSchoolIdTemp(int)}) marked. A tap is reported
 * to the {@link OnItemClickListener}; 0 means "no school".
 */
public class SchoolMoreAdapter extends RecyclerView.Adapter<SchoolMoreAdapter.SchoolViewHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final boolean mHorizontal;
    private final List<Result.ResultEntity.ItemsEntity> mItems = new ArrayList<>();
    /**
     * Read only in vertical mode; 0 marks no row because binding never marks id 0.
     */
    private int mSchoolIdTemp;
    private OnItemClickListener mOnItemClickListener;

    public SchoolMoreAdapter(Context context, List<Result.ResultEntity.ItemsEntity> items, boolean horizontal) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mHorizontal = horizontal;
        if (items != null) {
            mItems.addAll(items);
        }
    }

    /** Shows these schools instead. */
    public void setItems(List<Result.ResultEntity.ItemsEntity> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** The id of the school at that position (0 when there is none). */
    public int getSchoolId(int position) {
        // Out-of-range positions, including NO_POSITION (-1), give 0 instead of throwing.
        return position >= 0 && position < mItems.size() ? mItems.get(position).getId() : 0;
    }

    /** The school picked so far in the chooser (0: none). */
    public int getSchoolIdTemp() {
        return mSchoolIdTemp;
    }

    public void setSchoolIdTemp(int schoolIdTemp) {
        mSchoolIdTemp = schoolIdTemp;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private int selectedSchoolId() {
        // The strip reads the saved filter on every bind, so after the filter changes the strip
        // needs a redraw to mark the new school.
        return mHorizontal ? SPUtils.getSharedIntData(AppContext.getInstance(), "schoolId") : mSchoolIdTemp;
    }

    @Override
    public SchoolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(mHorizontal ? R.layout.adapter_school_strip : R.layout.adapter_school_row,
                parent, false);
        return new SchoolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SchoolViewHolder holder, int position) {
        Result.ResultEntity.ItemsEntity item = mItems.get(position);
        String name = item.getName();
        // Only the strip uses the short name, and only when it is non-empty; the chooser always
        // shows the full name.
        if (mHorizontal && !TextUtils.isEmpty(item.getShort_name())) {
            name = item.getShort_name();
        }
        holder.name.setText(name);
        // An id of 0 is never marked, so when nothing is chosen (selected id also 0) an item with
        // id 0 still stays unmarked.
        boolean selected = item.getId() != 0 && item.getId() == selectedSchoolId();
        holder.itemView.setSelected(selected);
        holder.name.setTextColor(mContext.getResources().getColor(
                selected ? R.color.views_title_bar_bg : R.color.views_text_primary));
        // The holder's check view is null when the inflated layout has no school_check, hence the
        // test; INVISIBLE keeps the row's layout steady when unmarked.
        if (holder.check != null) {
            holder.check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
        String logo = item.getLogo();
        if (TextUtils.isEmpty(logo)) {
            holder.logo.setImageResource(R.color.views_placeholder);
        } else {
            // A relative logo path is joined to the backend address with one leading slash
            // dropped: a base ending in a slash and the logo "/img/a.png" give base + "img/a.png".
            if (!logo.startsWith("http://") && !logo.startsWith("https://")) {
                logo = AppContext.getInstance().getApiBaseUrl() + (logo.startsWith("/") ? logo.substring(1) : logo);
            }
            Glide.with(mContext).load(new QiNiuImage(logo))
                    .placeholder(R.color.views_placeholder)
                    .error(R.color.views_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.logo);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, because inserts or
                // removals since binding may have moved the row; NO_POSITION means the row is
                // being removed, so the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class SchoolViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;
        final View check;

        SchoolViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.iv_school_logo);
            name = (TextView) itemView.findViewById(R.id.tv_school_name);
            check = itemView.findViewById(R.id.school_check);
        }
    }

    /** Told which school was tapped. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
