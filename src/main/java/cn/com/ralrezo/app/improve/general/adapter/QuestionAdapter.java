/*
 * Binds QuestionItem entries into the adapter_question row. The first picture becomes the cover,
 * followed by the title, content, year-month-day date and answer count. The tap and long-press
 * listeners do nothing, and the long press returns false.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.QuestionItem;
import cn.com.ralrezo.app.improve.general.util.ViewUtil;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.ma32767.common.commonutils.TimeUtil;

import java.util.List;

public class QuestionAdapter extends CommonRecycleViewAdapter<QuestionItem> {

    public static final String TYPE = null;

    public QuestionAdapter(Context context) {
        super(context, R.layout.adapter_question);
        setOnItemClickListener(new OnItemClickListener<QuestionItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, QuestionItem item, int position) {
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, QuestionItem o, int position) {
                return false;
            }
        });
    }

    @Override
    public void convert(ViewHolderHelper helper, QuestionItem item) {
        // getListFromPics turns the item's pics value into a list, and only its first element is
        // shown. An empty list hides the cover, so a recycled row shows no earlier image.
        List<String> tempList = ViewUtil.getListFromPics(item.getPics());
        if (tempList.size() > 0) {
            helper.setVisible(R.id.iv_cover, true)
                    .setImageUrl(R.id.iv_cover, tempList.get(0));
        } else {
            helper.setVisible(R.id.iv_cover, false);
        }
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, TimeUtil.formatData(TimeUtil.dateFormatYMD, item.getCtime()))
                .setText(R.id.tv_count, item.getAnswer_count() + "人回答");
    }
}
