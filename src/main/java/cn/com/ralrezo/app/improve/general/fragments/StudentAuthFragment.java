/*
 * Student verification screen: the user picks a college, then a department of that college, enters
 * a student number and name, and submits. Pickers are filled from the server: onCollegePicker
 * fetches the school list, onDptPicker fetches the departments of the chosen college, and each
 * handler turns the reply into a name list for an OptionPicker built by getPicker. The picked name
 * is mapped back to its object through colleges or departments, giving col and dpt, which confirm
 * checks before sending the department id, number and name. Row taps require network and login,
 * and a TOKEN_ABSENT reply logs the user out.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.base.fragments.BaseTitleConfirmFragment;
import cn.com.ralrezo.app.improve.bean.art.College;
import cn.com.ralrezo.app.improve.bean.art.Department;
import cn.com.ralrezo.app.improve.bean.base.PageBean;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.util.MsgUtil;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TDevice;
import cn.com.ralrezo.app.util.TLog;
import cn.com.ralrezo.app.util.UIHelper;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 学生认证
 */

public class StudentAuthFragment extends BaseTitleConfirmFragment implements View.OnClickListener {
    @Bind(R.id.college_name)
    TextView tvCollegeName;
    @Bind(R.id.rl_art_college)
    LinearLayout llCollege;
    @Bind(R.id.rl_art_department)
    LinearLayout llDpt;
    @Bind(R.id.dpt_name)
    TextView tvDptName;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_number)
    EditText etNum;

    private final String DPT = "department";
    private final String COL = "college";

    /**
     * authHandler is made once in initData; the picker handlers are built anew on each row tap, so
     * each request gets a fresh callback.
     */
    AsyncHttpResponseHandler authHandler;
    AsyncHttpResponseHandler collegeHandler;
    AsyncHttpResponseHandler dptHandler;

    /**
     * Anonymous TypeToken subclasses keep the nested generic types so Gson can build pages of
     * College and Department.
     */
    Type getCollegeType() {
        return new TypeToken<ResultBean<PageBean<College>>>() {
        }.getType();
    }

    Type getDepartmentType() {
        return new TypeToken<ResultBean<PageBean<Department>>>() {
        }.getType();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The action bar is hidden only when the activity has one; getActionBar returns null
        // otherwise.
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().hide();
        }
    }

    @Override
    @OnClick({R.id.icon_back, R.id.tv_confirm, R.id.rl_art_college, R.id.rl_art_department})
    public void onClick(View v) {
        int id = v.getId();

        // Checks run in order: no network shows a toast, then a logged-out user is sent to login,
        // and only after both does a row tap open its picker; taps on the back icon and confirm
        // text fall to the default branch.
        if (!TDevice.hasInternet()) {
            AppContext.showToastShort(R.string.tip_network_error);

        } else if (!AppContext.getInstance().isLogin()) {
            UIHelper.showLoginActivity(getActivity());
        } else {
            switch (id) {
                case R.id.rl_art_college:
                    this.onCollegePicker(v);
                    break;
                case R.id.rl_art_department:
                    this.onDptPicker(v);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected View.OnClickListener getConfirmTextClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        };
    }

    @Override
    protected void initData() {
        super.initData();
        authHandler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                TLog.log(throwable.getMessage());
                AppContext.showToast(R.string.network_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Parsed as a raw ResultBean because only the code and message are read; code 0
                // means the verification was accepted and opens the verified screen.
                ResultBean resultBean = AppContext.createGson().fromJson(responseString, new TypeToken<ResultBean>() {
                }.getType());
                if (resultBean.getCode() == 0) {
                    UIHelper.showStudentAuthedActivity(getContext());
                } else {
                    String msgKey = resultBean.getMessage();
                    // Other codes are shown through MsgUtil, which maps the server's message key
                    // to display text; TOKEN_ABSENT also logs the user out.
                    AppContext.showToast(MsgUtil.getInstance().getMsg(msgKey));
                    if ("TOKEN_ABSENT".equals(msgKey)) {
                        AppContext.getInstance().Logout();
                    }
                }
            }
        };
    }

    /**
     * Validation stops at the first problem, in this order: college, department, student number,
     * name. Errors for the number and name are shown on their own fields, not as toasts. Only the
     * department id is sent, not the college.
     */
    public void confirm() {
        if (col == null) {
            AppContext.showToast("请选择学校");

        } else if (dpt == null) {
            AppContext.showToast("请选择院系");
        } else {
            String num = etNum.getText().toString();
            if (StringUtils.isNullOrEmpty(num)) {
                etNum.setError("学号不可为空");
            } else {
                String name = etName.getText().toString();
                if (StringUtils.isNullOrEmpty(name)) {
                    etName.setError("姓名不可为空");
                } else {
                    // Concatenating with an empty string turns the id into its string form, so an
                    // id of 12 is sent as "12".
                    ChunzhenApi.studentAuth("" + dpt.getId(), num, name, authHandler);
                }
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_student_auth;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_student_check;
    }

    public void onCollegePicker(View view) {
        // A new handler is built on each tap, and the request starts only after it is assigned.
        collegeHandler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                TLog.log(throwable.getMessage());
                AppContext.showToast(R.string.network_error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Type type = getCollegeType();
                ResultBean<PageBean<College>> resultBean = AppContext.createGson().fromJson(responseString, type);
                if (resultBean.getCode() == 0) {
                    // The fetched list replaces colleges, which getSelectectCollege later
                    // searches, so the picker and the lookup work on the same data.
                    colleges = resultBean.getResult().getItems();
                    List<String> colStrList = new ArrayList<>();
                    for (College college : colleges) {
                        colStrList.add(college.getName());
                    }

                    // A new picker is built for each reply rather than reused, so its listener and
                    // items match this response.
                    pickerCol = getPicker();
                    pickerCol.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {
                            // A new college clears the chosen department and its label, because
                            // departments are loaded per college.
                            dpt = null;
                            tvDptName.setText("");
                            col = getSelectectCollege(item);
                            tvCollegeName.setText(item);
                        }
                    });
                    pickerCol.setItems(colStrList);
                    pickerCol.show();
                } else {
                    // On an error reply the token case logs out, and the hosting activity is then
                    // closed whenever it still exists.
                    String msgKey = resultBean.getMessage();
                    if ("TOKEN_ABSENT".equals(msgKey)) {
                        AppContext.getInstance().Logout();
                    }
                    if (getActivity() != null)
                        getActivity().finish();
                }
            }
        };
        ChunzhenApi.getSchoolList(collegeHandler);

    }

    public void onDptPicker(View view) {
        // Departments are fetched per college, so a college must be picked first.
        if (col == null) {
            AppContext.showToast("请选择学校");
        } else {
            dptHandler = new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    TLog.log(throwable.getMessage());
                    AppContext.showToast(R.string.network_error);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Type type = getDepartmentType();
                    ResultBean<PageBean<Department>> resultBean = AppContext.createGson().fromJson(responseString, type);
                    if (resultBean.getCode() == 0) {
                        departments = resultBean.getResult().getItems();
                        List<String> dptStrList = new ArrayList<>();
                        for (Department department : departments) {
                            dptStrList.add(department.getName());
                        }

                        pickerDpt = getPicker();
                        pickerDpt.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                            @Override
                            public void onOptionPicked(int index, String item) {
                                dpt = getSelectectDpt(item);
                                tvDptName.setText(item);
                            }
                        });
                        pickerDpt.setItems(dptStrList);
                        pickerDpt.show();
                    } else {
                        // Unlike the college list, an error here leaves the activity open; only a
                        // missing token logs out.
                        String msgKey = resultBean.getMessage();
                        if ("TOKEN_ABSENT".equals(msgKey)) {
                            AppContext.getInstance().Logout();
                        }
                    }
                }
            };
            ChunzhenApi.getDepartment("" + col.getId(), dptHandler);

        }
    }

    /**
     * State shared by the handlers and confirm: the pickers from the latest replies, the fetched
     * lists, and the chosen college and department. col and dpt stay null until picked, and
     * picking a new college sets dpt back to null.
     */
    OptionPicker pickerDpt;
    OptionPicker pickerCol;


    String pid;

    List<College> colleges;
    College col;

    List<Department> departments;
    Department dpt;


    public OptionPicker getPicker() {
        // Starts with an empty option array; callers fill it with setItems before show.
        OptionPicker picker = new OptionPicker(getActivity(), new String[]{

        });
        // Cycling is disabled, so the wheel stops at its first and last entries.
        picker.setCycleDisable(true);
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xFF33B5E5);
        picker.setTopLineHeight(1);
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(0xFF33B5E5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xFF33B5E5);
        picker.setSubmitTextSize(13);
        picker.setTextColor(0xFF231C1C, 0xFF999999);
        WheelView.LineConfig config = new WheelView.LineConfig();
        config.setColor(0xFF231C1C);//线颜色
        config.setAlpha(140);//线透明度
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFE1E1E1);
        return picker;
    }

    /**
     * Matches by exact name and keeps scanning, so with duplicate names the last match wins;
     * returns null if nothing matches. name must be non-null and colleges must already be loaded.
     */
    public College getSelectectCollege(String name) {
        College rtn = null;
        for (College c : colleges) {
            if (name.equals(c.getName())) {
                rtn = c;
            }
        }
        return rtn;
    }

    /**
     * Stops at the first exact name match, so with duplicate names the first one wins, unlike the
     * college lookup; returns null when nothing matches.
     */
    public Department getSelectectDpt(String name) {
        Department rtn = null;
        for (Department c : departments) {
            if (name.equals(c.getName())) {
                rtn = c;
                break;
            }
        }
        return rtn;
    }

}
