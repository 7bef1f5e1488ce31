/*
 * Shows one student's profile and artwork grid. initData copies the operator's Student into the
 * header (texts, counters, cover and avatar via Glide, privacy masking) and builds artHandler,
 * then onResume requests page 1. Sort buttons and the scroll-to-bottom listener reuse requestData
 * through the shared orderby, page, isRefresh and haveNext fields, and artHandler replaces or
 * appends grid items according to isRefresh. On the owner's own page, changing the avatar or cover
 * chains pick or capture, crop, upload token, Qiniu upload and a server update, through
 * onActivityResult request codes and isUpdateBg. Grid item buttons edit or delete artworks.
 */
package cn.com.ralrezo.app.improve.detail.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.bean.SimpleBackPage;
import cn.com.ralrezo.app.improve.base.adapter.BaseListAdapter;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.bean.art.QiniuUploadToken;
import cn.com.ralrezo.app.improve.bean.art.Student;
import cn.com.ralrezo.app.improve.bean.base.PageBean;
import cn.com.ralrezo.app.improve.bean.base.ResultBean;
import cn.com.ralrezo.app.improve.bean.simple.Comment;
import cn.com.ralrezo.app.improve.comment.OnCommentClickListener;
import cn.com.ralrezo.app.improve.detail.contract.StudentDetailContract;
import cn.com.ralrezo.app.improve.general.activitys.ArtworkUploadActivity;
import cn.com.ralrezo.app.improve.general.adapter.ArtworkAdapter;
import cn.com.ralrezo.app.improve.general.app.Config;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;
import cn.com.ralrezo.app.improve.user.fragments.MyInfoFragment;
import cn.com.ralrezo.app.improve.widget.OWebView;
import cn.com.ralrezo.app.util.DialogHelp;
import cn.com.ralrezo.app.util.FileUtil;
import cn.com.ralrezo.app.util.ImageUtils;
import cn.com.ralrezo.app.util.QiniuUtil;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TLog;
import cn.com.ralrezo.app.util.UIHelper;
import cn.com.ralrezo.app.widget.NoScrollGridView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ma32767.common.commonwidget.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Besides the contract's toFollowOk, it handles bound view clicks in onClick(View) and artwork
 * item buttons in the four-argument onClick, and it supplies getSystemTime. The comment click
 * handler is left empty.
 */
public class StudentDetailFragment extends DetailFragment<Student, StudentDetailContract.View, StudentDetailContract.Operator> implements StudentDetailContract.View, View.OnClickListener, OnCommentClickListener, BaseListAdapter.Callback {

    private final String TAG = this.getClass().getSimpleName();

    @Bind(R.id.bt_defalut)
    Button bt_defalut;
    @Bind(R.id.bt_follow)
    Button bt_follow;
    @Bind(R.id.btn_msg)
    TextView btnMsg;
    @Bind(R.id.iv_person_bg)
    ImageView iv_person_bg;
    @Bind(R.id.tv_name)
    TextView tvRealName;
    @Bind(R.id.iv_avatar)
    public CircleImageView mIvAvatar;
    @Bind(R.id.tv_speciality)
    TextView tvSpecialty;
    @Bind(R.id.tv_teacher)
    TextView tvTeacher;
    @Bind(R.id.tv_follow)
    TextView tv_follow;
    @Bind(R.id.btn_relation)
    Button btnRelation;
    @Bind(R.id.v_dot)
    public View v_dot;

    /**
     * Copied from the student's user record in initData; it stays -1 if initData returns early.
     */
    private int is_follow = -1;
    @Bind(R.id.tv_agree)
    TextView tv_agree;
    @Bind(R.id.tv_favorite)
    TextView tv_favorite;
    /**
     * Becomes true once the avatar bitmap has been delivered to mIvAvatar.
     */
    public boolean isLoad = false;


