/*
 * Single-choice list of category child items whose first row is always a "no limit" entry.
 * replaceAll builds that list and resets the choice to the first row. selectItems moves the
 * highlight, and getSelectItem and getSelectVaule read the choice back. convert highlights the row
 * whose position equals selectIndex.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.content.Context;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.ArtworkCategoryItem;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

/********************
 * 作品分类子项单选适配
 *******************/
public class Condition0Adapter extends CommonRecycleViewAdapter<ArtworkCategoryItem.ChildBean> {
    /**
     * Row index into mDatas of the highlighted item; 0 is the prepended "no limit" row after
     * replaceAll.
     */
    private int selectIndex = 0;

    public Condition0Adapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolderHelper helper, ArtworkCategoryItem.ChildBean items) {
        helper
                .setBackgroundRes(R.id.tv_name, getPosition(helper) == selectIndex ? R.color.bg_05 : R.color.transparent)
                .setText(R.id.tv_name, items.getName());
    }

    /**
     * Returns true only when the selection moved, so a repeated tap can be ignored; a full refresh
     * redraws both the old and the new row.
     */
    public boolean selectItems(int selectIndex) {
        if (this.selectIndex != selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
            return true;
        }
        return false;
    }


    public ArtworkCategoryItem.ChildBean getSelectItem() {
        return mDatas.size() > selectIndex ? mDatas.get(selectIndex) : null;
    }

    public String getSelectVaule() {
        ArtworkCategoryItem.ChildBean temp = getSelectItem();
        // Id 0 marks the "no limit" row and maps to null. For example, with [no limit(0), A(5),
        // B(7)], index 2 gives "7" and index 0 gives null.
        return temp == null ? null : temp.getId() == 0 ? null : temp.getId() + "";
    }

    @Override
    public void replaceAll(List<ArtworkCategoryItem.ChildBean> elements) {
        selectIndex = 0;
        List<ArtworkCategoryItem.ChildBean> list = new ArrayList<>();
        if (elements != null)
            list.addAll(elements);
        // Inserted at index 0 after copying, so each caller element at index i ends up at row i +
        // 1.
        list.add(0, new ArtworkCategoryItem.ChildBean(0, mContext.getResources().getString(R.string.no_limit)));
        super.replaceAll(list);
    }
}
