/*
 * Multi-select list of dictionary items, where the selected flag lives on each DictItem instead of
 * in the adapter. selectItem toggles one item and redraws only that row. clearSelect resets all
 * items. getSelectListCode joins the selected codes with "|".
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.content.Context;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.DictItem;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;

/********************
 * 字典项多选适配
 *******************/
public class Condition3Adapter extends CommonRecycleViewAdapter<DictItem> {
    /**
     * Becomes true the first time a toggle leaves an item selected and is never reset here, so
     * clearSelect only skips work when nothing was ever selected.
     */
    private boolean isSelectedOne;

    public Condition3Adapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolderHelper helper, DictItem items) {
        helper
                .setBackgroundRes(R.id.tv_name, items.isSelected() ? R.color.skin_main_color : R.color.transparent)
                .setText(R.id.tv_name, items.getName());
    }

    public void selectItem(int selectIndex) {
        // Toggles the item in place, so the state survives rebinding; only this row needs
        // redrawing.
        mDatas.get(selectIndex).reversalSelected();
        notifyItemChanged(selectIndex);
        if (!isSelectedOne)
            isSelectedOne = mDatas.get(selectIndex).isSelected();
    }

    public void clearSelect() {
        if (isSelectedOne) {
            for (DictItem item : mDatas)
                item.setSelected(false);
            notifyDataSetChanged();
        }
    }

    /**
     * For example, with codes a, b and c where a and c are selected, the buffer is "|a|c" and the
     * result is "a|c". It returns null when the list is empty or nothing is selected.
     */
    public String getSelectListCode() {
        String result = null;
        if (mDatas.size() == 0)
            return result;
        StringBuffer buffer = new StringBuffer();
        for (DictItem items : mDatas) {
            if (items.isSelected())
                buffer.append("|").append(items.getCode());
        }
        if (buffer.length() > 1)
            result = buffer.substring(1);
        return result;
    }
}
