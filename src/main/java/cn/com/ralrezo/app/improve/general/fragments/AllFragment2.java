/*
 * Lists questions of one type vertically. getInstance stores the type in the arguments, and
 * initView reads it and sets up a QuestionAdapter whose item taps open QuestionDetailActivity,
 * plus a CommonForMinidListener that serves load-more and refresh on irv. getObservable builds
 * each request from the type, the page bean's current search text and min_id, a fixed 10 and a
 * null argument. The first tab click or search performs the initial load through isFirstRequest,
 * and later searches reload only when the key has changed.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.QuestionItem;
import cn.com.ralrezo.app.improve.general.activitys.QuestionDetailActivity;
import cn.com.ralrezo.app.improve.general.adapter.QuestionAdapter;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.LayoutManagerUtil;
import cn.com.ralrezo.app.improve.general.viewListener.CommonForMinidListener;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.ma32767.common.base.BaseActivity;

import rx.Observable;

public class AllFragment2 extends BaseAllFragment {

    /*
     * 课程习题...
     * */

    @Bind(R.id.irv)
    IRecyclerView irv;

    private String type;

    private boolean isFirstRequest = true;
    private CommonForMinidListener listener;
    private QuestionAdapter adapter;

    public static AllFragment2 getInstance(String type) {
        AllFragment2 fragment = new AllFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);

        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    protected int getLayoutResource() {
        // Reuses the fra_all_0 layout, which must also contain a view with id irv for the binder
        // to find.
        return R.layout.fra_all_0;
    }

    @Override
    protected void initView() {
        initData();

        setIrv();
    }

    private void initData() {
        type = getArguments().getString("type");
    }

    private void setIrv() {
        adapter = new QuestionAdapter(mContext);

        adapter.setOnItemClickListener(new OnItemClickListener<QuestionItem>() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, QuestionItem questionItem, int i) {

                // mContext is cast to BaseActivity, so the host context must be one or the cast
                // throws ClassCastException; only the tapped item's id is passed on.
                QuestionDetailActivity.launch((BaseActivity) mContext,questionItem.getId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, QuestionItem questionItem, int i) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        irv.setLayoutManager(LayoutManagerUtil.getVertial(mContext));
        irv.setAdapter(adapter);

        listener = new CommonForMinidListener(adapter, irv, mRxManager, mContext, true, false) {
            @Override
            protected Observable getObservable() {
                // The 10 and null are passed unchanged on every request; the min_id read from the
                // page bean at call time is what differs between pages.
                return Api.getDefault().getQuestionList(type, adapter.getPageBean().getSearchContent(), 10, null, adapter.getPageBean().getMin_id(), Api.getCacheControl());
            }
        };

        irv.setOnLoadMoreListener(listener);
        irv.setOnRefreshListener(listener);
    }

    @Override
    public void onTabClick() {
        if (isFirstRequest && listener != null) {
            isFirstRequest = false;
            listener.refresh();
        }
    }

    @Override
    public void onRefresh() {
        // Calls listener directly, so this must not run before initView creates it.
        listener.refresh(true, true);
    }

    @Override
    public void onSearch(String searchKey) {
        // The first search always runs; later ones only when the key changed. A search before
        // initView is ignored.
        if (isFirstRequest && listener != null) {
            isFirstRequest = false;
            listener.search(searchKey, true);
        } else if (adapter != null) {
            boolean hasChanged;
            String currentKey = adapter.getPageBean().getSearchContent();
            // For example, a new key "q1" against a current null sets hasChanged and runs a
            // search, while null against null does not.
            if (searchKey == null && currentKey == null) {
                hasChanged = false;
            } else if (searchKey != null) {
                if (!searchKey.equals(currentKey)) {
                    hasChanged = true;
                } else {
                    hasChanged = false;
                }
            } else if (currentKey != null) {
                if (!currentKey.equals(searchKey)) {
                    hasChanged = true;
                } else {
                    hasChanged = false;
                }
            } else {
                hasChanged = false;
            }
            if (hasChanged) {
                listener.search(searchKey, true);
            }
        }
    }
}
