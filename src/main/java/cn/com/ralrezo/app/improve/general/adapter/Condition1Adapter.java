/*
 * Single-choice list of dictionary items with a "no limit" row forced to the top. replaceAll
 * builds the list and resets the choice to that row, and selectItem moves the highlight.
 * getSelectVaule returns the chosen item's code. The highlight colour is the one passed to the
 * constructor, or bg_05 by default.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.content.Context;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.DictItem;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

/********************
 * 字典项单选适配
 *******************/
public class Condition1Adapter extends CommonRecycleViewAdapter<DictItem> {
    /**
     * Colour resource drawn behind the selected row; unselected rows use transparent.
     */
    private int selectColorId;
    private int selectIndex = 0;

    public Condition1Adapter(Context context, int layoutId) {
        super(context, layoutId);
        selectColorId = R.color.bg_05;
    }

    public Condition1Adapter(Context context, int layoutId, int selectColorId) {
        super(context, layoutId);
        this.selectColorId = selectColorId;
    }

    @Override
    public void convert(ViewHolderHelper helper, DictItem items) {
        helper
                .setBackgroundRes(R.id.tv_name, getPosition(helper) == selectIndex ? selectColorId : R.color.transparent)
                .setText(R.id.tv_name, items.getName());
    }


    /**
     * Returns true only on an actual change; notifyDataSetChanged is needed because both the old
     * and the new row change colour.
     */
    public boolean selectItem(int selectIndex) {
        if (this.selectIndex != selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public DictItem getSelectItem() {
        return mDatas.size() > selectIndex ? mDatas.get(selectIndex) : null;
    }

    public String getSelectVaule() {
        DictItem temp = getSelectItem();
        // The "no limit" row is built with a null code, so choosing it yields null.
        return temp == null ? null : temp.getCode();
    }

    @Override
    public void replaceAll(List<DictItem> elements) {
        selectIndex = 0;
        List<DictItem> list = new ArrayList<>();
        if (elements != null)
            list.addAll(elements);
        // Prepended after copying, so the caller's element i becomes row i + 1 and the default
        // selection 0 is "no limit".
        list.add(0, new DictItem(null, mContext.getResources().getString(R.string.no_limit)));
        super.replaceAll(list);
    }
}