    /**
     * Snapshot of mOperator.getData() taken in initData. handleRelation and the cover update read
     * this copy, while requestData and getArtGridAdapter ask the operator again.
     */
    Student student;
    @Bind(R.id.ll_follow_msg)
            LinearLayout llFollowMsg;
    @Bind(R.id.rl_portrait)
            LinearLayout rl_portrait;
    @Bind(R.id.line_follow)
    LinearLayout line_follow;
    @Bind(R.id.line_agree)
    LinearLayout line_agree;
    @Bind(R.id.line_favorite)
    LinearLayout line_favorite;

    @Bind(R.id.art_item)
    NoScrollGridView artGridView;

    private ArtworkAdapter artAdapter;
    /**
     * Carries only the most recent page: both grid setters overwrite its items before handing them
     * to the adapter, so the accumulated list lives in artAdapter.
     */
    protected PageBean<Artwork> mBeanArt = new PageBean<Artwork>();
    /**
     * Built in initData and reused by every artwork request, so one handler serves both first-page
     * loads and load-more.
     */
    AsyncHttpResponseHandler artHandler;
    /**
     * 1-based page number sent with each artwork request. It is reset to 1 by the sort clicks and
     * onResume, and incremented by the bottom-scroll listener.
     */
    private int page;
    @Bind(R.id.line_no_data)
    LinearLayout line_no_data;
    @Bind(R.id.line_load_finish)
    LinearLayout line_load_finish;
    @Bind(R.id.lay_nsv)
    NestedScrollView lay_nsv;
    /**
     * Set to true only after a page came back with exactly 10 items. The scroll listener consumes
     * it before loading more.
     */
    private boolean haveNext;
    /**
     * True for a fresh first page, whose items replace the grid; false for load-more, whose items
     * are appended.
     */
    private boolean isRefresh;
    /**
     * Server sort key, remembered so load-more pages keep the order chosen by the last sort button
     * or by onResume.
     */
    private String orderby;

    /**
     * While true, showDialog skips the loading dialog. It is cleared when the first artwork
     * response succeeds or fails.
     */
    boolean isFirstIn=true;

