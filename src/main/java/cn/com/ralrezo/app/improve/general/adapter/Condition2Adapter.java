/*
 * Single-choice list of top-level artwork categories with a "no limit" row always first.
 * replaceAll prepends that row and resets the choice to it. selectItems moves the highlight that
 * convert draws by comparing row positions. getSelectVaule turns the chosen id into a string, with
 * id 0 meaning no filter.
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
 * 作品分类单选适配
 *******************/
public class Condition2Adapter extends CommonRecycleViewAdapter<ArtworkCategoryItem> {
    /**
     * Position of the highlighted row; reset to 0, the "no limit" row, by replaceAll.
     */
    private int selectIndex = 0;

    public Condition2Adapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolderHelper helper, ArtworkCategoryItem items) {
        helper
                .setBackgroundRes(R.id.tv_name, getPosition(helper) == selectIndex ? R.color.bg_05 : R.color.transparent)
                .setText(R.id.tv_name, items.getName());
    }

    /**
     * True only when the index changed; the full refresh repaints the previous and the new row.
     */
    public boolean selectItems(int selectIndex) {
        if (this.selectIndex != selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
            return true;
        }
        return false;
    }


    public ArtworkCategoryItem getSelectItem() {
        return mDatas.size() > selectIndex ? mDatas.get(selectIndex) : null;
    }

    public String getSelectVaule() {
        ArtworkCategoryItem temp = getSelectItem();
        // Id 0 belongs to the "no limit" row and gives null. For example, selecting a category
        // with id 12 gives "12".
        return temp == null ? null : temp.getId() == 0 ? null : temp.getId() + "";
    }

    @Override
    public void replaceAll(List<ArtworkCategoryItem> elements) {
        selectIndex = 0;
        List<ArtworkCategoryItem> list = new ArrayList<>();
        if (elements != null)
            list.addAll(elements);
        // Added at index 0 so user categories shift down by one row.
        list.add(0, new ArtworkCategoryItem(0, mContext.getResources().getString(R.string.no_limit)));
        super.replaceAll(list);
    }
}
