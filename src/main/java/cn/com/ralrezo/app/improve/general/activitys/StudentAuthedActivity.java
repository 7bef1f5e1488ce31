/*
 * Shows the student's state at once from the cached login user, then asks the server for the
 * current user. A successful answer replaces the cached user in AppContext and redraws the same
 * fields through bind. A failed or unreadable answer leaves the first view as it was. The home
 * button opens the student detail for the logged-in id and closes this screen; the done button and
 * the up arrow just close it.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.Student;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.UIHelper;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The verified student: fetches the logged-in user again (the check made them a student), keeps
 * it in AppContext and shows name, school, department and student number, with a way to the
 * student's home page.
 */
public class StudentAuthedActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by bind; all five are looked up in onCreate before the first bind, so that order must
     * stay.
     */
    private TextView mTvState;
    private TextView mTvName;
    private TextView mTvSchool;
    private TextView mTvDepartment;
    private TextView mTvNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_student_authed);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.screens_student_auth);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mTvState = (TextView) findViewById(R.id.scr_authed_state);
        mTvName = (TextView) findViewById(R.id.scr_authed_name);
        mTvSchool = (TextView) findViewById(R.id.scr_authed_school);
        mTvDepartment = (TextView) findViewById(R.id.scr_authed_department);
        mTvNumber = (TextView) findViewById(R.id.scr_authed_number);
        findViewById(R.id.scr_authed_home).setOnClickListener(this);
        findViewById(R.id.scr_authed_done).setOnClickListener(this);

        // The cached user gives an immediate view, possibly null or out of date; refreshUser
        // redraws it when the server answers.
        bind(AppContext.getInstance().getLoginUser());
        refreshUser();
    }

    /** The check changed the user on the server: fetch and keep the new state. */
    private void refreshUser() {
        ChunzhenApi.getUserInfoSelf(new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ResultBean<UserV2> resultBean;
                try {
                    // A malformed body makes Gson throw a RuntimeException; it is caught so the
                    // callback ends quietly and the cached view stays.
                    resultBean = AppContext.createGson().fromJson(responseString,
                            new TypeToken<ResultBean<UserV2>>() {
                            }.getType());
                } catch (RuntimeException e) {
                    return;
                }
                // Only a code of 0 with a user counts as success; any other answer changes nothing
                // on screen or in AppContext.
                if (resultBean != null && resultBean.getCode() == 0 && resultBean.getResult() != null) {
                    AppContext.getInstance().updateUserInfo(resultBean.getResult());
                    bind(resultBean.getResult());
                }
            }
        });
    }

    private void bind(UserV2 user) {
        if (user == null) {
            mTvState.setText("未登录");
            return;
        }
        Student student = user.getStudent_ids();
        // A user counts as verified when auth_type is above 0 or a student record is attached;
        // otherwise the check is shown only as submitted. For example auth_type 0 with no student
        // record gives the submitted text.
        boolean authed = user.getAuth_type() > 0 || student != null;
        mTvState.setText(authed ? "已通过研究生认证" : "认证信息已提交");
        // The real name wins; with none, the student record's name is used, and with neither the
        // line shows only its label.
        String name = StringUtils.isNotNullOrEmpty(user.getRealname()) ? user.getRealname()
                : (student != null ? student.getName() : null);
        mTvName.setText("姓名：" + nonNull(name));
        String school = user.getSchool();
        if (StringUtils.isNullOrEmpty(school) && student != null) {
            // A school set on the user wins; otherwise the record's linked college name is used,
            // falling back to its plain college text.
            school = student.getCollege_ids() != null ? student.getCollege_ids().getName() : student.getCollege();
        }
        mTvSchool.setText("学校：" + nonNull(school));
        mTvDepartment.setText("院系：" + nonNull(student != null ? student.getDepartment() : null));
        // The number comes from the student record when there is one, else from the user.
        mTvNumber.setText("学号：" + nonNull(student != null ? student.getNumber() : user.getNumber()));
    }

    /**
     * Keeps the labels from showing the word null when a field is missing.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scr_authed_home) {
            UIHelper.showStudentDetail(this, AppContext.getInstance().getLoginId());
            finish();
        } else if (v.getId() == R.id.scr_authed_done) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