    private long mCommentAuthorId;
    private long mCommentId;
    private boolean mInputDoubleEmpty = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_student_detail;
    }

    /**
     * getArtGridAdapter reads the operator's student, so it throws when there is none. In that
     * case this method returns before the grid gets an adapter and before the scroll listener is
     * attached, so load-more never starts.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);


        try {
            artAdapter = getArtGridAdapter();
        } catch (Exception e) {
            return;
        }

        artGridView.setAdapter(artAdapter);
        //禁止gridview获取焦点，避免scrollview自动滚动
        artGridView.setFocusable(false);
        artGridView.setFocusableInTouchMode(false);
        artGridView.clearFocus();
        setScrollView();
    }

    /**
     * Load-more trigger. The child's measured height minus the viewport's height is the largest
     * possible scrollY, so equality means the bottom has been reached. For example, a 2400 px
     * child in an 1800 px view fires at scrollY 600; only exact equality counts.
     */
    private void setScrollView() {
        lay_nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    Log.i(TAG, "BOTTOM SCROLL");
                    if (StudentDetailFragment.this.haveNext) {
                        // haveNext is cleared before the request so that further bottom events
                        // while it is pending do not ask for the next page again. artHandler sets
                        // it back only on a full page.
                        StudentDetailFragment.this.haveNext = false;
                        StudentDetailFragment.this.isRefresh=false;
                        StudentDetailFragment.this.page++;
                        StudentDetailFragment.this.requestData(orderby);
                    }
                }
            }
        });
    }

    @OnClick({R.id.iv_avatar, R.id.btn_relation, R.id.btn_msg, R.id.bt_follow, R.id.iv_person_bg, R.id.bt_defalut,
            R.id.line_follow, R.id.bt_upload_date, R.id.line_agree, R.id.line_favorite, R.id.bt_hot, R.id.bt_author})
    @Override
    public void onClick(View v) {
        // Single handler for every bound click, dispatched on view id. Each of the four sort
        // buttons sets orderby, marks a fresh load and restarts at page 1, so the grid is replaced
        // rather than extended.
        switch (v.getId()) {
            case R.id.iv_avatar:
                // Only the profile owner can change the image. isUpdateBg = false makes the later
                // crop square and sends the upload to the avatar update.
                if(mInfo.getId()== AppContext.getInstance().getLoginId()){
                    this.isUpdateBg = false;
                    showClickAvatar(R.array.avatar_option);
                }
                break;
            case R.id.btn_relation:
                handleRelation();
                break;
            case R.id.btn_msg:
                // Chat needs both an app login and a connected EMClient session. Failing either
                // check ends the click here.
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(getActivity());
                    return;
                }
                if (!EMClient.getInstance().isConnected()) {
                    //环信未连接时退出登录，并提示重新登录
                    AppContext.getInstance().Logout();
                    DialogHelp.getMessageDialog(getActivity(), "您的账号在其他设备登录过，请重新登录。", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UIHelper.showLoginActivity(getActivity());
                        }
                    }).show();
                    return;
                }
                if(mOperator.getData() != null) {
                    // The chat peer id is "u" followed by the student's uid; for example, uid 42
                    // gives "u42".
                    UIHelper.showChatDetail(getContext(), "u" + mOperator.getData().getUid(), 1);
                }
                break;
            case R.id.bt_follow:
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginActivity(getActivity());
                    return;
                }
                handleFollow();
                break;
            case R.id.iv_person_bg:
                if(mInfo.getId() == AppContext.getInstance().getLoginId()){
                    // Cover mode: the later crop uses 5:3 and the uploaded url goes to
                    // updateCover.
                    this.isUpdateBg = true;
                    showClickAvatar(R.array.bg_option);
                }
                break;
            case R.id.bt_defalut:
                orderby = "self_top-desc__id-desc";
                isRefresh=true;
                page = 1;
                requestData(orderby);
                break;
            case R.id.bt_upload_date:
                orderby = "ctime-desc";
                isRefresh=true;
                page = 1;
                requestData(orderby);
                break;
            case R.id.bt_hot:
                orderby = "view_count-desc";
                isRefresh=true;
                page = 1;
                requestData(orderby);
                break;
            case R.id.bt_author:
                orderby = "is_reward-desc";
                isRefresh=true;
                page = 1;
                requestData(orderby);
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 of the option array starts picture selection. Any other index opens a viewer for
     * mInfo's portrait, which is skipped when mInfo is null.
     */
    private void showClickAvatar(int optionId) {
        DialogHelp.getSelectDialog(getActivity(), getString(R.string.action_select),
                getResources().getStringArray(optionId), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(i==0){
                            handleSelectPicture();
                        }else {
                            if(mInfo != null)
                                UIHelper.showUserAvatar(StudentDetailFragment.this.getActivity(), mInfo.getPortrait());
                        }
                    }
                }).show();
    }

    private void handleSelectPicture() {
        DialogHelp.getSelectDialog(getActivity(), "选择图片",
                getResources().getStringArray(R.array.choose_picture), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToSelectPicture(which);
                    }
                }).show();
    }

    /**
     * Maps the choose_picture index: 0 opens the gallery, 1 the camera, and anything else is
     * ignored.
     */
    private void goToSelectPicture(int position) {
        switch (position) {
            case 0:
                showImagePick();
                break;
            case 1:
                startTakePhotoByPermissions();
                break;
            default:
                break;
        }
    }

    /**
     * EasyPermissions calls this method again after the user grants request code 1, the same code
     * passed to requestPermissions below. Any exception from starting the camera is reported as a
     * camera error toast.
     */
    @AfterPermissionGranted(1)
    private void startTakePhotoByPermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            try{
                startTakePhoto();
            } catch (Exception e) {
                Toast.makeText(getContext(),R.string.permissions_camera_error,Toast.LENGTH_LONG).show();
            }
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.str_request_camera_message),
                    1, perms);
        }
    }

    /**
     * Camera output goes to a fixed file in MyInfoFragment.FILE_SAVE_PATH, whose folder is created
     * if needed. Without mounted external storage, filePath stays empty and only a toast is shown.
     */
    private void startTakePhoto(){
        String filePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filePath = MyInfoFragment.FILE_SAVE_PATH;
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        if(TextUtils.isEmpty(filePath)){
            AppContext.showToastShort(getString(R.string.title_error_photo));
        }else{
            // The name is fixed, so each capture overwrites the previous one.
            String filename = "portrait_" + ".jpg";
            File out = new File(filePath, filename);
            Uri uri = FileProvider.getUriForFile(getActivity(), Config.providerPath, out);
            // Kept because, for the camera request code, onActivityResult crops from this Uri
            // instead of reading the result intent.
            mOrigUri = uri;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
        }
    }

    private void showImagePick() {
        // Below KitKat a GET_CONTENT chooser is used, otherwise ACTION_PICK on external images.
        // Both return under request code 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent,
                    getString(R.string.action_select_picture)), REQUEST_CODE_GETIMAGE_BYSDCARD);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.action_select_picture)), REQUEST_CODE_GETIMAGE_BYSDCARD);
        }
    }

    private void handleFollow() {
        mOperator.toFollow();
    }

    /**
     * Opens the MYINFO_VIEW page with the student snapshot under the key "student". The snapshot
     * is null if initData found no data.
     */
    private void handleRelation() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("student",student);
        UIHelper.showSimpleBack(getActivity(), SimpleBackPage.MYINFO_VIEW,bundle);
    }

    @Override
    protected void initData() {
        super.initData();
        // Everything below depends on the operator's Student and its user record. If either is
        // missing the method returns early, and artHandler is never created.
        student = mOperator.getData();
        if (student != null) {
            mInfo = student.getUids();
        }else {
            return;
        }
        if(mInfo == null)
            return;
        is_follow = student.getUids().getIs_follow();
        this.mId=student.getId();
        //real name
        if (StringUtils.isNotNullOrEmpty(student.getName())) {
            tvRealName.setText(student.getName());
        }

        // initWebView is called on cover success, on cover failure and when there is no cover, so
        // the web view is added whichever way the header image goes.
        if(StringUtils.isNotNullOrEmpty(student.getCover())){
            getImgLoader().load(new QiNiuImage(student.getCover()))
                    .error(R.mipmap.my_background)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(new GlideDrawableImageViewTarget(iv_person_bg){
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            StudentDetailFragment.this.initWebView();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            StudentDetailFragment.this.initWebView();
                        }
                    })   ;
        }else{
            StudentDetailFragment.this.initWebView();
        }

        // icon
        if(student.getUids()!=null) {
            // Loaded as a bitmap into a SimpleTarget at original size and set on mIvAvatar by
            // hand. isLoad records that this has happened.
            getImgLoader().load(new QiNiuImage(student.getUids().getAvatar()))
                    .asBitmap()
                    .placeholder(R.mipmap.avatar)
                    .error(R.mipmap.avatar)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            mIvAvatar.setImageBitmap(resource);
                            isLoad = true;
                        }
                    });
        }
        //advisor

        if(StringUtils.isNotNullOrEmpty(student.getAdviser())){
            tvTeacher.setText(student.getAdviser());
        }

        tv_follow.setText(student.getUids().getFollow_sum());
        tv_agree.setText(student.getUids().getAgree_sum());
        tv_favorite.setText(student.getUids().getFavorite_sum());
        if (StringUtils.isNotNullOrEmpty(student.getSpecialty())){
            tvSpecialty.setText(student.getSpecialty());
        }

        long loginId = AppContext.getInstance().getLoginId();
        // A non-positive login id means nobody is logged in, so only a logged-in owner hides the
        // follow and message row.
        if (loginId>0&&loginId==student.getUid()){
            llFollowMsg.setVisibility(View.GONE);
        }else {
            //否则的话，就从uids进行取数据
            List<String> privacyList = new ArrayList<>();
            // The privacy string is split on "|". For example, "specialty|advisor" yields both
            // keys and replaces both texts set above with the un_open string, which is why this
            // runs after them.
            Collections.addAll(privacyList,mInfo.getPrivacy().split("\\|"));
            if (privacyList.contains("specialty")){
                //需要往前端发送一个"保密"的字样
                tvSpecialty.setText(R.string.un_open);
            }
            if (privacyList.contains("advisor")){
                //需要往前端发送一个"保密"的字样
                tvTeacher.setText(R.string.un_open);
            }
        }
        // Only switches to the unfollow label; otherwise the label from the layout is kept.
        if (student.getUids().getIs_follow() > 0) {
            bt_follow.setText(R.string.unfollow_user);
        }

        // Shared response handler for artwork pages. A failure only ends the first-load state and
        // closes the dialog.
        artHandler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                isFirstIn=false;
                dismissDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    ResultBean<PageBean<Artwork>> resultBean = AppContext.createGson().fromJson(responseString, getArtType());
                    // A response that fails or has no item list leaves the grid and haveNext
                    // unchanged.
                    if (resultBean != null && resultBean.isSuccess() && resultBean.getResult().getItems()!=null) {

                        if(StudentDetailFragment.this.isRefresh)
                            StudentDetailFragment.this.setArtGridData(resultBean);
                        else
                            StudentDetailFragment.this.setArtGridDataLoadMore(resultBean);

                        // A page holds 10 items, so exactly 10 means another page may exist. Zero
                        // items with an empty adapter means no artworks at all, so the finished
                        // footer stays hidden and line_no_data is shown instead. Any other count,
                        // such as 4, is the last page and shows the footer.
                        if(resultBean.getResult().getItems().size()==10) {
                            haveNext = true;
                            line_load_finish.setVisibility(View.GONE);
                        }else if(resultBean.getResult().getItems().size()==0&& artAdapter.getCount()==0) {
                            line_load_finish.setVisibility(View.GONE);
                            haveNext = false;
                        }else {
                            haveNext = false;
                            line_load_finish.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // onFailure and the finally block both call dismissDialog.
                    e.printStackTrace();
                    onFailure(statusCode, headers, responseString, e);
                } finally {
                    dismissDialog();
                }
                isFirstIn=false;
            }
        };
    }

    @Override
    public void onResume() {
        // Every resume reloads page 1 in the default order. This resets any sort chosen earlier
        // and replaces the grid with fresh data.
        super.onResume();

        orderby = "self_top-desc__id-desc";
        isRefresh=true;
        page = 1;
        requestData(orderby);
    }

    Type getArtType() {
        // An anonymous TypeToken subclass keeps the nested generic type at runtime so Gson can
        // build ResultBean<PageBean<Artwork>>.
        return new TypeToken<ResultBean<PageBean<Artwork>>>() {
        }.getType();
    }

    /**
     * Replaces the grid contents. An empty page swaps the grid for line_no_data, and a non-empty
     * one swaps back.
     */
    void setArtGridData(ResultBean<PageBean<Artwork>> resultBean) {
        if (resultBean.getResult().getItems().size()==0) {
            line_no_data.setVisibility(View.VISIBLE);
            artGridView.setVisibility(View.GONE);
            mBeanArt.setItems(resultBean.getResult().getItems());
            artAdapter.updateItems(mBeanArt.getItems());
        } else {
            line_no_data.setVisibility(View.GONE);
            artGridView.setVisibility(View.VISIBLE);
            mBeanArt.setItems(resultBean.getResult().getItems());
            artAdapter.updateItems(mBeanArt.getItems());
        }
    }

    void setArtGridDataLoadMore(ResultBean<PageBean<Artwork>> resultBean) {
        // Appends the new page to the adapter; mBeanArt only carries it.
        mBeanArt.setItems(resultBean.getResult().getItems());
        artAdapter.addItem(mBeanArt.getItems());
    }

    private void requestData(String orderby) {
        Student student=mOperator.getData();
        // No request is made without a student, or when both uid and id are non-positive. The
        // dialog is shown only when a request is actually sent, and the current page field goes
        // with orderby.
        if (student ==null||(student.getUid() <= 0&& student.getId() <= 0))
            return;
        showDialog();
        ChunzhenApi.getArtList(student.getUid(), student.getId(), artHandler,orderby,page);
    }

    private void showDialog() {
        // Skipped for the first request, so the initial page loads without a dialog.
        if (!isFirstIn) {
            LoadingDialog.showDialogForLoading(getActivity(), getString(R.string.loading),
                    true, null, true);
        }
    }

    private void dismissDialog() {
        LoadingDialog.dismissDialogForLoading();
    }


   OWebView oWebViewNull;
    void initWebView(){
        // Creates a new OWebView on each call, adds it to lay_webview and loads empty content.
        // When loading finishes, the operator's loading state is hidden; mOperator is read at
        // callback time, hence the null check.
        oWebViewNull=new OWebView(getActivity());
        ViewGroup container=(ViewGroup) mRoot.findViewById(R.id.lay_webview);
        container.addView(oWebViewNull);
        oWebViewNull.loadDetailDataAsync("", new Runnable() {
            @Override
            public void run() {
                StudentDetailContract.Operator operator =StudentDetailFragment.this.mOperator;
                if (operator != null) {
                    operator.hideLoading();
                }
            }
        });

    }

    ArtworkAdapter getArtGridAdapter() {
        ArtworkAdapter artAdapter = new ArtworkAdapter(this);

        // isSelf compares the login id with the student's uid, so the self and other flags are
        // always opposite. This throws if the operator has no data, which initWidget catches.
        boolean isSelf = (AppContext.getInstance().getLoginId() == mOperator.getData().getUid());
        //是否自己
        artAdapter.setSelfPage(isSelf);
        //否则是其他层面
        artAdapter.setOtherPage(isSelf?false:true);
        return artAdapter;
    }

    @Override
    public void toFollowOk(Student studentDetail) {
        // A positive is_follow means followed, so the label offers to unfollow. The state is also
        // put into the host activity's intent and returned with RESULT_OK, so whoever started the
        // activity receives it when that activity finishes.
        if (studentDetail.getUids().getIs_follow()> 0) {
            bt_follow.setText("取消关注");
        } else {
            bt_follow.setText("关注");
        }
        //点击关注后来设置
        Intent intent = getActivity().getIntent();
        intent.putExtra("is_follow", studentDetail.getUids().getIs_follow());
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onClick(View view, Comment comment) {

    }

    @Override
    public Date getSystemTime() {
        return new Date();
    }

    @Override
    public void onClick(View item, View widget, final int position, int which) {
        switch (which) {
            case R.id.top:
                this.onEditArtwork(position);
                break;
            case R.id.delete:
                DialogHelp.getConfirmDialog(getActivity(), "确定要删除该作品吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onItemDelete(position);
                    }
                }).show();
                break;
        }
    }

    /**
     * Server code 0 means the artwork was deleted, and the row at the position stored by
     * onItemDelete is then removed. Otherwise the translated server message is shown, and JSON
     * errors are only logged.
     */
    AsyncHttpResponseHandler delHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            String message = null;
            try {
                message = response.getString("message");
                if (response.getInt("code") == 0) {
                    artAdapter.removeItem(position);
                } else {
                    AppContext.showToast(getTranslatedMsg(message));
                }
            } catch (Exception e) {
                TLog.log(e.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.warn(throwable.getMessage());
        }
    };
    @Override
    public void onStart() {
        // Redraws the grid rows when the fragment starts again, for example after returning from
        // the artwork editor.
        super.onStart();
        if (artAdapter!=null)artAdapter.notifyDataSetChanged();
    }

    /**
     * Reached from the item's top button; hands the artwork at that position to
     * ArtworkUploadActivity.show.
     */
    private void onEditArtwork(int position) {
        Artwork result = artAdapter.getItem(position);
        ArtworkUploadActivity.show(getActivity(), result, true);
    }

    /**
     * Index of the artwork whose delete request is in flight; delHandler reads it when the
     * response arrives.
     */
    private int position;

    public void onItemDelete(int position) {
        this.position = position;
        Artwork result = artAdapter.getItem(position);
        if (result != null) {
            ChunzhenApi.deleteArt(result, delHandler);
        }
    }

    /**
     * Both server codes end in the same toast showing the translated message.
     */
    AsyncHttpResponseHandler topHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            String message = null;
            try {
                message = response.getString("message");
                if (response.getInt("code") == 0) {
                    AppContext.showToast(getTranslatedMsg(message));
                } else {
                    AppContext.showToast(getTranslatedMsg(message));
                }

            } catch (Exception e) {
                TLog.log(e.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.warn(throwable.getMessage());
        }
    };

    /**
     * Sends the artwork at position to ChunzhenApi.topArt, and topHandler reports the result.
     * Nothing is sent when getItem returns null.
     */
    public void onItemTop(int position) {
        Artwork result = artAdapter.getItem(position);
        if (result != null) {
            ChunzhenApi.topArt(1, result, topHandler);
        }
    }


    private long mId;
    /**
     * The student's user record, set in initData. The owner checks in onClick compare its id with
     * the login id.
     */
    UserV2 mInfo;

    //上传请求码
    private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
    /**
     * Request codes for the image chain: 1 for the camera and 2 for the gallery, while the crop
     * step started in startActionCrop uses 0. All three must differ for onActivityResult to tell
     * the steps apart.
     */
    private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 2;
    private Uri mOrigUri; //源头Uri
    /**
     * Crop output file chosen by getUploadTempFile; uploadNewPhoto only uploads when it is set.
     */
    private File mPortraitFile;

    /**
     * True for the cover and false for the avatar. It is set by the click that opened the option
     * dialog and read both at crop time and after the Qiniu upload.
     */
    private boolean isUpdateBg;
    private String mPortraitPath;

    /**
     * Drives the image chain: a camera result crops mOrigUri, a gallery result crops the returned
     * Uri, and the crop result (code 0) uploads. Any non-OK result, such as a cancelled picker,
     * stops the chain here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 0:
                uploadNewPhoto();
                break;
            case REQUEST_CODE_GETIMAGE_BYCAMERA:
                startActionCrop(mOrigUri);
                break;
            case REQUEST_CODE_GETIMAGE_BYSDCARD:
                startActionCrop(imageReturnIntent.getData());// 选图后裁剪
                break;
            default:
                break;
        }
    }

    private void uploadNewPhoto() {
        // The toast appears when there is neither a path nor an existing file, while the upload
        // below runs whenever mPortraitFile is non-null.
        if (TextUtils.isEmpty(mPortraitPath)) {
            if (mPortraitFile == null || !mPortraitFile.exists()) {
                AppContext.showToast(getString(R.string.title_icon_null));
            }
        }

        if (mPortraitFile != null) {
            mIsUploadIcon = true;
            upload(mPortraitPath);
        }
    }


    private boolean mIsUploadIcon;
    private AsyncHttpResponseHandler updateAvatar;
    AsyncHttpResponseHandler tokenHandler;

    /**
     * Three steps, each started from the previous handler: fetch an upload token, queue imgPath to
     * Qiniu with it, then send the resulting url to updateCover or updateUser. All three handlers
     * are rebuilt on each call so they capture this call's imgPath. On success the local file is
     * shown directly rather than reloaded from the server.
     */
    public void upload(final String imgPath) {
        updateAvatar = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppContext.showToast("上传失败！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    ResultBean<UserV2> resultBean = AppContext.createGson().fromJson(responseString, getUserV2Type());
                    if (resultBean != null)
                        if (resultBean.isSuccess()) {
                            mIvAvatar.setImageURI(Uri.fromFile(new File(imgPath)));
                            AppContext.showToast("图片更新成功");
                        } else {
                            AppContext.showToast(resultBean.getMessage());
                        }
                } catch (Exception e) {
                    TLog.warn(e.getMessage());
                }
            }
        };
        updateCover=new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AppContext.showToast("更改背景失败！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    ResultBean<UserV2> resultBean = AppContext.createGson().fromJson(responseString, getUserV2Type());
                    if (resultBean != null)
                        if (resultBean.isSuccess()) {
                            iv_person_bg.setImageURI(Uri.fromFile(new File(imgPath)));
                            AppContext.showToast("背景更新成功");
                        } else {
                            AppContext.showToast(resultBean.getMessage());
                        }
                } catch (Exception e) {
                    TLog.warn(e.getMessage());
                }
            }
        };
        tokenHandler = new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                TLog.warn("Token 获取失败: " + throwable.getMessage());
                AppContext.showToast("上传失败！");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A token response that is null or not successful ends the chain here without a
                // toast.
                ResultBean<QiniuUploadToken> resultBean = AppContext.createGson().fromJson(responseString, getTokenType());
                if (resultBean != null && resultBean.isSuccess()) {
                    String uploadToken = resultBean.getResult().getToken();
                    QiniuUtil.getInstance().queue(uploadToken, imgPath, new QiniuUtil.UploadListener() {
                        @Override
                        public void onSuccess(String file, String key) {
                            // The stored url is the bucket domain with the returned upload key
                            // appended directly.
                            String url=AppContext.getInstance().getBucketDomain() + key;
                            // isUpdateBg picks the target: the cover is updated for the student's
                            // id, while the avatar is updated through a UserV2 that holds only the
                            // new url.
                            if(isUpdateBg) {
                                ChunzhenApi.updateCover(student.getId(),url,updateCover);
                            }else {
                                UserV2 user = new UserV2();
                                user.setAvatar(url);
                                ChunzhenApi.updateUser(user, null, updateAvatar);
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Log.d("", String.format("code is %d", code));
                            AppContext.showToast("上传失败！");
                        }
                    });
                }
            }
        };

        ChunzhenApi.getUploadToken(tokenHandler);
    }

    private AsyncHttpResponseHandler updateCover;
    Type getTokenType() {
        return new TypeToken<ResultBean<QiniuUploadToken>>() {
        }.getType();
    }

    Type getUserV2Type() {
        return new TypeToken<ResultBean<UserV2>>() {
        }.getType();
    }

    /**
     * Starts the system crop action with result code 0. The output Uri comes from
     * getUploadTempFile, which also records mPortraitPath and mPortraitFile for the upload.
     */
    private void startActionCrop(Uri data) {//裁剪头像的绝对路径
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("output", getUploadTempFile(data)); // 专入目标文件
        intent.putExtra("crop", "true");
        // Cover crops are 5:3 at 500x300; avatar crops are 1:1 at 200x200.
        if (isUpdateBg) {
            intent.putExtra("aspectX", 5);
            intent.putExtra("aspectY", 3);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 300);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
        }
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        try {
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            // Without an app that handles the crop action, the chain ends with this toast.
            AppContext.showToast("没有可以裁剪图片的应用");
        }
    }

    /**
     * Returns null after a toast when external storage is not mounted; the crop intent then gets a
     * null output.
     */
    private Uri getUploadTempFile(Uri uri) {
        Uri result=null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcard = new File(MyInfoFragment.FILE_SAVE_PATH);
            if (!sdcard.exists()) {
                sdcard.mkdirs();
            }
            // Non-standard Uris are resolved first, and the standard media lookup is tried only
            // when that gives an empty path.
            String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
            //如果是标准Uri
            if (TextUtils.isEmpty(thePath)) {
                thePath = ImageUtils.getAbsoluteImagePath(getActivity(), uri);
            }
            // Whatever FileUtil.getFileFormat returns becomes the extension, and an empty result
            // falls back to jpg, giving portrait.jpg. The name is fixed, so each crop overwrites
            // the last.
            String ext = FileUtil.getFileFormat(thePath);
            ext = TextUtils.isEmpty(ext) ? "jpg" : ext;
            String cropFileName = "portrait" + "." + ext;
            mPortraitPath = MyInfoFragment.FILE_SAVE_PATH + cropFileName;
            mPortraitFile = new File(mPortraitPath);

            result=Uri.fromFile(mPortraitFile);
            // Broadcasts a media scanner request for the crop file's Uri.
            getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result));//更新图库
        } else {
            AppContext.showToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        return result;
    }
}
