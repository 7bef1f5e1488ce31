/*
 * Lists its own copy of the given action labels for a ListView-style widget and highlights one
 * position set through setSelected; because of the copy, later changes to the caller's list are
 * not seen.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralrezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions offered on a listing (e.g. in a drop-down of a list's header), one label per row;
 * the chosen one is marked.
 */
public class HouseActionAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<String> mActions = new ArrayList<>();
    /**
     * -1 means nothing is chosen, so no row matches it at first.
     */
    private int mSelected = -1;

    public HouseActionAdapter(Context context, List<String> actions) {
        mInflater = LayoutInflater.from(context);
        if (actions != null) {
            mActions.addAll(actions);
        }
    }

    /** Marks the action at that position as the chosen one. */
    public void setSelected(int position) {
        mSelected = position;
        // Redraws all rows so the old mark is cleared and the new one drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mActions.size();
    }

    @Override
    public String getItem(int position) {
        return mActions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its text, selected state and colour from its last row, so all
        // three are set again below.
        TextView view = (TextView) (convertView != null ? convertView
                : mInflater.inflate(R.layout.adapter_house_action, parent, false));
        view.setText(mActions.get(position));
        view.setSelected(position == mSelected);
        view.setTextColor(parent.getResources().getColor(position == mSelected
                ? R.color.views_title_bar_bg : R.color.views_text_primary));
        return view;
    }
}
