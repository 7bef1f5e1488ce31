/*
 * Lets the user pick one school, or none, from a list and save the choice. initView builds the
 * list, seeds the adapter's pending selection from the "schoolId" shared preference, and loads the
 * schools from the server. Tapping rows changes only the adapter's pending id. The toolbar's OK
 * item writes that id back to the preference, while the navigation button leaves without saving.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.base.MyBaseActivity;
import cn.com.ralrezo.app.improve.general.adapter.SchoolMoreAdapter;
import cn.com.ralrezo.app.improve.general.entity.Result;
import cn.com.ralrezo.app.util.SPUtils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ma32767.common.commonutils.ActivityUtil;
import com.ma32767.common.commonwidget.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SchoolMoreActivity extends MyBaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.t_bar)
    Toolbar tBar;
    @Bind(R.id.rv_school)
    RecyclerView rv_school;
    private SchoolMoreAdapter adapter;

    private List<Result.ResultEntity.ItemsEntity> schoolList;

    /**
     * 启动SchoolMoreActivity
     */
    public static void lanuch(Context mContext) {
        Intent intent = new Intent(mContext, SchoolMoreActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_school_more;
    }

    @Override
    public void initView() {

        setToolbar();

        rv_school.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on an empty list; rows appear only after getSchoolList succeeds and
        // calls setItems.
        schoolList = new ArrayList<>();
        adapter = new SchoolMoreAdapter(mContext, schoolList, false);
        adapter.setSchoolIdTemp(SPUtils.getSharedIntData(AppContext.getInstance(), "schoolId"));
        rv_school.setAdapter(adapter);
        adapter.setOnItemClickListener(new SchoolMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the selected school clears the choice to 0, and tapping another school
                // selects it. With pending id 5, a tap on school 5 gives 0 and a tap on school 7
                // gives 7. notifyDataSetChanged then redraws all rows against the new pending id.
                if (adapter.getSchoolIdTemp() == adapter.getSchoolId(position)) {
                    adapter.setSchoolIdTemp(0);
                } else {
                    adapter.setSchoolIdTemp(adapter.getSchoolId(position));
                }
                adapter.notifyDataSetChanged();
            }
        });

        getSchoolList();

    }


    /**
     * Toolbar
     */
    private void setToolbar() {
        tvTitle.setText("学校选择");
        tBar.getMenu().add(R.string.ok)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Saves whatever is pending, including 0 when the user cleared the choice.
                        SPUtils.setSharedIntData(AppContext.getInstance(), "schoolId", adapter.getSchoolIdTemp());
                        finish();
                        return false;
                    }
                });
        tBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without writing the preference, so pending taps are discarded.
                ActivityUtil.finish(mContext);
            }
        });
    }

    /**
     * 获取校区
     */
    private void getSchoolList() {
        // The wait dialog shown here is hidden in both branches of onSuccess and in onFailure.
        showWaitDialog();
        ChunzhenApi.getSchoolList(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The response text is parsed with the app's Gson into Result; a non-zero code
                // shows the server's message instead of filling the list.
                Result result = AppContext.createGson().fromJson(responseString, Result .class);
                // A code of 0 means success. If the items list is null, the list stays empty.
                if (result.getCode() == 0){
                    schoolList = result.getResult().getItems();
                    if (schoolList != null){
                        adapter.setItems(schoolList);
                    }
                    hideWaitDialog();
                }else {
                    hideWaitDialog();
                    AppContext.showToast(result.getMessage());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideWaitDialog();
                AppContext.showToast(getString(R.string.network_error));
            }
        });
    }

    public void showWaitDialog() {
        // The loading text comes from R.string.loading; hideWaitDialog dismisses the dialog
        // through LoadingDialog's static call.
        LoadingDialog.showDialogForLoading(this, getString(R.string.loading), true, null, true);
    }

    public void hideWaitDialog() {
        LoadingDialog.dismissDialogForLoading();
    }

}
