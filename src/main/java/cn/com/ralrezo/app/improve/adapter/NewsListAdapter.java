/*
 * Backs a list view with a list of News items. It inflates a news_item row only when no recycled
 * row is given and reuses rows through a ViewHolder stored as their tag. Count and item lookups go
 * straight to the given list, and each item's id is its position.
 */
package cn.com.ralrezo.app.improve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.News;

import java.util.List;

/**
 * 新闻
 *
 */
public class NewsListAdapter  extends BaseAdapter {
	Context context;
	/**
	 * This holds a reference to the caller's list, not a copy, so each call reads whatever that
	 * list holds at that moment.
	 */
	List<News> list;
	private final LayoutInflater inflater;
	public  NewsListAdapter(Context context,  List<News> lis) {
		this.context = context;
		list = lis;
		 this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so an id moves to a different item when entries are inserted or
		// removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;

		// Rows are inflated only when no recycled view is given, and filled for each position. The
		// holder is stored as the view's tag so a recycled view can be matched back to its widgets.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			final View view = inflater.inflate(R.layout.news_item, null);
			viewHolder.title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tv_description = (TextView) view.findViewById(R.id.tv_description);
			viewHolder.tv_time= (TextView) view.findViewById(R.id.tv_time);
			viewHolder.tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
			view.setTag(viewHolder);
			convertView = view;
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(list.get(position).getTitle());
		viewHolder.tv_description.setText(list.get(position).getTitle());
		viewHolder.tv_time.setText(list.get(position).getCtime());
		viewHolder.tv_comment_count.setText(list.get(position).getComment_count());

		return convertView;
	}

	/**
	 * Caches the four row TextViews so findViewById runs only when a row is first inflated.
	 */
	public static class ViewHolder {
		public TextView title;
		public TextView tv_description;
		public TextView tv_time;
		public TextView tv_comment_count;
	}
}
