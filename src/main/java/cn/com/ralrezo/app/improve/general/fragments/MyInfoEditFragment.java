/*
 * An Android screen where the logged-in user edits their profile, sets per-field privacy and
 * replaces their avatar. initWidget picks the rows to show from the stored authentication state,
 * turns every privacy toggle on, then turns off those listed in the stored "user.privacy" value,
 * builds the pickers and fills the fields with showUser. The confirm button runs verify and then
 * commitInformation, which sends the fields and a privacy string; on success updateUserV2 copies
 * the values into the cached user. Replacing the avatar goes from a picture choice (request 2) or
 * the camera (request 1) to a crop (request 0), then uploadNewPhoto and upload.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.improve.base.fragments.BaseTitleConfirmFragment;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.QiniuUploadToken;
import cn.com.ralrezo.app.improve.bean.art.Student;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.biz.DictUtil;
import cn.com.ralrezo.app.improve.general.activitys.GetPraiseProcessActivity;
import cn.com.ralrezo.app.improve.general.app.Config;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;
import cn.com.ralrezo.app.improve.general.widget.cascade.activity.SelectAddressActivity;
import cn.com.ralrezo.app.improve.widget.togglebutton.ToggleButton;
import cn.com.ralrezo.app.util.DialogHelp;
import cn.com.ralrezo.app.util.FileUtil;
import cn.com.ralrezo.app.util.ImageUtils;
import cn.com.ralrezo.app.util.QiniuUtil;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TLog;
import cn.com.ralrezo.app.util.UIHelper;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MyInfoEditFragment extends BaseTitleConfirmFragment implements View.OnClickListener {

    /**
     * Request code passed to EasyPermissions when asking for the camera permission.
     */
    private static final int CAMERA_PERM = 1;
    @Bind(R.id.iv_avatar)
    CircleImageView avatar;
    //头像压缩尺寸
    private static final int CROP = 150;
    //当前用户
    UserV2 user;
    @Bind(R.id.tv_gender)
    EditText tvGender;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_province_home)
    EditText tv_province_home;
    @Bind(R.id.tv_city_home)
    EditText tv_city_home;
    @Bind(R.id.tv_college)
    EditText tv_college;
    @Bind(R.id.tv_department)
    EditText tv_department;
    @Bind(R.id.tv_speciality)
    EditText tv_speciality;
    @Bind(R.id.tv_enroll_time)
    EditText tv_enroll_time;
    @Bind(R.id.tv_advisor)
    EditText tv_advisor;
    @Bind(R.id.tv_degree)
    EditText tv_degree;
    @Bind(R.id.tv_phone)
    EditText tv_phone;
    @Bind(R.id.et_job)
    EditText et_job;
    @Bind(R.id.tv_email)
    EditText tv_email;
    @Bind(R.id.et_nick)
    EditText et_nick;
    @Bind(R.id.tv_name)
    TextView tv_name;
    /**
     * Built in initData and used by the privacy-only confirm listener. commitInformation declares
     * a local handler with the same name that hides this field.
     */
    AsyncHttpResponseHandler mHandler;
    /**
     * Both handlers are rebuilt on every upload call. updateAvatar is assigned first because the
     * token handler's upload callback refers to it.
     */
    AsyncHttpResponseHandler tokenHandler;
    private AsyncHttpResponseHandler updateAvatar;
    @Bind(R.id.line_authed)
    LinearLayout line_authed;
    @Bind(R.id.line_nick)
    LinearLayout line_nick;
    @Bind(R.id.line_job)
    LinearLayout line_job;
    @Bind(R.id.line_real_name)
    LinearLayout line_real_name;
    @Bind(R.id.tb_gender)
    ToggleButton tb_gender;
    @Bind(R.id.tb_college)
    ToggleButton tb_college;
    @Bind(R.id.tb_department)
    ToggleButton tb_department;
    @Bind(R.id.tb_specialty)
    ToggleButton tb_specialty;
    @Bind(R.id.tb_enroll_time)
    ToggleButton tb_enroll_time;
    @Bind(R.id.tb_advisor)
    ToggleButton tb_advisor;
    @Bind(R.id.tb_degree)
    ToggleButton tb_degree;
    @Bind(R.id.tb_phone)
    ToggleButton tb_phone;
    @Bind(R.id.tb_email)
    ToggleButton tb_email;
    @Bind(R.id.tb_home)
    ToggleButton tb_home;
    //相机或者图片文件头像
    private File mPortraitFile;
    //头像路径
    private String mPortraitPath;
    /**
     * Content Uri of the camera output file. startTakePhoto sets it, and onActivityResult reads it
     * when request 1 returns, because the camera result intent is not used for the location.
     */
    private Uri mOrigUri;
    //是否上传头像
    private boolean mIsUploadIcon;

    /**
     * Privacy flags keyed by server field name; true means visible. LinkedHashMap keeps insertion
     * order, so the privacy string always lists keys in this order.
     */
    Map<String, Boolean> privacy = new LinkedHashMap<String, Boolean>() {
        {
            // Every key starts as visible. handlePrivacyView later writes false for the keys found
            // in the stored value.
            put("gender", true);
            put("province_home", true);
            put("college", true);
            put("department", true);
            put("specialty", true);
            put("enroll_time", true);
            put("advisor", true);
            put("degree", true);
            put("phone", true);
            put("email", true);
        }
    };
    /**
     * Shared between commitInformation, which rebuilds it as "|key|key", and updateUserV2, which
     * reads it afterwards. updateUserV2 therefore depends on commitInformation having run first.
     * Example: gender and phone hidden gives "|gender|phone", and substring(1) yields
     * "gender|phone".
     */
    StringBuffer privacyStr = new StringBuffer();
    /**
     * Taken from the login user when the fragment is created. It is replaced only by a successful
     * response in initData's handler, and showClickAvatar checks it for null.
     */
    UserV2 mInfo = AppContext.getInstance().getLoginUser();
    /**
     * 获取系统相册路径
     */
    private static final String FILE_SAVE_PATH = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "示例应用" + File.separator;
    /**
     * These stay null until initPicker runs from initWidget. The select methods that show them
     * rely on that order.
     */
    OptionPicker pickerDate;
    OptionPicker pickerGender;
    OptionPicker pickerDegree;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_edit_myinfo_view;

    }

    @Override
    protected int getTitleRes() {
        return R.string.edit_info;
    }

    @Override
    protected void initData() {
        // The handler only becomes active when a request such as getConfirmTextClickListener's
        // privacy update passes it in.
        super.initData();
        mHandler = new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                TLog.log("get user info failed");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // The anonymous TypeToken subclass keeps the generic type ResultBean<UserV2>, so
                // Gson can fill the nested result.
                Type type = new TypeToken<ResultBean<UserV2>>() {
                }.getType();
                ResultBean<UserV2> resultBean = AppContext.createGson().fromJson(s, type);
                // mInfo is replaced only by a successful response.
                if (resultBean != null && resultBean.getCode() == 0 && resultBean.getResult() != null) {
                    mInfo = resultBean.getResult();
                    // The saved privacy value is computed from the local toggle map, not taken
                    // from the response. The next handlePrivacyView restores exactly the toggles
                    // that were sent.
                    AppContext.getInstance().setProperty("user.privacy", getPrivacyStr());
                } else {
                    // A null body leaves msgKey null, so the logout check below fails without an
                    // exception.
                    String msgKey = resultBean == null ? null : resultBean.getMessage();
                    if ("TOKEN_ABSENT".equals(msgKey)) {
                        AppContext.getInstance().Logout();
                    }
                    AppContext.showToast(getTranslatedMsg(resultBean));
                }
            }
        };
    }

    /**
     * 检测学号是否被认证
     */
    public boolean isAuthed() {
        // Authentication counts only when both the stored sid and the stored number are non-empty.
        // If either is missing the user is treated as unauthenticated.
        String sid = AppContext.getInstance().getProperty("student.sid");
        String number = AppContext.getInstance().getProperty("student.number");
        return StringUtils.isNotNullOrEmpty(sid) && StringUtils.isNotNullOrEmpty(number);
    }

    @Override
    protected void initWidget(View layout) {
        super.initWidget(layout);

        // Authenticated users see the verified section and their real name. Others instead get the
        // nickname and job rows.
        if (isAuthed()) {
            line_authed.setVisibility(View.VISIBLE);
            line_real_name.setVisibility(View.VISIBLE);
            line_nick.setVisibility(View.GONE);
            line_job.setVisibility(View.GONE);
        } else {
            line_authed.setVisibility(View.GONE);
            line_real_name.setVisibility(View.GONE);
            line_nick.setVisibility(View.VISIBLE);
            line_job.setVisibility(View.VISIBLE);
            tv_address.setText("所在地");
        }
        // Every toggle is switched on before handlePrivacyView, so that method only has to switch
        // off the hidden ones.
        tb_gender.toggleOn();
        tb_college.toggleOn();
        tb_department.toggleOn();
        tb_specialty.toggleOn();
        tb_enroll_time.toggleOn();
        tb_advisor.toggleOn();
        tb_degree.toggleOn();
        tb_phone.toggleOn();
        tb_home.toggleOn();
        tb_email.toggleOn();
        // This runs before the toggle listeners are registered, so switching toggles off here does
        // not go through them. handlePrivacyView writes the map itself.
        handlePrivacyView();
        tb_gender.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                privacy.put("gender", on);
            }

        });
        // The home toggle is mapped to the "province_home" key, not "home". The other toggles use
        // their own field names as keys.
        tb_home.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                privacy.put("province_home", on);
            }

        });

        tb_college.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                privacy.put("college", on);
            }

        });

        tb_department.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                privacy.put("department", on);
            }

        });

        tb_specialty.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                privacy.put("specialty", on);
            }

        });

        tb_enroll_time.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                privacy.put("enroll_time", on);
            }

        });

        tb_advisor.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                privacy.put("advisor", on);
            }

        });

        tb_degree.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                privacy.put("degree", on);
            }

        });

        tb_phone.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                privacy.put("phone", on);
            }

        });

        tb_email.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                privacy.put("email", on);
            }

        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClickAvatar();
            }
        });
        mTitleBar.setConfirmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verify shows one toast for the first failing field. Nothing is sent unless every
                // check passes.
                if (verify()) {
                    commitInformation();
                }
            }
        });
        // The pickers are built before showUser fills the fields; neither step reads the other's
        // output.
        initPicker();
        showUser();
    }

    private void initPicker() {
        pickerGender = getPicker();
        pickerGender.setItems(new String[]{"男", "女"});
        pickerGender.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvGender.setText(item);
            }
        });
        pickerDate = getPicker();
        List<String> temp = new ArrayList<>();
        // The year list runs from 1978 to 2018 inclusive, which gives 41 entries.
        for (int i = 1978; i <= 2018; i++) {
            temp.add(i + "");
        }
        String[] data = new String[temp.size()];
        temp.toArray(data);
        pickerDate.setItems(data);
        pickerDate.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tv_enroll_time.setText(item);
            }
        });
        pickerDegree = getPicker();
        pickerDegree.setItems(new String[]{"硕士", "博士"});
        pickerDegree.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tv_degree.setText(item);
            }
        });
    }

    @OnClick({R.id.tv_gender, R.id.tv_province_home, R.id.tv_city_home, R.id.tv_enroll_time, R.id.tv_degree, R.id.rl_honor})
    @Override
    public void onClick(View v) {
        // The ids come from the @OnClick list; any other id falls through to default and does
        // nothing.
        int id = v.getId();
        switch (id) {
            case R.id.tv_gender:
                selectGender();
                break;
            case R.id.tv_province_home:
            // The address screen's result is handled in onActivityResult, which fills both the
            // province and the city field.
            case R.id.tv_city_home:
                SelectAddressActivity.launch(this);
                break;
            case R.id.tv_enroll_time:
                selectEnrollTime();
                break;
            case R.id.tv_degree:
                selectDegree();
                break;
            case R.id.rl_honor:
                // The honor text shared through AppContext is handed to the praise screen, where
                // it can be edited.
                GetPraiseProcessActivity.lanuch(getActivity(), null, false, AppContext.getInstance().honor);
                break;
            default:
                break;

        }
    }

    private void selectDegree() {
        pickerDegree.show();
    }

    private void selectEnrollTime() {
        pickerDate.show();
    }

    private void selectGender() {
        pickerGender.show();

    }

    public OptionPicker getPicker() {
        // The picker is created with an empty item array, so callers must call setItems. The
        // colors are ARGB values; 0x00000000 makes the top divider fully transparent.
        OptionPicker picker = new OptionPicker(getActivity(), new String[]{
        });
        picker.setCycleDisable(true);
        picker.setTopBackgroundColor(0xFFEEEEEE);
        picker.setTopHeight(50);
        picker.setTopLineColor(0x00000000);
        picker.setTopLineHeight(1);
        picker.setTitleTextColor(0xFF999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(0xFF000000);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xFF000000);
        picker.setSubmitTextSize(13);
        picker.setTextColor(0xFF000000);
        picker.setPressedTextColor(0xFF000000);
        WheelView.LineConfig config = new WheelView.LineConfig();
        config.setColor(0xFF231C1C);//线颜色
        config.setAlpha(140);//线透明度
        // The wheel divider is drawn at one eighth of the ratio base, that is 0.125.
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xFFFFFFFF);
        return picker;
    }

    private void commitInformation() {
        // This local handler hides the mHandler field. The response is parsed by hand and succeeds
        // only when the code field equals 0.
        AsyncHttpResponseHandler mHandler = new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                AppContext.showToast("更改资料失败");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Log.i("onSuccess===", s);
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    if (code == 0) {
                        AppContext.showToast("更改资料成功");
                        // A screen left meanwhile has no fields to copy; the My tab reloads the
                        // user when it starts again.
                        if (getActivity() == null)
                            return;
                        // The cached user is updated before finish(), while the EditText views
                        // still hold the submitted text.
                        updateUserV2();
                        getActivity().finish();
                    } else {
                        AppContext.showToast("更改资料失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppContext.showToast("更改资料失败");
                }
            }
        };

        //隐私
        privacyStr.setLength(0);
        // The loop follows the map's insertion order and appends only the keys whose flag is
        // false, each preceded by "|".
        Iterator<String> iter = privacy.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if (!privacy.get(key)) {
                privacyStr.append("|").append(key);
            }
        }

        // The argument order follows ChunzhenApi.updateInformation: city comes before province.
        // When no field is hidden an empty privacy string is sent instead of calling substring(1)
        // on an empty buffer.
        ChunzhenApi.updateInformation(user.getId(), et_nick.getText().toString(), tvGender.getText().toString(), tv_city_home.getText().toString(), tv_province_home.getText().toString(),
                tv_email.getText().toString(), tv_speciality.getText().toString(), tv_enroll_time.getText().toString(), tv_degree.getText().toString(), tv_advisor.getText().toString(), privacyStr.length() == 0 ? "" : privacyStr.substring(1), et_job.getText().toString(), AppContext.getInstance().honor, mHandler);
    }

    private boolean verify() {
        // Each check returns at the first empty field. Both hometown checks show the same toast,
        // so the user cannot tell which half is missing.
        if (StringUtils.isNullOrEmpty(et_nick.getText().toString())) {
            AppContext.showToastShort("请填写姓名");
            return false;
        }
        if (StringUtils.isNullOrEmpty(tvGender.getText().toString())) {
            AppContext.showToastShort("请选择性别");
            return false;
        }
        if (StringUtils.isNullOrEmpty(tv_city_home.getText().toString())) {
            AppContext.showToastShort("请选择籍贯");
            return false;
        }
        if (StringUtils.isNullOrEmpty(tv_province_home.getText().toString())) {
            AppContext.showToastShort("请选择籍贯");
            return false;
        }
        //状态决定是否需要认证
        if (isAuthed()) {
            // Specialty, advisor and degree are required only for authenticated users, whose rows
            // for these fields are visible.
            if (StringUtils.isNullOrEmpty(tv_speciality.getText().toString())) {
                AppContext.showToastShort("请填写专业方向");
                return false;
            }
            if (StringUtils.isNullOrEmpty(tv_advisor.getText().toString())) {
                AppContext.showToastShort("请填写指导老师");
                return false;
            }
            if (StringUtils.isNullOrEmpty(tv_degree.getText().toString())) {
                AppContext.showToastShort("请选择学位");
                return false;
            }

        }
        return true;
    }

    /**
     * Mirrors the submitted values into the cached login user after the server accepts them.
     */
    private void updateUserV2() {
        user.setNickname(et_nick.getText().toString());
        user.setJob(et_job.getText().toString());
        String gender = tvGender.getText().toString();
        // The gender text is mapped back to a code: "男" becomes 1, "女" becomes 2, and anything
        // else, including empty text, becomes 0.
        int genderI;
        if (gender.equals("男")) {
            genderI = 1;
        } else if (gender.equals("女")) {
            genderI = 2;
        } else {
            genderI = 0;
        }
        user.setGender(genderI);
        user.setCity_home(tv_city_home.getText().toString());
        user.setProvince_home(tv_province_home.getText().toString());
        user.setEmail(tv_email.getText().toString());
        // This uses the buffer just built by commitInformation, so the cached value matches what
        // was sent.
        user.setPrivacy(privacyStr.length() == 0 ? "" : privacyStr.substring(1));
        Student student = user.getStudent_ids();
        // Users without a student record keep only the general fields. The academic fields and the
        // honor are then not stored.
        if (student != null) {
        student.setSpecialty(tv_speciality.getText().toString());
        student.setEnroll_time(tv_enroll_time.getText().toString());
        student.setDegree(tv_degree.getText().toString());
        student.setAdviser(tv_advisor.getText().toString());
        student.setIntro_honor(AppContext.getInstance().honor);
        }
        AppContext.getInstance().updateUserInfo(user);
    }

    /**
     * 点击头像操作
     */
    private void showClickAvatar() {
        // The action dialog appears only once mInfo is set. Otherwise only a toast is shown.
        if (mInfo == null) {
            AppContext.showToast("");
        } else {
            DialogHelp.getSelectDialog(getActivity(), getString(R.string.action_select),
                    getResources().getStringArray(R.array.avatar_option), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Option 0 starts choosing a new picture. Any other option opens the current
                    // portrait in a viewer.
                    if (i == 0) {
                        handleSelectPicture();
                    } else {
                        if (mInfo != null)
                            UIHelper.showUserAvatar(getActivity(), mInfo.getPortrait());
                    }
                }
            }).show();
        }
    }

    private void handleSelectPicture() {
        DialogHelp.getSelectDialog(getActivity(), "选择图片",
                getResources().getStringArray(R.array.choose_picture), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface,
                                int position) {
                goToSelectPicture(position);
            }
        }).show();
    }

    private void goToSelectPicture(int position) {
        // Position 0 opens the gallery and position 1 the camera. Other positions do nothing.
        switch (position) {
            case 0:
                showImagePick();
                break;
            case 1:
                startTakePhotoByPermissions();
                break;
        }
    }

    private void startTakePhotoByPermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        // When the permission is missing, the request is made and the photo is not taken in this
        // call. A failure while starting the camera produces a toast instead of propagating.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            try {
                startTakePhoto();
            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.permissions_camera_error, Toast.LENGTH_LONG).show();
            }
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.str_request_camera_message), CAMERA_PERM, perms);
        }

    }

    private void startTakePhoto() {
        String state = Environment.getExternalStorageState();
        String savePath = "";
        // savePath stays empty when external storage is not mounted. The check below then shows an
        // error toast and stops.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            savePath = FILE_SAVE_PATH;

            File saveDir = new File(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
        }
        if (TextUtils.isEmpty(savePath)) {
            AppContext.showToastShort(getString(R.string.title_error_photo));
            return;
        }
        // The file name is fixed, so each capture overwrites the previous one.
        String fileName = "portrait_" + ".jpg";
        File out = new File(savePath, fileName);
        Uri uri = FileProvider.getUriForFile(getActivity(), Config.providerPath, out);
        mOrigUri = uri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    /**
     * 图片选择
     */
    private void showImagePick() {
        // 低于 Android 4.4 时使用 GET_CONTENT
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(intent,
                            getString(R.string.action_select_picture)), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(intent,
                            getString(R.string.action_select_picture)), 2);
        }
    }

    public void showUser() {

        // The user is re-read from AppContext each time, and the code below dereferences it
        // without a null check, so a logged-in user is required. The avatar comes from the stored
        // "user.avatar" property, not from this object.
        user = AppContext.getInstance().getLoginUser();
        if (avatar != null) {
            getImgLoader()
                    .load(new QiNiuImage(AppContext.getInstance().getProperty("user.avatar"))).asBitmap()
                    .placeholder(R.mipmap.avatar)
                    .error(R.mipmap.avatar)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(avatar);
        }
        tv_name.setText(user.getRealname());
        if (StringUtils.isNotNullOrEmpty(user.getNickname())) {
            et_nick.setText(user.getNickname());

        } else if (StringUtils.isNotNullOrEmpty(user.getPhone())) {
            et_nick.setText(StringUtils.getHidedPartPhone(user.getPhone()));
        }
        if (StringUtils.isNotNullOrEmpty(user.getJob())) {
            et_job.setText(user.getJob());

        }
        // 208：性别字典
        tvGender.setText(DictUtil.getValue(DictUtil.INDEX_GENDER, user.getGender() + ""));

        if (StringUtils.isNotNullOrEmpty(user.getProvince_home())) {

            tv_province_home.setText(user.getProvince_home());
        }
        if (StringUtils.isNotNullOrEmpty(user.getCity_home())) {

            tv_city_home.setText(user.getCity_home());
        }
        // The academic fields are filled only when a student record exists. Blank values leave the
        // fields as they are.
        Student student = user.getStudent_ids();
        if (student != null) {
            if (StringUtils.isNotNullOrEmpty(student.getCollege())) {

                tv_college.setText(student.getCollege());
            }
            if (StringUtils.isNotNullOrEmpty(student.getDepartment())) {

                tv_department.setText(student.getDepartment());
            }
            if (StringUtils.isNotNullOrEmpty(student.getSpecialty())) {

                tv_speciality.setText(student.getSpecialty());
            }
            if (StringUtils.isNotNullOrEmpty(student.getEnroll_time())) {

                tv_enroll_time.setText(student.getEnroll_time());
            }
            if (StringUtils.isNotNullOrEmpty(student.getAdviser())) {

                tv_advisor.setText(student.getAdviser());
            }
            if (StringUtils.isNotNullOrEmpty(student.getDegree())) {

                tv_degree.setText(student.getDegree());
            }
            // The honor is kept in a shared AppContext field, which commitInformation,
            // updateUserV2 and the praise screen all read.
            AppContext.getInstance().honor = student.getIntro_honor();
        }
        if (StringUtils.isNotNullOrEmpty(user.getPhone())) {
            tv_phone.setText(user.getPhone());
        }
        if (StringUtils.isNotNullOrEmpty(user.getEmail())) {
            tv_email.setText(user.getEmail());
        }


    }

    /**
     * 处理拍照、选图、裁剪及地址选择的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // Any result other than RESULT_OK is dropped, including a cancelled address selection.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request 0 is the crop result. The crop wrote to mPortraitFile, which
            // getUploadTempFile set up before the crop started.
            case 0:
                uploadNewPhoto();
                break;
            case 1:
                startActionCrop(mOrigUri);// 拍照后裁剪
                break;
            case 2:
                startActionCrop(imageReturnIntent.getData());// 选图后裁剪
                break;

            default:
                break;
        }
        // The address result is checked after the switch, by its own request code.
        if (requestCode == SelectAddressActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Every "省" and "市" character is removed from the names. Example: "广东省" and "广州市"
            // become "广东" and "广州".
            tv_province_home.setText(imageReturnIntent.getStringExtra("province").replace("省", "").replace("市", ""));
            tv_city_home.setText(imageReturnIntent.getStringExtra("city").replace("省", "").replace("市", ""));
        }


    }


    private void uploadNewPhoto() {
        // The toast does not end the method. The upload still starts whenever mPortraitFile is
        // set, even if the file is missing.
        if (TextUtils.isEmpty(mPortraitPath) && (mPortraitFile == null || !mPortraitFile.exists())) {
            AppContext.showToast(getString(R.string.title_icon_null));
        }
        if (mPortraitFile != null) {
            mIsUploadIcon = true;
            upload(mPortraitPath);
        }
    }

    Type getUserV2Type() {
        return new TypeToken<ResultBean<UserV2>>() {
        }.getType();
    }

    public void upload(final String imgPath) {

        // On success the avatar view shows the local cropped file at imgPath without reloading
        // from the server. A parse error is only logged.
        updateAvatar = new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppContext.showToast("上传失败！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    ResultBean<UserV2> resultBean = AppContext.createGson().fromJson(responseString, getUserV2Type());
                    if (resultBean != null) {
                        if (resultBean.isSuccess()) {
                            avatar.setImageURI(Uri.fromFile(new File(imgPath)));
                            AppContext.showToast("图片更新成功");
                        } else {
                            AppContext.showToast(resultBean.getMessage());
                        }
                    }
                } catch (Exception e) {

                    //解析错误
                    TLog.warn(e.getMessage());
                }
            }

        };
        // The upload takes three steps: fetch an upload token, queue the file with QiniuUtil, then
        // update the user's avatar URL on the server.
        tokenHandler = new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                TLog.warn("Token 获取失败: " + throwable.getMessage());

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ResultBean<QiniuUploadToken> resultBean = AppContext.createGson().fromJson(responseString, getTokenType());
                if (resultBean != null && resultBean.isSuccess()) {
                    String uploadToken = resultBean.getResult().getToken();

                    QiniuUtil qiniuUtil = QiniuUtil.getInstance();
                    qiniuUtil.queue(uploadToken, imgPath, new QiniuUtil.UploadListener() {
                        @Override
                        public void onSuccess(String file, String key) {
                            // The public URL is the bucket domain followed directly by the key
                            // returned from the upload.
                            String url = AppContext.getInstance().getBucketDomain() + key;
                            // Only the avatar is set on this new UserV2, so the update request
                            // carries just the avatar URL.
                            UserV2 userV2 = new UserV2();
                            userV2.setAvatar(url);
                            ChunzhenApi.updateUser(userV2, null, updateAvatar);
                        }

                        @Override
                        public void onError(int code) {
                            Log.d("", String.format("code is %d", code));
                        }
                    });
                }

            }
        };
        ChunzhenApi.getUploadToken(tokenHandler);


    }

    Type getTokenType() {
        return new TypeToken<ResultBean<QiniuUploadToken>>() {
        }.getType();
    }

    /**
     * 拍照后裁剪
     *
     * @param data 原始图片
     */
    private void startActionCrop(Uri data) {
        // The crop output Uri comes from getUploadTempFile, which also sets mPortraitPath and
        // mPortraitFile for uploadNewPhoto.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("output", getUploadTempFile(data));
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片大小
        intent.putExtra("outputX", CROP);
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        try {
            // If no app can handle the crop action, the avatar flow stops here after a toast.
            startActivityForResult(intent, 0);// 裁剪完成后 ，会回调本界面的 onActivityResult，requestCode="0"，
        } catch (ActivityNotFoundException e) {
            AppContext.showToast("没有可以裁剪图片的应用");
        }
    }

    /**
     * 创建用于上传的临时文件
     */
    private Uri getUploadTempFile(Uri uri) {
        // Returns null when external storage is not mounted. The crop intent then gets a null
        // output extra.
        Uri imgUri = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVE_PATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            imgUri = null;
            AppContext.showToast("无法保存上传的头像，请检查SD卡是否挂载");
            return imgUri;
        }
        //获取图片的绝对路径
        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);

        //如果是标准Uri
        if (TextUtils.isEmpty(thePath)) {
            thePath = ImageUtils.getAbsoluteImagePath(getActivity(), uri);
        }
        String ext = FileUtil.getFileFormat(thePath);
        // When no format is found the extension defaults to jpg, so the crop target becomes
        // portrait.jpg in FILE_SAVE_PATH.
        ext = TextUtils.isEmpty(ext) ? "jpg" : ext;
        String cropFileName = "portrait." + ext;

        mPortraitPath = FILE_SAVE_PATH + cropFileName;
        mPortraitFile = new File(mPortraitPath);
        imgUri = Uri.fromFile(mPortraitFile);
        // The media scanner is asked to index the file so that gallery apps can see it.
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imgUri));
        return imgUri;
    }

    /**
     * Turns off the toggles for keys listed in the stored privacy string, which is "|"-separated.
     * Keys that are not in the map are ignored.
     */
    void handlePrivacyView() {
        final String privacyStr = AppContext.getInstance().getProperty("user.privacy");
        if (StringUtils.isNotNullOrEmpty(privacyStr)) {
            // The pipe is escaped because split takes a regular expression, where a bare "|" means
            // alternation. Example: "gender|phone" gives ["gender", "phone"]. Both flags are set
            // to false and both toggles switched off.
            String[] pArr = privacyStr.split("\\|");
            for (String s : pArr) {
                Boolean value = privacy.get(s);
                if (value != null && privacy.containsKey(s)) {
                    privacy.put(s, false);
                    toggleOff(s);
                }
            }
        }
    }

    /**
     * The key "province_home" switches off tb_home. Unknown keys match no case and change nothing.
     */
    void toggleOff(String key) {
        switch (key) {
            case "gender":
                tb_gender.toggleOff();
                break;
            case "province_home":
                tb_home.toggleOff();
                break;
            case "college":
                tb_college.toggleOff();
                break;
            case "department":
                tb_department.toggleOff();
                break;
            case "specialty":
                tb_specialty.toggleOff();
                break;
            case "enroll_time":
                tb_enroll_time.toggleOff();
                break;
            case "advisor":
                tb_advisor.toggleOff();
                break;
            case "degree":
                tb_degree.toggleOff();
                break;
            case "phone":
                tb_phone.toggleOff();
                break;
            case "email":
                tb_email.toggleOff();
                break;
        }
    }

    @Override
    protected View.OnClickListener getConfirmTextClickListener() {
        // This listener sends only the privacy string, using the mHandler from initData, and that
        // handler saves the same string locally when the update succeeds.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getPrivacyStr() != null) {
                    ChunzhenApi.updateUserPrivacy(getPrivacyStr(), mHandler);
                }
            }
        };
    }

    /**
     * The result has the same format as the string sent by commitInformation, but it is built with
     * trailing separators that are then removed. Example: college and email hidden gives
     * "college|email|", which becomes "college|email". With every field visible the result is the
     * empty string.
     */
    public String getPrivacyStr() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Boolean> entry : privacy.entrySet()) {
            if (!entry.getValue()) {
                sb.append(entry.getKey());
                sb.append("|");
            }
        }
        String rtn = sb.toString();
        if (rtn != null && rtn.endsWith("|")) {
            rtn = rtn.substring(0, rtn.length() - 1);
        }
        return rtn;
    }

}
