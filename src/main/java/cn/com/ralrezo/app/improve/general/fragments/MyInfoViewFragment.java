/*
 * Shows a user's basic profile in one of three modes set by the fragment arguments: the logged-in
 * user, another user loaded from the server by "uid", or a student passed as a serialized
 * "student". getIconRes reads the arguments into uid, mBundle and isMyself. In uid mode it also
 * starts the request whose success handler fills the text views, while onStart fills the same
 * views locally when uid is 0. initWidget chooses which rows are visible, and onClick handles the
 * honor and bar code rows. For other people, fields listed in the privacy string are replaced by
 * the un_open text.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.base.fragments.BaseTitleFragment;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.Student;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.biz.DictUtil;
import cn.com.ralrezo.app.improve.general.activitys.GetPraiseProcessActivity;
import cn.com.ralrezo.app.ui.MyQRCodeDialog;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.UIHelper;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements View.OnClickListener so the one onClick serves the binder's listeners for both
 * clickable rows.
 */
public class MyInfoViewFragment extends BaseTitleFragment implements View.OnClickListener {
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_gender)
    TextView tvGender;
    @Bind(R.id.tv_province_home)
    TextView tv_province_home;
    @Bind(R.id.tv_city_home)
    TextView tv_city_home;
    @Bind(R.id.tv_college)
    TextView tv_college;
    @Bind(R.id.tv_department)
    TextView tv_department;
    @Bind(R.id.tv_honor)
    TextView tv_honor;
    @Bind(R.id.tv_speciality)
    TextView tv_speciality;
    @Bind(R.id.tv_nick)
    TextView tv_nick;
    @Bind(R.id.tv_enroll_time)
    TextView tv_enroll_time;
    @Bind(R.id.tv_advisor)
    TextView tv_advisor;
    @Bind(R.id.tv_degree)
    TextView tv_degree;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_email)
    TextView tv_email;
    @Bind(R.id.tv_job)
    TextView tv_job;
    /**
     * Bound to R.id.rl_bar_code despite its name. Tapping it runs the bar code branch of onClick,
     * and initWidget hides it in the public layout.
     */
    @Bind(R.id.rl_bar_code)
    LinearLayout ll_bar_code;
    @Bind(R.id.rl_honor)
    LinearLayout ll_honor;

    @Bind(R.id.line_authed)
    LinearLayout line_authed;

    @Bind(R.id.line_nick)
    LinearLayout line_nick;
    @Bind(R.id.line_job)
    LinearLayout line_job;
    @Bind(R.id.rl_name)
    LinearLayout rl_name;

    UserV2 mInfo;
    AsyncHttpResponseHandler mHandler;

    /**
     * Set by onStart or by the uid request's success handler. onClick reads it, so one of those
     * must have filled it before a tap.
     */
    UserV2 user; //需显示的用户的信息
    /**
     * Assigned only in onStart's passed-student branch, where a null intro_honor becomes the empty
     * string.
     */
    String honorToNext; //传给荣誉称号页面的荣誉称号

    Bundle mBundle;

    /**
     * 0 means no "uid" argument, so the screen shows either the logged-in user or a passed
     * student; any other value selects the server-loaded profile. getIconRes is its only writer.
     */
    long uid = 0;
    /**
     * Defaults to true, so with no arguments the shown user is treated as the login. Only
     * getIconRes changes it.
     */
    boolean isMyself = true; //标记是否为当前登陆人自己

    /**
     * Chooses between two row sets. The public set shows the nick and job rows and hides the name,
     * authed block and bar code. The authenticated set is the reverse. It reads uid and mBundle,
     * which only getIconRes assigns; before that runs they hold 0 and null.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        if (uid != 0){
            line_authed.setVisibility(View.GONE);
            rl_name.setVisibility(View.GONE);
            line_nick.setVisibility(View.VISIBLE);
            line_job.setVisibility(View.VISIBLE);
            ll_bar_code.setVisibility(View.GONE);

            // In both public branches the address row gets a fixed label in place of a value.
            tv_address.setText("所在地");

        }else {
            // Example: uid 0, no arguments, sid stored but number empty gives isAuthed false and
            // therefore the public set. A passed student always gets the authenticated set,
            // whatever isAuthed returns.
            if (!isAuthed() && mBundle == null){
                line_authed.setVisibility(View.GONE);
                rl_name.setVisibility(View.GONE);
                line_nick.setVisibility(View.VISIBLE);
                line_job.setVisibility(View.VISIBLE);
                ll_bar_code.setVisibility(View.GONE);

                tv_address.setText("所在地");

            } else {
                line_authed.setVisibility(View.VISIBLE);
                rl_name.setVisibility(View.VISIBLE);
                line_nick.setVisibility(View.GONE);
                line_job.setVisibility(View.GONE);
                ll_bar_code.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_edit_myinfo_viewer;
    }

    @Override
    protected int getTitleRes() {
        return R.string.basic_info;
    }

    /**
     * Returns the edit icon, or the superclass icon when the shown user is someone else. It is
     * also the only place that reads the arguments and assigns mBundle, uid and isMyself, and in
     * uid mode it starts the profile request, so each call repeats that request.
     */
    @Override
    protected int getIconRes() {
        int res = R.mipmap.edit;
        mBundle = getArguments();
        if (mBundle != null){
            uid = mBundle.getLong("uid", 0);
            if (uid == 0){
                // With no uid, the "student" argument is read, and its owner's id is compared with
                // the login id to decide isMyself.
                Student student = (Student) mBundle.getSerializable("student");
                if (student.getUids().getId() == AppContext.getInstance().getLoginId()){
                    isMyself = true;
                } else {
                    isMyself = false;
                    res=super.getIconRes();
                }
            } else {
                // The request is asynchronous: isMyself below is set before any response arrives,
                // and the views are written from onSuccess whenever it completes.
                ChunzhenApi.getUserInfoOther(uid, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        Type type = new TypeToken<ResultBean<UserV2>>(){

                        }.getType();
                        // The anonymous TypeToken subclass keeps the generic ResultBean<UserV2>
                        // type, so Gson can deserialize the nested result.
                        ResultBean<UserV2> resultBean = AppContext.createGson().fromJson(s, type);
                        // Only code 0 fills the views. Any other code, and onFailure (with a
                        // toast), leave the fields as the layout defined them.
                        if (resultBean.getCode() == 0) {
                            user = resultBean.getResult();
                            String[] honors = new String[]{};
                            String normalher = "";
                            if (honors.length >= 2) {
                                normalher = honors[0] + "...";
                            } else if (honors.length == 1) {
                                normalher = honors[0];
                            }
                            tv_honor.setText(normalher);
                            // Same filling rules as onStart. Optional fields are written only when
                            // non-empty, so empty server values leave the layout text in place,
                            // while name, specialty, adviser and email are written as given.
                            tv_name.setText(user.getRealname());
                            if (StringUtils.isNotNullOrEmpty(user.getNickname())){
                                tv_nick.setText(user.getNickname());
                            }else if (StringUtils.isNotNullOrEmpty(user.getPhone())){
                                tv_nick.setText(StringUtils.getHidedPartPhone(user.getPhone()));
                            }
                            if (StringUtils.isNotNullOrEmpty(user.getJob())){
                                tv_job.setText(user.getJob());
                            }

                            // The gender value is turned into a string and looked up in DictUtil's
                            // gender dictionary for display.
                            tvGender.setText(DictUtil.getValue(DictUtil.INDEX_GENDER, user.getGender() + ""));

                            if (StringUtils.isNotNullOrEmpty(user.getProvince_home())){
                                tv_province_home.setText(user.getProvince_home());
                            }
                            if (StringUtils.isNotNullOrEmpty(user.getCity_home())){
                                tv_city_home.setText(user.getCity_home());
                            }
                            if (StringUtils.isNotNullOrEmpty(user.getSchool())){
                                tv_college.setText(user.getSchool());
                            }

                            Student student = user.getStudent_ids();
                            if (student!=null){

                                if (StringUtils.isNotNullOrEmpty(student.getDepartment())){
                                    tv_department.setText(student.getDepartment());
                                }
                                tv_speciality.setText(student.getSpecialty());

                                if (StringUtils.isNotNullOrEmpty(student.getEnroll_time())){
                                    tv_enroll_time.setText(student.getEnroll_time());
                                }
                                tv_advisor.setText(student.getAdviser());
                                if (StringUtils.isNotNullOrEmpty(student.getDegree())){
                                    tv_degree.setText(student.getDegree());
                                }
                            }
                            if (StringUtils.isNotNullOrEmpty(user.getPhone())){
                                tv_phone.setText(user.getPhone());
                            }
                            tv_email.setText(user.getEmail());
                            // Masking applies unless the requested uid is the logged-in user.
                            // Example: privacy "gender|phone" splits into [gender, phone], so only
                            // those two rows show un_open. A hidden province_home also blanks the
                            // city.
                            if (uid != AppContext.getInstance().getLoginId()){
                                //下面看是否需要隐藏，显示不公开
                                List<String> list = new ArrayList<String>();
                                Collections.addAll(list, user.getPrivacy().split("\\|"));
                                if (list.contains("gender")){
                                    tvGender.setText(R.string.un_open);
                                }
                                if (list.contains("province_home")){
                                    tv_province_home.setText(R.string.un_open);
                                    tv_city_home.setText("");
                                }
                                if (list.contains("enroll_time")){
                                    tv_enroll_time.setText(R.string.un_open);
                                }
                                if (list.contains("specialty")){
                                    tv_speciality.setText(R.string.un_open);
                                }
                                if (list.contains("advisor")){
                                    tv_advisor.setText(R.string.un_open);
                                }
                                if (list.contains("degree")){
                                    tv_degree.setText(R.string.un_open);
                                }
                                if (list.contains("email")){
                                    tv_email.setText(R.string.un_open);
                                }
                                if (list.contains("phone")){
                                    tv_phone.setText(R.string.un_open);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        AppContext.showToast(R.string.network_error);
                    }
                });
                // Here isMyself compares the requested uid, not the fetched user, with the login;
                // it decides the icon before the response exists.
                if (uid == AppContext.getInstance().getLoginId()){
                    isMyself = true;
                } else {
                    isMyself = false;
                    res=super.getIconRes();
                }
            }
        }

        return res;
    }

    @Override
    protected View.OnClickListener getIconClickListener() {
        // Opens the edit screen from the context alone, with no user passed, so it edits the
        // logged-in user's data whatever profile is shown.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showMyInfoEdit(getContext());
            }
        };
    }

    @Override
    protected int getIconBackRes() {
        return R.mipmap.back;
    }

    @Override
    protected View.OnClickListener getIconBackClickListener() {
        // Back closes the whole host activity, not just this fragment.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        };
    }

    @Override
    @OnClick({R.id.rl_bar_code, R.id.rl_honor})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_honor:
                //            完善信息处:传递user对象和数据，并增加一个表示是否可编辑的boolean值
                if ((mBundle != null && !isMyself) || (uid!= 0 && uid != AppContext.getInstance().getLoginId())){
                    GetPraiseProcessActivity.lanuch(getActivity(), user, true, honorToNext);
                } else {
                    GetPraiseProcessActivity.lanuch(getActivity(), user, true, user.getStudent_ids().getIntro_honor());

                }

                break;
            // Decides by comparing the shown user's id with the login id. The login sees the QR
            // dialog only if isAuthed. Another user opened by uid only gets a toast. A student
            // from the list gets a dialog built for that user.
            case R.id.rl_bar_code:
                //            条形码处: 查看是否已通过学生认证--根据当前登录用户和user对象id进行匹配
                if (user.getId() == AppContext.getInstance().getLoginId()){
                    // This checks the login's stored student properties, not fields of user.
                    if (isAuthed()) {
                        MyQRCodeDialog dialog = new MyQRCodeDialog(getActivity());
                        dialog.show();
                    } else {
                        AppContext.showToast("学生认证未通过！");
                    }
                } else {
                    if (uid!= 0) {
                        //查看通过uid打开的其他用户
                        AppContext.showToast("该用户学生认证未通过！");
                    } else {
                        //查看从学生列表打开的其他用户
                        MyQRCodeDialog dialog = new MyQRCodeDialog(getActivity(), user);
                        dialog.show();
                    }
                }

                break;
        }
    }

    /**
     * True only when both stored properties, student.sid and student.number, are non-empty. For
     * example, sid set with number null gives false.
     */
    public boolean isAuthed(){
        boolean isAuthed = false;
        String sid = AppContext.getInstance().getProperty("student.sid");
        String number = AppContext.getInstance().getProperty("student.number");
        if (StringUtils.isNotNullOrEmpty(sid) && StringUtils.isNotNullOrEmpty(number)){
            isAuthed = true;
        }
        return isAuthed;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the uid-0 modes fill views here; uid mode relies on the request started in
        // getIconRes. Because this runs on every start, the views are rewritten from the current
        // login user or argument each time the fragment becomes visible.
        if (uid == 0){
            Student student;
            String[] honors;

            // The logged-in user is shown when nothing was passed or when the passed student is
            // the login.
            if (mBundle == null || isMyself) {
                user = AppContext.getInstance().getLoginUser();
                if (user.getStudent_ids() == null || user.getStudent_ids().getIntro_honor() == null) {
                    honors = new String[]{};
                } else {
                    // Intro honors are pipe-separated, e.g. "A|B" becomes [A, B].
                    honors = user.getStudent_ids().getIntro_honor().split("\\|");
                }
            } else {
                //不是自己，用传入的学生信息
                try {
                    // Any exception while reading the passed student, such as a missing argument
                    // or null uids, is printed and the method returns with the views untouched.
                    student = (Student) mBundle.getSerializable("student");
                    user = student.getUids();
                    user.setNumber(student.getNumber());
                    if (student.getIntro_honor() == null) {
                        honorToNext = "";
                    } else {
                        honorToNext = student.getIntro_honor();
                    }
                    honors = honorToNext.split("\\|");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            String normalher = "";
            // Only the first honor is displayed. Two or more, e.g. [A, B], give "A..."; one gives
            // "A"; none gives empty. An empty honor string splits into one empty element, so it
            // also shows empty.
            if (honors.length >= 2) {
                normalher = honors[0] + "...";
            } else if (honors.length == 1) {
                normalher = honors[0];
            }
            tv_honor.setText(normalher);

            tv_name.setText(user.getRealname());

            if (StringUtils.isNotNullOrEmpty(user.getNickname())){
                tv_nick.setText(user.getNickname());
            }else if (StringUtils.isNotNullOrEmpty(user.getPhone())){
                tv_nick.setText(StringUtils.getHidedPartPhone(user.getPhone()));
            }
            if (StringUtils.isNotNullOrEmpty(user.getJob())){
                tv_job.setText(user.getJob());
            }

            tvGender.setText(DictUtil.getValue(DictUtil.INDEX_GENDER, user.getGender() + ""));

            if (StringUtils.isNotNullOrEmpty(user.getProvince_home())){
                tv_province_home.setText(user.getProvince_home());
            }
            if (StringUtils.isNotNullOrEmpty(user.getCity_home())){
                tv_city_home.setText(user.getCity_home());
            }
            if (StringUtils.isNotNullOrEmpty(user.getSchool())){
                tv_college.setText(user.getSchool());
            }

            // For a passed student, the college name from the student object overrides the school
            // set above.
            if (mBundle == null || isMyself){
                student = user.getStudent_ids();
            }else {
                student = (Student) mBundle.getSerializable("student");
                tv_college.setText(student.getCollege_ids().getName());
            }
            if (student!=null){
                if (StringUtils.isNotNullOrEmpty(student.getDepartment())){
                    tv_department.setText(student.getDepartment());
                }
                tv_speciality.setText(student.getSpecialty());

                if (StringUtils.isNotNullOrEmpty(student.getEnroll_time())){
                    tv_enroll_time.setText(student.getEnroll_time());
                }
                tv_advisor.setText(student.getAdviser());
                if (StringUtils.isNotNullOrEmpty(student.getDegree())){
                    tv_degree.setText(student.getDegree());
                }
            }

            if (StringUtils.isNotNullOrEmpty(user.getPhone())){
                tv_phone.setText(user.getPhone());
            }

            tv_email.setText(user.getEmail());

//        下面看是否需要隐藏，显示不公开
            if (mBundle != null && !isMyself){
                List<String> list = new ArrayList<String>();
                Collections.addAll(list, user.getPrivacy().split("\\|"));
                if (list.contains("gender")){
                    tvGender.setText(R.string.un_open);
                }
                if (list.contains("province_home")){
                    tv_province_home.setText(R.string.un_open);
                    tv_city_home.setText("");
                }
                if (list.contains("enroll_time")){
                    tv_enroll_time.setText(R.string.un_open);
                }
                if (list.contains("specialty")){
                    tv_speciality.setText(R.string.un_open);
                }
                if (list.contains("advisor")){
                    tv_advisor.setText(R.string.un_open);
                }
                if (list.contains("degree")){
                    tv_degree.setText(R.string.un_open);
                }
                if (list.contains("email")){
                    tv_email.setText(R.string.un_open);
                }
                if (list.contains("phone")){
                    tv_phone.setText(R.string.un_open);
                }
            }


        }
    }

    /**
     * Adds nothing beyond the superclass; the data comes in through getIconRes and onStart.
     */
    @Override
    protected void initData() {
        super.initData();
    }
}
