/*
 * Shows the signed-in user's profile tab: every onStart reloads the login user from AppContext
 * and, when online and not told to skip, asks the server for details that updateView draws into
 * the avatar, cover, counters and name, while guests get defaults from hideView. Bound clicks all
 * reach onClick, which sends guests to login before opening other screens. Changing a picture runs
 * through dialogs, a gallery pick or permission-gated camera shot, a crop, then an upload made of
 * a token request, a queued file upload and a profile or cover update. isUpdateBg, set at the
 * first click, tells every later step which picture is changing.
 */
package cn.com.ralrezo.app.improve.user.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.cache.CacheManager;
import cn.com.ralrezo.app.improve.base.fragments.BaseTitleFragment;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.QiniuUploadToken;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.chat.utils.MyEaseUser;
import cn.com.ralrezo.app.improve.general.activitys.ArtworkUploadActivity;
import cn.com.ralrezo.app.improve.general.activitys.ContactOurActivity;
import cn.com.ralrezo.app.improve.general.activitys.MyAnswerActivity;
import cn.com.ralrezo.app.improve.general.activitys.MyQuestionActivity;
import cn.com.ralrezo.app.improve.general.activitys.StudentAuthActivity;
import cn.com.ralrezo.app.improve.general.app.Config;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;
import cn.com.ralrezo.app.improve.general.util.CustomGuideViewUtil;
import cn.com.ralrezo.app.improve.general.util.GuideView;
import cn.com.ralrezo.app.improve.notice.NoticeBean;
import cn.com.ralrezo.app.improve.notice.NoticeManager;
import cn.com.ralrezo.app.interf.OnTabReselectListener;
import cn.com.ralrezo.app.ui.ShareDialog;
import cn.com.ralrezo.app.util.DialogHelp;
import cn.com.ralrezo.app.util.FileUtil;
import cn.com.ralrezo.app.util.ImageUtils;
import cn.com.ralrezo.app.util.QiniuUtil;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TDevice;
import cn.com.ralrezo.app.util.TLog;
import cn.com.ralrezo.app.util.UIHelper;
import cn.com.ralrezo.app.widget.BadgeView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ma32767.common.commonutils.DisplayUtil;
import com.ma32767.common.commonwidget.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 用户个人信息Fragment
 */
