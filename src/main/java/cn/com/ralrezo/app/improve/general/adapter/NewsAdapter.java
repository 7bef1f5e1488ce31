/*
 * Fills each news row through BaseListAdapter's convert hook, with one layout for every item.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.adapter.ViewHolder;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.bean.News;

/**
 * The news rows of the home page: title, time and comment count.
 */
public class NewsAdapter extends BaseListAdapter<News> {

    public NewsAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected void convert(ViewHolder vh, News item, int position) {
        vh.setText(R.id.tv_title, item.getTitle());
        vh.setText(R.id.tv_description, item.getTitle());
        vh.setText(R.id.tv_time, text(item.getCtime()));
        vh.setText(R.id.tv_comment_count, text(item.getComment_count()));
    }

    /**
     * Turns a missing value into empty text and any other value into its string form, so a comment
     * count of 12 shows as "12".
     */
    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    protected int getLayoutId(int position, News item) {
        return R.layout.news_item;
    }
}
