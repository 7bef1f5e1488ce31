/*
 * Binds news items into the adapter_news row with cover, title, year-month-day date and view
 * count. Tapping an item passes its id and URL to ViewUtil.launchUrl; long presses return false,
 * so they are not consumed.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.NewsItem;
import cn.com.ralrezo.app.improve.general.util.ViewUtil;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.ma32767.common.commonutils.TimeUtil;

/**
 * 新闻资讯消息
 */

public class NewsMessageAdapter extends CommonRecycleViewAdapter<NewsItem> {

    public static final String TYPE = null;

    public NewsMessageAdapter(Context context) {
        super(context, R.layout.adapter_news);
        setOnItemClickListener(new OnItemClickListener<NewsItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, NewsItem news, int position) {
                ViewUtil.launchUrl(mContext,news.getId(), news.getUrl());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, NewsItem o, int position) {
                return false;
            }
        });
    }

    @Override
    public void convert(ViewHolderHelper helper, NewsItem news) {
        // The view count is turned into text by concatenating it with an empty string.
        helper.setImageUrl(R.id.iv_cover, news.getCover())
                .setText(R.id.tv_title, news.getTitle())
                .setText(R.id.tv_time, TimeUtil.formatData(TimeUtil.dateFormatYMD, news.getCtime()))
                .setText(R.id.tv_count, news.getView_count() + "");
    }
}
