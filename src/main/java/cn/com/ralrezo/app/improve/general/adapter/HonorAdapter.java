/*
 * Shows a fixed array of honour strings in a RecyclerView, one row each; the array reference is
 * never replaced after construction.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ralrezo.app.R;

/**
 * The honours of an artwork or a student, one per row.
 */
public class HonorAdapter extends RecyclerView.Adapter<HonorAdapter.HonorViewHolder> {

    private final String[] mHonors;
    private final LayoutInflater mInflater;

    public HonorAdapter(String[] honors, Context context) {
        // A null array becomes empty, so getItemCount and binding need no null checks.
        mHonors = honors != null ? honors : new String[0];
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public HonorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HonorViewHolder(mInflater.inflate(R.layout.adapter_honor, parent, false));
    }

    @Override
    public void onBindViewHolder(HonorViewHolder holder, int position) {
        String honor = mHonors[position];
        // Null entries show as blank rows and surrounding spaces are trimmed, so " Gold " shows as
        // "Gold".
        holder.tvHonor.setText(honor == null ? "" : honor.trim());
    }

    @Override
    public int getItemCount() {
        return mHonors.length;
    }

    static class HonorViewHolder extends RecyclerView.ViewHolder {
        final TextView tvHonor;

        HonorViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain tv_honor_item; the holder keeps the view so binding
            // skips the lookup.
            tvHonor = (TextView) itemView.findViewById(R.id.tv_honor_item);
        }
    }
}