public class MyInfoFragment extends BaseTitleFragment implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, NoticeManager.NoticeNotify,
        OnTabReselectListener
{
    /**
     * Prefix for the per-user cache key; getCacheKey appends the login id, so each account gets
     * its own key.
     */
    public static final String CACHE_NAME = MyInfoFragment.class.getName();

    /**
     * Folder in the public Pictures directory used for the camera capture and the cropped output;
     * it ends with a separator so a file name can be appended directly, and it is computed once
     * when the class loads.
     */
    public static final String FILE_SAVE_PATH = Environment
            .getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath()
            + File.separator + "研品汇" + File.separator;

    /**
     * Index of the first entry in the selection dialogs: in the source dialog 0 picks the gallery
     * and 1 the camera, and in showClickAvatar 0 starts a new picture while any other index shows
     * the current one.
     */
    public static final int ACTION_TYPE_ALBUM = 0;
    public static final int ACTION_TYPE_PHOTO = 1;
    public static final int CROP = 200;
    public static final int CAMERA_PERM = 1;
    /**
     * Content URI the camera writes to; it is kept from startTakePhoto until the result with
     * request code 1 arrives, when it is handed to the crop step.
     */
    private Uri mOrigUri;
    @Bind(R.id.iv_avatar)
    CircleImageView mIvAvatar;

    @Bind(R.id.iv_person_bg)
    ImageView iv_person_bg;

    @Bind(R.id.tv_name)
    TextView mTvName;

    @Bind(R.id.rl_info)
    LinearLayout rl_info;
    @Bind(R.id.rl_follow)
    LinearLayout rl_follow;
    @Bind(R.id.rl_like)
    LinearLayout rl_like;
    @Bind(R.id.rl_collect)
    LinearLayout rl_collect;
    @Bind(R.id.rl_changepwd)
    LinearLayout rl_changepwd;
    @Bind(R.id.rl_validation)
    LinearLayout rl_validation;
    @Bind(R.id.rl_upload)
    LinearLayout rl_upload;
    @Bind(R.id.tv_follow)
    TextView tvFollow;
    @Bind(R.id.tv_like)
    TextView tvLike;
    @Bind(R.id.tv_fav)
    TextView tvFav;
    @Bind(R.id.v_dot)
    View v_dot;

    private static BadgeView mMesCount;

    private boolean mIsWatingLogin;
    /**
     * Current user: read from AppContext on every onStart and replaced by the server result in
     * mHandler; onClick and the upload chain read it without fetching again.
     */
    private UserV2 mInfo;

    /**
     * Reply handlers for the cover and profile updates; upload creates fresh ones on each call,
     * and they capture that call's image path.
     */
    private AsyncHttpResponseHandler updateCover, updateAvatar;

    /**
     * Icon for the title bar; the click listener below opens the settings screen.
     */
    @Override
    protected int getIconRes() {
        return R.mipmap.yp_setting;
    }

    @Override
    protected View.OnClickListener getIconClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showSetting(getContext());
            }
        };
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_info;
    }

    @Override
    protected int getTitleRes() {
        return R.string.my;
    }


    /**
     * Starts the one-time guide sequence when the fragment's data setup runs.
     */
    @Override
    protected void initData() {
        showGuideView();
    }

    /**
     * Fills the profile views from a user object and does nothing for null. Callers pass mInfo,
     * and the student checks read mInfo directly, so mInfo must be set before calling.
     */
    private void updateView(UserV2 user) {

        if (user != null) {
            // Whether the user has student ids decides which modules show: the upload row is
            // visible only for students, while the validation row is hidden in both cases.
            if (mInfo.getStudent_ids() == null) {//不是大学生
                rl_validation.setVisibility(View.GONE);//隐藏校验模块
                rl_upload.setVisibility(View.GONE);//隐藏上传模块
            } else {//大学生
                rl_validation.setVisibility(View.GONE);//隐藏校验模块
                rl_upload.setVisibility(View.VISIBLE);//显示上传模块
            }

            // Loads the avatar as a bitmap, using the currently shown drawable as placeholder so
            // the old picture stays visible until the new one arrives, and the default avatar on
            // error.
            if (mIvAvatar != null) {//显示头像
                getImgLoader()
                        .load(new QiNiuImage(user.getAvatar()))
                        .asBitmap()
                        .placeholder(mIvAvatar.getDrawable())
                        .error(R.mipmap.avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mIvAvatar);
            }

            // Cover: non-students always get the fixed image; a student with a non-empty cover
            // gets it loaded with the current drawable as both placeholder and error image, so a
            // failed load keeps whatever was shown; a student without a cover leaves the view
            // unchanged.
            if (mInfo.getStudent_ids() == null) {
                iv_person_bg.setImageResource(R.mipmap.social_person);
            } else if (user.getStudent_ids() != null &&
                    StringUtils.isNotNullOrEmpty(user.getStudent_ids().getCover())) {//学生证背景
                getImgLoader().load(new QiNiuImage(user.getStudent_ids().getCover())).dontAnimate()
                        .placeholder(iv_person_bg.getDrawable())
                        .error(iv_person_bg.getDrawable())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(iv_person_bg);
            }

            // Counts are turned into text by appending an empty string; a negative count leaves
            // the previous text in place, e.g. an agree count of -1 keeps the last shown like
            // number.
            if (user.getAgree_count() >= 0) tvLike.setText(user.getAgree_count() + "");
            if (user.getFavorite_count() >= 0) tvFav.setText(user.getFavorite_count() + "");
            if (user.getFollow_count() >= 0) tvFollow.setText(user.getFollow_count() + "");
            //用户名
            if (StringUtils.isNotNullOrEmpty(user.getRealname())) {
                mTvName.setText(user.getRealname());
            } else if (StringUtils.isNotNullOrEmpty(user.getNickname())) {
                mTvName.setText(user.getNickname());
            } else if (StringUtils.isNotNullOrEmpty(user.getPhone())) {
                mTvName.setText(StringUtils.getHidedPartPhone(user.getPhone()));
            }

            // The chat user takes the name text as it now stands, that is real name, else
            // nickname, else the masked phone, else the earlier text; the id gets a "u" prefix,
            // e.g. id 42 becomes "u42", and the last argument is 1 for students and 0 otherwise,
            // before the object is cached under its user name.
            MyEaseUser myEaseUser = new MyEaseUser("u" + user.getId(), mTvName.getText().toString(),user.getAvatar(),
                    mInfo.getStudent_ids() != null ? 1 : 0);//是不是大学生
            CacheManager.saveObject(getContext(), myEaseUser, myEaseUser.getUsername());

        }
    }

    /**
     * Guest state for logged-out users: default avatar and cover, zero counters, the guest name,
     * the validation row shown and the upload row hidden.
     */
    private void hideView() {

        rl_validation.setVisibility(View.VISIBLE);//显示校验模块
        rl_upload.setVisibility(View.GONE);//隐藏上传模块
        mIvAvatar.setImageResource(R.mipmap.avatar);
        tvFollow.setText(0 + "");
        mTvName.setText("游客");
        tvFav.setText(0 + "");
        tvLike.setText(0 + "");
        iv_person_bg.setImageResource(R.mipmap.my_background);

    }


    @Override
    public void onStart() {

        super.onStart();
        // mInfo is reloaded from AppContext on every start, before any request, so the click
        // handlers see the stored login user even when no request is sent.
        mInfo = AppContext.getInstance().getLoginUser();
        mIsUploadIcon = false;
        boolean isLogged = AppContext.getInstance().isLogin();
        if (isLogged) {
            if (TDevice.hasInternet()) {
                // With isUpdate true the server is asked for fresh details; with false this start
                // skips the request and resets the flag, so exactly one start is skipped after a
                // successful image update. Offline logged-in users keep whatever is shown.
                if (isUpdate) sendRequestData();
                else isUpdate = true;

            }
        } else {

            hideView();
        }

    }

    /**
     * First of three guide bubbles, each shown once through showOnce: tapping this one over the
     * avatar opens the one over rl_info, which in turn opens the one over v_dot; offsets are given
     * in dp and converted to pixels.
     */
    private void showGuideView() {

        GuideView.Builder.newInstance(getActivity())
                .setTargetView(mIvAvatar)
                .setCustomGuideView(CustomGuideViewUtil.get(getActivity(),"点击头像\n进入个人主页"))
                .setDirction(GuideView.Direction.LEFT_BOTTOM)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setOnClickExit(true)
                .setOnClickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        showGuideView0();
                    }
                })
                .setOffset(com.ma32767.common.commonutils.DisplayUtil.dip2px(40), com.ma32767.common.commonutils.DisplayUtil.dip2px(4))
                .showOnce()
                .build()
                .show();

    }

    private void showGuideView0() {

        GuideView.Builder.newInstance(getActivity())
                .setTargetView(rl_info)
                .setCustomGuideView(CustomGuideViewUtil.get(getActivity(),"上传作品前请先完善个人资料"))
                .setDirction(GuideView.Direction.BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setOnClickExit(true)
                .setOnClickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        showGuideView1();
                    }
                })
                .setRadius(1)
                .setOffset(0, DisplayUtil.dip2px(6))
                .showOnce()
                .build()
                .show();
    }

    private void showGuideView1() {

        GuideView.Builder.newInstance(getActivity())
                .setTargetView(v_dot)
                .setCustomGuideView(CustomGuideViewUtil.get(getActivity(),"点击空白处，设置封面"))
                .setDirction(GuideView.Direction.LEFT_BOTTOM)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setOnClickExit(true)
                .setOnClickListener(null)
                .setRadius(1)
                .setHV(0, 0)
                .setOffset(DisplayUtil.dip2px(0), DisplayUtil.dip2px(4))
                .showOnce()
                .build()
                .show();
    }

    /**
     * Key for the user's cached data, e.g. the class name followed by the login id.
     */
    private String getCacheKey() {
        return CACHE_NAME + AppContext.getInstance().getLoginId();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppContext.getInstance().isLogin();
    }

    private void sendRequestData() {
        int uid = AppContext.getInstance().getLoginUid();
        // No request is sent unless the stored uid is positive; the reply is handled by mHandler.
        if (uid > 0) {
            ChunzhenApi.getUserInfoSelf(mHandler);
        }

    }

    private boolean mIsUploadIcon;

    /**
     * Receives the user-info reply; failures are only logged, so the screen keeps its current
     * content.
     */
    private final AsyncHttpResponseHandler mHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            TLog.log("get user info failed");

        }

        @Override
        public void onSuccess(int i, Header[] headers, String data) {
            // A TypeToken keeps the generic type ResultBean<UserV2>, which Gson needs to build the
            // nested result object.
            Type type = new TypeToken<ResultBean<UserV2>>() {}.getType();
            ResultBean<UserV2> resultBean = AppContext.createGson().fromJson(data, type);
            // Code 0 with a result means success: the user is stored in mInfo, pushed to
            // AppContext, then drawn.
            if (resultBean.getCode() == 0 && resultBean.getResult() != null) {
                mInfo = resultBean.getResult();

                AppContext.getInstance().updateUserInfo(mInfo);

                // The views can already be null once the binder's unbind has run, so a
                // NullPointerException from updateView is caught and printed instead of ending the
                // callback.
                try {
                    updateView(mInfo);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } else {

                // Code 101 logs the user out and returns before any toast is shown.
                if (resultBean.getCode() == 101) {
                    AppContext.getInstance().Logout();
                    return;
                }
                String message = resultBean.getMessage();
                // A TOKEN_ABSENT message is replaced by a re-login prompt and also logs the user
                // out; any other message is shown as it came from the server.
                if ("TOKEN_ABSENT".equals(message)) {
                    message = "请重新登录";
                    AppContext.getInstance().Logout();
                    mInfo = null;
                    try {
                        updateView(mInfo);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

            }

        }
    };

    /**
     * Single click handler for every bound id. Except for the settings id, all clicks first
     * require login: a guest is sent to the login screen and the click goes no further.
     */
    @Override
    @OnClick({R.id.rl_info, R.id.iv_avatar, R.id.iv_person_bg,
            R.id.rl_follow, R.id.rl_like, R.id.rl_collect, R.id.rl_changepwd, R.id.rl_validation, R.id.rl_upload,
            R.id.rl_question, R.id.rl_answer, R.id.rl_share, R.id.rl_contact
    })
    public void onClick(View v) {
        if (v.getId() == R.id.iv_logo_setting) {

            UIHelper.showSetting(getActivity());

        } else {

            if (!AppContext.getInstance().isLogin()) {
                UIHelper.showLoginActivity(getActivity());
                return;
            }

            switch (v.getId()) {

                case R.id.iv_avatar://跳转并显示大学生信息
                    if (!AppContext.getInstance().isLogin()) {
                        UIHelper.showLoginActivity(getActivity());
                        return;
                    }
                    // Tapping the avatar: non-students get the avatar options with isUpdateBg
                    // false, so the later crop and upload steps target the avatar; students open
                    // their student detail page instead.
                    if (mInfo.getStudent_ids() == null) {
                        isUpdateBg = false;
                        showClickAvatar(R.array.avatar_option);
                    } else {
                        UIHelper.showStudentDetail(getActivity(), mInfo.getId());
                    }

                    break;

                case R.id.iv_person_bg:
                    // Only students can change the cover; isUpdateBg is set true before the
                    // dialog, which makes the crop use a 5:3 frame and the upload call
                    // updateCover.
                    if (mInfo.getStudent_ids() != null) {
                        isUpdateBg = true;
                        showClickAvatar(R.array.bg_option);
                    }
                    break;

                case R.id.rl_collect://用户收藏
                    UIHelper.showUserFavorite(getActivity(), AppContext.getInstance().getLoginUid());
                    break;
                case R.id.rl_follow://关注我的人
                    UIHelper.showFollowList(getActivity(),0L);
                    break;
                case R.id.rl_like:
                    UIHelper.showUserLike(getActivity(), AppContext.getInstance().getLoginUid());
                    break;
                case R.id.rl_info:
                    UIHelper.showMyInfo(getActivity());
                    break;

                case R.id.rl_changepwd:
                    UIHelper.showChangePassword(getActivity());
                    break;

                case R.id.rl_validation:
                    prepCheck();
                    break;
                case R.id.rl_upload://作品上传
                    if (!AppContext.getInstance().isLogin()) {
                        UIHelper.showLoginActivity(getActivity());
                        return;
                    }
                    // Artwork upload is allowed only once student ids exist; otherwise a
                    // verification hint is shown.
                    if (mInfo.getStudent_ids() == null)
                        Toast.makeText(getContext(), R.string.please_graduate_student_verify, Toast.LENGTH_SHORT).show();
                    else
                        ArtworkUploadActivity.show(getActivity());
                    break;

                case R.id.rl_question:
                    MyQuestionActivity.launch(getActivity());
                    break;

                case R.id.rl_answer:
                    MyAnswerActivity.launch(getActivity());
                    break;

                case R.id.rl_share:
                    openShare();
                    break;

                case R.id.rl_contact:
                    ContactOurActivity.lanuch(getActivity());
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Opens the share dialog with a fixed title, description and link, an empty fourth argument
     * and no extra object.
     */
    private void openShare() {
        ShareDialog dialog = new ShareDialog(getActivity());
        dialog.setShareInfo("研品汇App", "美术学院研究生作品汇", "http://app.example/h5/app", "", null);
        dialog.show();
    }

    /**
     * Each check runs on its own and none returns early: offline shows a network toast, a guest
     * gets the login screen, an auth type above 0 opens the authenticated screen, and the auth
     * form opens only when online, logged in, mInfo known and auth type 0 or below, e.g. online,
     * logged in, auth type 0 leads to StudentAuthActivity.
     */
    public void prepCheck() {
        boolean hasInternet = TDevice.hasInternet();
        boolean isLogin = AppContext.getInstance().isLogin();
        if (!hasInternet) {
            AppContext.showToastShort(R.string.tip_network_error);
        }
        if (!isLogin) {
            UIHelper.showLoginActivity(getActivity());
        }

        if (mInfo != null && mInfo.getAuth_type() > 0) {
            UIHelper.showStudentAuthedActivity(getContext());
        }

        if (hasInternet && isLogin && mInfo != null && mInfo.getAuth_type() <= 0) {
            StudentAuthActivity.show(getActivity());
        }
    }

    /**
     * Chooses cover (true) or avatar (false) for the whole change chain; set in onClick before the
     * dialog and read by startActionCrop, the token handler and the upload listener, so it must
     * not change while an upload is in flight.
     */
    private boolean isUpdateBg;

    /**
     * Shows the option list from the given array resource; index 0 starts picking a new picture,
     * any other index shows the current portrait, skipped when mInfo is null.
     */
    private void showClickAvatar(int resId) {
        DialogHelp.getSelectDialog(getActivity(), getString(R.string.action_select), getResources().getStringArray(resId), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == ACTION_TYPE_ALBUM) {
                    handleSelectPicture();
                } else {
                    if (mInfo == null)
                        return;
                    UIHelper.showUserAvatar(getActivity(), mInfo.getPortrait());
                }
            }
        }).show();
    }

    /**
     * Second dialog choosing the picture source; its index goes straight to goToSelectPicture.
     */
    private void handleSelectPicture() {
        DialogHelp.getSelectDialog(getActivity(), "选择图片", getResources()
                .getStringArray(R.array.choose_picture),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToSelectPicture(which);
                    }
                }).show();
    }

    private void goToSelectPicture(int which) {
        // 0 opens the gallery, 1 the permission-gated camera; any other index does nothing.
        switch (which) {
            case ACTION_TYPE_ALBUM:
                showImagePick();
                break;
            case ACTION_TYPE_PHOTO:
                startTakePhotoByPermissions();
                break;
        }
    }

    private void showImagePick() {
        // Both branches use request code 2, which onActivityResult answers by cropping the
        // returned URI; before KitKat a GET_CONTENT chooser is used, later a PICK on external
        // images.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent getAlbum = new Intent();
            getAlbum.setAction(Intent.ACTION_GET_CONTENT);
            getAlbum.setType("image/*");
            startActivityForResult(Intent.createChooser(getAlbum,
                    getString(R.string.action_select_picture)), 2);
        } else {
            Intent getAlbum = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getAlbum.setType("image/*");
            startActivityForResult(Intent.createChooser(getAlbum,
                    getString(R.string.action_select_picture)), 2);
        }
    }

    /**
     * With the camera permission present the photo starts, and any exception from it shows the
     * camera error toast; without it the permission is requested, and the annotation makes
     * EasyPermissions call this method again once it is granted.
     */
    @AfterPermissionGranted(CAMERA_PERM)
    private void startTakePhotoByPermissions() {

        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            try {
                startTakePhoto();
            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.permissions_camera_error, Toast.LENGTH_LONG).show();
            }
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.str_request_camera_message),
                    CAMERA_PERM, perms);
        }

    }

    /**
     * Needs mounted external storage, otherwise a photo-error toast ends it. The capture always
     * goes to the same portrait_.jpg, overwriting the previous one, exposed through a FileProvider
     * URI with Config.providerPath as authority and kept in mOrigUri for the result with request
     * code 1.
     */
    private void startTakePhoto() {
        String state = Environment.getExternalStorageState();
        String savePath = "";
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            savePath = FILE_SAVE_PATH;
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }
        if (TextUtils.isEmpty(savePath)) {
            AppContext.showToastShort(getString(R.string.title_error_photo));
            return;
        }
        String fileName = "portrait_.jpg";
        File out_put = new File(savePath, fileName);
        Uri uri = FileProvider.getUriForFile(getActivity(), Config.providerPath, out_put);
        mOrigUri = uri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    /**
     * Works out where the crop writes: the source's real path is taken from a non-standard URI
     * first, else resolved as a standard one, and its extension names the output, e.g. a .png
     * source gives portrait.png in FILE_SAVE_PATH and no extension gives portrait.jpg. It sets
     * mPortraitPath and mPortraitFile, which uploadNewPhoto reads later, and returns null when
     * storage is not mounted.
     */
    private Uri getUploadTempFile(Uri uri) {
        Uri imageFilePath = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {

            File savedir = new File(FILE_SAVE_PATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }

        } else {
            AppContext.showToast("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
        // 裁剪后保存到文件中
        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
        // 如果是标准Uri
        if (TextUtils.isEmpty(thePath)) {
            thePath = ImageUtils.getAbsoluteImagePath(getActivity(), uri);
        }
        String ext = FileUtil.getFileFormat(thePath);
        ext = TextUtils.isEmpty(ext) ? "jpg" : ext;
        // 照片命名
        String cropFileName = "portrait." + ext;
        // 裁剪头像的绝对路径
        mPortraitPath = FILE_SAVE_PATH + cropFileName;
        mPortraitFile = new File(mPortraitPath);

        imageFilePath = Uri.fromFile(mPortraitFile);

        // The media scanner broadcast lets the gallery pick up the file at that path.
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                imageFilePath));
        return imageFilePath;
    }

    /**
     * Starts the system crop action with request code 0; the read-grant flag lets the crop app
     * open content URIs such as the camera's FileProvider URI. A missing crop app shows a toast
     * instead of crashing.
     */
    private void startActionCrop(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("output", getUploadTempFile(data));
        intent.putExtra("crop", "true");
        // Cover crops use a 5:3 frame scaled to 500x300, avatar crops a square frame at 200x200.
        if (isUpdateBg) {
            intent.putExtra("aspectX", 5);
            intent.putExtra("aspectY", 3);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 300);
        } else {
            intent.putExtra("aspectX", 1);// 裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);// 输出图片大小
            intent.putExtra("outputY", 200);
        }

        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        try {
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            AppContext.showToast("没有可以裁剪图片的应用");
        }
    }

    private ProgressDialog mDialog;
    private File mPortraitFile;
    private String mPortraitPath;

    /**
     * Shows the shared loading dialog with the uploading text; hideWaitDialog dismisses it.
     */
    public ProgressDialog showWaitDialog(int resid) {
        LoadingDialog.showDialogForLoading(getActivity(), getString(R.string.uploading), true, null, false);
        return mDialog;
    }

    public void hideWaitDialog() {
        LoadingDialog.dismissDialogForLoading();
    }

    // false skips the next refresh in onStart after an image was updated locally
    private boolean isUpdate = true;

    /**
     * Starts the image change for the given file. It first builds the two update handlers and the
     * token handler, then only the token request runs; the token handler queues the file upload,
     * and the upload listener calls the cover or profile update whose handler shows the result.
     */
    public void upload(final String imgPath) {

        this.updateAvatar = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                AppContext.showToast("头像更新失败！");

            }

            @Override
            public void onSuccess(int i, Header[] headers, String data) {
                try {

                    ResultBean<UserV2> resultBean =
                            AppContext.createGson().fromJson(data, getUserV2Type());
                    if (resultBean != null) {
                        // On success isUpdate is cleared so the next onStart does not reload the
                        // user, and the avatar shows the local file right away.
                        if (resultBean.isSuccess()) {
                            isUpdate = false;
                            mIvAvatar.setImageURI(Uri.fromFile(new File(imgPath)));
                            AppContext.showToast("头像更新成功");
                        } else {

                            AppContext.showToast(resultBean.getMessage());

                        }
                    }
                } catch (Exception e) {
                    TLog.warn(e.getMessage());
                }
            }
        };

        this.updateCover = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                AppContext.showToast("更改背景失败！");

            }

            @Override
            public void onSuccess(int i, Header[] headers, String data) {
                try {

                    ResultBean<UserV2> resultBean =
                            AppContext.createGson().fromJson(data, getUserV2Type());

                    if (resultBean != null) {
                        // Same as the avatar case, but the local file is shown as the cover.
                        if (resultBean.isSuccess()) {
                            isUpdate = false;
                            iv_person_bg.setImageURI(Uri.fromFile(new File(imgPath)));
                            AppContext.showToast("背景更新成功");
                        } else {

                            AppContext.showToast(resultBean.getMessage());

                        }
                    }
                } catch (Exception e) {
                    TLog.warn(e.getMessage());
                }
            }
        };

        // Fetches an upload token; a failed token request and a failed file upload both show a
        // message chosen by isUpdateBg.
        this.tokenHandler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                TLog.warn("Token 获取失败: " + throwable.getMessage());
                AppContext.showToast(isUpdateBg ? "更改背景失败！" : "头像更新失败！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ResultBean<QiniuUploadToken> resultBean =
                        AppContext.createGson().fromJson(responseString, getTokenType());

                if (resultBean != null && resultBean.isSuccess()) {


                    // The token from the reply authorises the queued upload of imgPath; the
                    // listener gets the stored key once it finishes.
                    String uploadToken = resultBean.getResult().getToken();
                    QiniuUtil.getInstance().queue(uploadToken, imgPath, new QiniuUtil.UploadListener() {
                        @Override
                        public void onSuccess(String file, String key) {

                            // The stored URL is the bucket's domain plus the key returned by the
                            // upload.
                            String url = AppContext.getInstance().getBucketDomain() + key;
                            // The cover update needs the id of the student ids object; the avatar
                            // update sends a new UserV2 on which only the avatar URL is set.
                            if (isUpdateBg) {

                                ChunzhenApi.updateCover(mInfo.getStudent_ids().getId(), url, updateCover);

                            } else {

                                UserV2 userV2 = new UserV2();
                                userV2.setAvatar(url);
                                ChunzhenApi.updateUser(userV2, null, updateAvatar);

                            }


                        }

                        @Override
                        public void onError(int errorCode) {

                            Log.d("", String.format("code is %d", errorCode));
                            AppContext.showToast(isUpdateBg ? "更改背景失败！" : "头像更新失败！");

                        }
                    });


                }
            }
        };

        // Only this call sends anything; everything else in upload waits on its reply.
        ChunzhenApi.getUploadToken(tokenHandler);


    }

    AsyncHttpResponseHandler tokenHandler;

    /**
     * Builds the Gson type for ResultBean<UserV2> used by both update handlers.
     */
    Type getUserV2Type() {

        return new TypeToken<ResultBean<UserV2>>() {}.getType();

    }

    Type getTokenType() {

        return new TypeToken<ResultBean<QiniuUploadToken>>() {}.getType();
    }

    /**
     * Shows a no-image toast when there is neither a path nor an existing file, but the upload
     * itself runs whenever mPortraitFile has been set, which getUploadTempFile does during the
     * crop step.
     */
    private void uploadNewPhoto() {

        if (TextUtils.isEmpty(mPortraitPath) && (mPortraitFile == null || !mPortraitFile.exists())) {
            AppContext.showToast(getString(R.string.title_icon_null));
        }

        if (mPortraitFile != null) {
            mIsUploadIcon = true;


            upload(mPortraitPath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // Only RESULT_OK results are handled, so cancelling any step stops the chain: code 2
        // (gallery) crops the returned URI, 1 (camera) crops mOrigUri, and 0 (crop) uploads the
        // cropped file.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    startActionCrop(imageReturnIntent.getData());// 选图后裁剪
                    break;
                case 1:
                    startActionCrop(mOrigUri);
                    break;
                case 0:
                    uploadNewPhoto();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The camera is started by startTakePhotoByPermissions, which EasyPermissions runs again
        // once the permission is granted.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(getContext(), R.string.permissions_camera_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which calls the granted or denied callbacks
        // and runs again the method annotated with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onNoticeArrived(NoticeBean bean) {

    }

    @Override
    public void onTabReselect() {
        // Reselecting the tab refreshes from the server when logged in and online, whatever
        // isUpdate holds.
        if (AppContext.getInstance().isLogin()) {
            if (TDevice.hasInternet()) sendRequestData();
        }
    }

    /**
     * Saves a serializable object under a key on a background thread; the context is held weakly
     * so the task does not keep it alive.
     */
    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> mContext;
        private final Serializable seri;
        private final String key;

        private SaveCacheTask(Context context, Serializable seri, String key) {
            mContext = new WeakReference<>(context);
            this.seri = seri;
            this.key = key;
        }

        @Override
        protected Void doInBackground(Void... params) {
            CacheManager.saveObject(mContext.get(), seri, key);
            return null;
        }
    }

}
