package cn.com.ralrezo.app.widget.scrollview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralrezo.app.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Items of {@link MyHScrollView}: each entry of the map is a name and the icon shown above it, in
 * the map's order.
 */
public class MyHScrollViewAdapter {

    private final LayoutInflater mInflater;
    private final List<Map.Entry<String, Integer>> mDatas;

    public MyHScrollViewAdapter(Context context, LinkedHashMap<String, Integer> datas) {
        mInflater = LayoutInflater.from(context);
        // The entries are copied into a list for lookup by position, in the map's insertion order.
        // Later changes to the map are not seen.
        mDatas = new ArrayList<>(datas.entrySet());
    }

    public int getCount() {
        return mDatas.size();
    }

    /** The entry (name, icon resource) at that position. */
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A given convertView is reused. The layout must contain both ids, and each map value must
        // be a drawable resource id.
        View view = convertView != null ? convertView
                : mInflater.inflate(R.layout.item_hscroll_art_type, parent, false);
        Map.Entry<String, Integer> entry = mDatas.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.hscroll_item_icon);
        TextView title = (TextView) view.findViewById(R.id.hscroll_item_title);
        icon.setImageResource(entry.getValue());
        title.setText(entry.getKey());
        return view;
    }
}
