/*
 * Fragment that inflates the news detail layout and makes its title act as a back control.
 */
package cn.com.ralrezo.app.improve.detail.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.base.fragments.BaseFragment;

public class NewsFragment extends BaseFragment {


    @Bind(R.id.tv_title)
    TextView tv_title;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_news_detail;
    }

    @Override
    protected void initData() {
        // Tapping the title shows a short toast and pops the top entry off this fragment manager's
        // back stack, returning to the previous fragment if one was pushed.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.showToast("back");
                getFragmentManager().popBackStack();
            }
        });
    }
}
