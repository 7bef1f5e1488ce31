/*
 * Single-choice list of dictionary items where tapping the selected row again clears the choice.
 * selectIndex is -1 when nothing is chosen. convert paints the chosen row with the main skin
 * colour and the others with bg_05.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.content.Context;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.DictItem;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;

/********************
 * 字典项单选适配，再次点击取消选中
 *******************/
public class Condition4Adapter extends CommonRecycleViewAdapter<DictItem> {

    /**
     * -1 means no selection, which is the starting state.
     */
    private int selectIndex = -1;

    public Condition4Adapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolderHelper helper, DictItem items) {
        helper
                .setBackgroundRes(R.id.tv_name, getPosition(helper) == selectIndex ? R.color.skin_main_color : R.color.bg_05)
                .setText(R.id.tv_name, items.getName());
    }

    /**
     * Tapping the same index twice toggles back to -1; any other index replaces the selection.
     */
    public void selectItem(int selectIndex) {
        if (this.selectIndex == selectIndex)
            this.selectIndex = -1;
        else
            this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public DictItem getSelectItem() {
        // Returns null for no selection and for an index past the end of mDatas.
        return selectIndex == -1 ? null : mDatas.size() > selectIndex ? mDatas.get(selectIndex) : null;
    }

    public String getSelectVaule() {
        DictItem temp = getSelectItem();
        return temp == null ? null : temp.getCode();
    }
}
