/*
 * Shows one artwork's detail screen: author, pictures or video, metadata, counts, honours and
 * introduction. It also turns taps into actions. initData reads the Artwork from mOperator,
 * inflates the picture or the video stub according to the type, fills the text and count views,
 * and builds the honours list. Each cover image load ends in showIntroduction, whose web view
 * callback hides the operator's loading state. Favourite, follow, to-top, representative-work,
 * share and comment sending go through mOperator and return through the contract's ...Ok
 * callbacks. Liking from the agree row instead calls ChunzhenApi directly, and its handlers change
 * the shared artwork field in place.
 */
package cn.com.ralrezo.app.improve.detail.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.bean.Banner;
import cn.com.ralrezo.app.cache.CacheManager;
import cn.com.ralrezo.app.improve.app.AppOperator;
import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.bean.simple.Comment;
import cn.com.ralrezo.app.improve.comment.OnCommentClickListener;
import cn.com.ralrezo.app.improve.detail.activities.StudentDetailActivity;
import cn.com.ralrezo.app.improve.detail.contract.ArtworkDetailContract;
import cn.com.ralrezo.app.improve.general.adapter.HonorAdapter;
import cn.com.ralrezo.app.improve.general.glideUtil.QiNiuImage;
import cn.com.ralrezo.app.improve.widget.OWebView;
import cn.com.ralrezo.app.improve.widget.ViewArtPicHeader;
import cn.com.ralrezo.app.util.DialogHelp;
import cn.com.ralrezo.app.util.StringUtils;
import cn.com.ralrezo.app.util.TDevice;
import cn.com.ralrezo.app.util.TLog;
import cn.com.ralrezo.app.util.UIHelper;
import cn.com.ralrezo.app.widget.CircleImageView;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ma32767.common.commonutils.FormatUtil;
import com.ma32767.common.commonwidget.LoadingDialog;
import com.ma32767.common.glideUtil.ImageLoaderUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Artwork type and the artwork contract's View/Operator pair parameterise DetailFragment.
 * mOperator, mRoot, findView and getImgLoader are not declared in this class and come from the
 * base class chain.
 */
public class ArtworkDetailFragment extends DetailFragment<Artwork, ArtworkDetailContract.View, ArtworkDetailContract.Operator>
        implements ArtworkDetailContract.View, View.OnClickListener,OnCommentClickListener {

    @Bind(R.id.tv_sale_state)
    TextView tvSaleState;
    @Bind(R.id.tv_sale_price)
    TextView tvSalePrice;
    @Bind(R.id.tv_duration)
    TextView tvDuration;
    /**
     * These rows wrap the metadata values. showVideoView hides the measure, material and sale
     * rows, and showPicView hides the duration row.
     */
    @Bind(R.id.line_duration)
    LinearLayout lineDuration;
    @Bind(R.id.line_measure)
    LinearLayout lineMeasure;
    @Bind(R.id.line_mural)
    LinearLayout lineMural;
    @Bind(R.id.line_sale_state)
    LinearLayout lineSaleState;
    @Bind(R.id.line_sale_price)
    LinearLayout lineSalePrice;

    /**
     * Assigned only in showPicView, after the picture stub is inflated. It stays null for video
     * artworks.
     */
    private ViewArtPicHeader mHeaderView;
    /**
     * Assigned only in showVideoView. onPause releases every JZ player through a static call and
     * does not use this field.
     */
    private JZVideoPlayerStandard videoPlayer;

    @Bind(R.id.view_stub_pic)
    ViewStub view_stub_pic;
    @Bind(R.id.view_stub_video)
    ViewStub view_stub_video;

    @Bind(R.id.tv_name)
    TextView mTVAuthorName;
    @Bind(R.id.iv_avatar)
    CircleImageView mIVAuthorPortrait;

    @Bind(R.id.tv_intro)
    TextView tv_intro;

    @Bind(R.id.tv_view_count)
    TextView tvViewCount;
    @Bind(R.id.tv_agree_count)
    TextView tvAgreeCount;
    @Bind(R.id.iv_agree)
    ImageView ivAgree;
    @Bind(R.id.ll_agree)
    LinearLayout llAgree;
    @Bind(R.id.tv_agree)
    TextView tvAgree;
    @Bind(R.id.iv_fav)
    ImageView ivFav;
    @Bind(R.id.tv_fav)
    TextView tvFav;
    @Bind(R.id.ll_fav)
    LinearLayout llFav;

    @Bind(R.id.btn_relation)
    Button mBtnRelation;
    @Bind(R.id.bt_to_top)
    Button bt_to_top;
    @Bind(R.id.bt_to_master_work)
    Button bt_to_master_work;

    @Bind(R.id.btn_msg)
    Button btn_msg;

    @Bind(R.id.et_input)
    EditText mETInput;
    @Bind(R.id.lay_option)
    View mLayBottom;

    /**
     * Id of the shown artwork, copied in initData. It is sent as the target of each new comment.
     */
    private long mId;
    /**
     * This field and mCommentAuthorId are passed to toSendComment unchanged. Nothing in this class
     * assigns either of them, so both go out as 0.
     */
    private long mCommentId;
    private long mCommentAuthorId;
    private boolean mInputDoubleEmpty = false;

    /**
     * Copied from the artwork in initData. The like handlers read and write artwork.getIs_agree()
     * instead of this field.
     */
    int isAgree;

    OWebView mWebViewIntro;

    @Bind(R.id.tv_artname)
    TextView tvArtname;
    @Bind(R.id.tv_fav_count)
    TextView tv_fav_count;
    @Bind(R.id.tv_measure)
    TextView tvMeasure;
    @Bind(R.id.tv_mural)
    TextView tvMaterial;
    @Bind(R.id.tv_view_count_my)
    TextView tv_view_count_my;
    @Bind(R.id.tv_create_time)
    TextView tvCreatetime;
    @Bind(R.id.line_my_work)
    LinearLayout line_my_work;
    @Bind(R.id.line_hot)
    LinearLayout line_hot;
    @Bind(R.id.rv_honor)
    RecyclerView rv_honor;

    /**
     * Holds the cover bitmap from whichever cover load succeeds. It stays null when that load
     * fails.
     */
    public Bitmap cover;

    int index = -1;

    private ProgressDialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_general_art_detail;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        // Needs mRoot to be inflated already, because the container for the introduction is looked
        // up there.
        initWebView();

        // setElevation exists only from Lollipop on. Zero removes the shadow from the follow and
        // message buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBtnRelation.setElevation(0f);
            btn_msg.setElevation(0f);
        }

        //写评论
        mETInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action submits the comment. Returning true consumes
                // that action; any other action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    handleSendComment();
                    return true;
                }
                return false;
            }
        });
        mETInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false for every key leaves all key events to their default handling.
                return false;
            }
        });
    }

    /**
     * Builds the introduction web view in code and appends it to lay_webview_intro. mWebViewIntro
     * is null until this method runs.
     */
    void initWebView() {
        //插入简介webview
        mWebViewIntro = new OWebView(getActivity());
        ViewGroup parent = (ViewGroup) mRoot.findViewById(R.id.lay_webview_intro);
        parent.addView(mWebViewIntro);

    }

    /**
     * Loads the work's introduction into the web view and the text view; the cover callbacks call
     * this whether the cover image loads or fails.
     */
    private void showIntroduction() {
        setBodyContent(mWebViewIntro, artwork.getIntroduction());
        // The web view always receives the introduction, even when it is null or empty. The plain
        // text view is set only when the introduction is non-empty.
        if(StringUtils.isNotNullOrEmpty(artwork.getIntroduction())){
            tv_intro.setText(artwork.getIntroduction());
        }
    }

    /**
     * The loading indicator is hidden only when the web view reports the body is loaded.
     */
    void setBodyContent(OWebView webView, String body) {
        // The Runnable runs once the web view reports the body is loaded. It is the only place
        // here that hides the loading state, and the null check keeps the callback from failing
        // when no operator is set.
        webView.loadDetailDataAsync(body, new Runnable() {
            @Override
            public void run() {
                if (mOperator != null) {
                    mOperator.hideLoading();
                }
            }
        });

    }

    /**
     * The ids here match the listeners in the binder, and each of those passes its clicked view to
     * this method. The view's id then selects the action.
     */
    @OnClick({R.id.iv_avatar, R.id.iv_fav, R.id.bt_to_top, R.id.bt_to_master_work, R.id.iv_share, R.id.btn_relation, R.id.btn_msg})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_see_more_comment:
                // The author's page opens for result only when the author has a student id above
                // 0. It is opened with the artwork's uid.
                if(mOperator.getData().getUids().getStudent_id()>0){
                    StudentDetailActivity.showForResult(this, mOperator.getData().getUid());
                }
                break;
            case R.id.iv_agree:
                handleAgree();
                break;
            case R.id.iv_fav:
                handleFavorite();
                break;
            case R.id.bt_to_top:
                handleToTop();
                break;
            case R.id.bt_to_master_work:
                // An artwork already marked classic (is_classic above 0) only shows a toast.
                // Otherwise the operator is asked to set it as a representative work.
                if(artwork.getIs_classic()>0){
                    AppContext.showToast("该作品已经设为代表作");
                }else{
                    handleMasterWork();
                }
                break;
            case R.id.iv_share:
                handleShare();
                break;
            case R.id.btn_relation:
                handleRelation();
                break;
            case R.id.btn_msg:
                // Messaging needs a logged-in app user and a connected EMClient session. When the
                // session is not connected, the app user is logged out and a dialog appears whose
                // button opens login.
                if (!AppContext.getInstance().isLogin()) {//当前用户没有登录
                    UIHelper.showLoginActivity(getActivity());
                } else {//当前用户已经登录了
                    if (!EMClient.getInstance().isConnected()) {//账户在其他设备登录过，需要重新登录
                        AppContext.getInstance().Logout();
                        DialogHelp.getMessageDialog(getActivity(), "您的账号在其他设备登录过，请重新登录。", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIHelper.showLoginActivity(getActivity());
                            }
                        }).show();
                    } else {//聊天
                        if(mOperator.getData()!=null){
                            // The chat id is the author's uid prefixed with u. For example, uid 42
                            // becomes u42.
                            UIHelper.showChatDetail(getContext(),"u"+mOperator.getData().getUid(),1);
                        }

                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Syncs the follow button after returning from the author's page. Only request code 1 with
        // RESULT_OK is handled.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                TLog.log("onActivity");
                // The local flag is flipped only when the returned is_follow differs from it. For
                // example, a local 1 and a returned 0 set the flag to 0 and show the follow text.
                if (artwork.getUids().getIs_follow() != data.getIntExtra("is_follow", -1)) {
                    if (artwork.getUids().getIs_follow() > 0) {
                        artwork.getUids().setIs_follow(0);
                        mBtnRelation.setText(R.string.follow_user);
                    } else {
                        artwork.getUids().setIs_follow(1);
                        mBtnRelation.setText(R.string.unfollow_user);
                    }
                }
            }
        }
    }

    //设为代表作
    private void handleMasterWork() {
        mOperator.setMasterWork();
    }

    //置顶
    private void handleToTop() {
        mOperator.toTop();
    }

    /**
     * Set in initData from the operator. It is read by the click handlers and callbacks, and the
     * like handlers change its is_agree and agree_count in place.
     */
    Artwork artwork;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        artwork = mOperator.getData();
        // Copies the artwork's follow flag onto its author object, because later code, such as
        // onActivityResult, reads it from getUids().
        artwork.getUids().setIs_follow(artwork.getIs_follow());
        if (artwork != null) {
            isAgree = artwork.getIs_agree();
            mId = artwork.getId();

            // An empty type or 1 means pictures, and 2 means video. Any other type inflates
            // neither stub, which leaves both media fields null and never calls showIntroduction.
            if (FormatUtil.stringIsEmpty(artwork.getType()) || "1".equals(artwork.getType())) {
                showPicView();
            } else if ("2".equals(artwork.getType())) {
                showVideoView();
            }

            if (artwork.getUids() != null) {
                String userDisplayName = artwork.getUids().getRealname();
                if (StringUtils.isNotNullOrEmpty(userDisplayName)) {
                    mTVAuthorName.setText(userDisplayName);
                }
            }
            if (artwork.getUids().getAvatar() != null) {
                // The avatar loads through QiNiuImage and falls back to the default face drawable
                // on error. RESULT stores the transformed image in the disk cache.
                getImgLoader().load(new QiNiuImage(artwork.getUids().getAvatar())).error(R.mipmap.widget_dface).diskCacheStrategy(DiskCacheStrategy.RESULT).into(mIVAuthorPortrait);
            }
            mIVAuthorPortrait.setOnClickListener(this);

            //内容
            if (StringUtils.isNotNullOrEmpty(artwork.getName())) {
                tvArtname.setText(artwork.getName());
            }

            if (StringUtils.isNotNullOrEmpty(artwork.getMeasure())) {
                tvMeasure.setText(artwork.getMeasure());
            }
            if (StringUtils.isNotNullOrEmpty(artwork.getMaterial())) {
                tvMaterial.setText(artwork.getMaterial());
            }
            if (StringUtils.isNotNullOrEmpty(artwork.getCreation_time())) {
                tvCreatetime.setText(artwork.getCreation_time());
            }
            if (StringUtils.isNotNullOrEmpty(artwork.getSale_state_t())) {
                tvSaleState.setText(artwork.getSale_state_t());
            }
            if (StringUtils.isNotNullOrEmpty(artwork.getSale_price_t())) {
                tvSalePrice.setText(artwork.getSale_price_t());
            }
            if (StringUtils.isNotNullOrEmpty(artwork.getDuration())) {
                tvDuration.setText(artwork.getDuration());
            }
            // The initial icons follow is_agree and is_favorite. The blocks below set the matching
            // labels only in the positive case, so otherwise the layout's own text stays.
            ivAgree.setImageResource(artwork.getIs_agree() > 0 ? R.drawable.ic_agreed : R.mipmap.yp_agree);
            ivFav.setImageResource(artwork.getIs_favorite() > 0 ? R.drawable.ic_faved : R.drawable.ic_fav);
            // Each count becomes text by concatenating it with an empty string. For example, 12
            // becomes "12".
            tvViewCount.setText(artwork.getView_count() + "");
            tv_view_count_my.setText(artwork.getView_count() + "");
            tvAgreeCount.setText(artwork.getAgree_count() + "");
            tv_fav_count.setText(artwork.getFavorite_count() + "");

            // The agree row bypasses mOperator and calls ChunzhenApi directly. A wait dialog opens
            // before each request, and both handlers close it whether the request succeeds or
            // fails.
            llAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppContext.getInstance().isLogin()) {
                        if (artwork.getIs_agree() > 0) {//已赞
                            showWaitDialog(R.string.progress_submit);
                            ChunzhenApi.cancleAgree(((int) artwork.getId()),"work",getCancleAgreeHandler());

                        } else {//未赞
                            showWaitDialog(R.string.progress_submit);
                            ChunzhenApi.agree(((int) artwork.getId()),"work",getAgreeHandler());
                        }
                    } else {
                        UIHelper.showLoginActivity(getActivity());
                    }
                }
            });

            if (artwork.getIs_agree() > 0) {
                ivAgree.setImageResource(R.drawable.ic_agreed);
                tvAgree.setText(R.string.event_is_agree);
            }

            if (artwork.getIs_favorite() > 0) {
                ivFav.setImageResource(R.drawable.ic_faved);
                tvFav.setText(R.string.event_is_fav);
            }

            // On the viewer's own artwork, the follow and message buttons are hidden.
            if (artwork.getUid() == AppContext.getInstance().getLoginId()) {
                mBtnRelation.setVisibility(View.GONE);
                btn_msg.setVisibility(View.GONE);
            }
            if (artwork.getUids().getIs_follow() > 0) {
                mBtnRelation.setText(R.string.unfollow_user);
            }

            if (artwork.getIs_classic() > 0) {
                bt_to_master_work.setText("已设为代表作");
            }

            String[] temp;
            // Honours arrive as one |-separated string. For example, a|b gives two rows; an empty
            // value, or just "|", which splits to an empty array, gives one placeholder row.
            if (StringUtils.isNotNullOrEmpty(artwork.getIntro_honor())) {
                temp = artwork.getIntro_honor().split("\\|");
                if (temp.length == 0) {
                    temp = new String[]{"无"};
                }
            } else {
                temp = new String[]{"无"};
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            rv_honor.setLayoutManager(layoutManager);
            // The list takes no part in nested scrolling, and auto-measure lets it size itself to
            // its rows.
            rv_honor.setHasFixedSize(true);
            rv_honor.setNestedScrollingEnabled(false);

            rv_honor.setAdapter(new HonorAdapter(temp, getContext()));
        }
    }

    private void showVideoView() {
        // A ViewStub can be inflated only once, so this method must run at most once per fragment
        // view. Inflating the stub creates video_player for findView.
        view_stub_video.inflate();
        videoPlayer = findView(R.id.video_player);
        videoPlayer.setUp(artwork.getVideo_url()
                , JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, "");
        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // ACTION_BAR_EXIST and the two orientation fields are static on JZVideoPlayer, so the
        // values set here apply to every player in the process.
        JZVideoPlayer.ACTION_BAR_EXIST = false;
        // The cover is fetched separately as a bitmap to serve as the player's thumbnail.
        ImageLoaderUtils.getBitmap(getActivity(), artwork.getCover(), new ImageLoaderUtils.CallbackForBitmap() {
            @Override
            public void onReady(Bitmap bitmap) {
                cover=bitmap;
                videoPlayer.thumbImageView.setImageBitmap(bitmap);
                // The introduction is loaded once the cover bitmap is ready, or once it has
                // failed (onError), so the loading state always ends.
                showIntroduction();
            }

            @Override
            public void onError() {
                showIntroduction();
            }
        });
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // Video artworks show no measure, material or sale rows.
        lineMeasure.setVisibility(View.GONE);
        lineMural.setVisibility(View.GONE);

        lineSaleState.setVisibility(View.GONE);
        lineSalePrice.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every player whenever the fragment pauses, so playback does not continue off
        // screen.
        JZVideoPlayer.releaseAllVideos();
    }

    private void showPicView() {
        // The stub must be inflated before findView can find pic_header, and setPictureHigh needs
        // mHeaderView already set.
        view_stub_pic.inflate();
        mHeaderView = findView(R.id.pic_header);

        setPictureHigh();
        initPicHeader(artwork);

        lineDuration.setVisibility(View.GONE);
    }

    private void setPictureHigh() {
        String pic=artwork.getCover();
        // Resizes the header to the screen width while keeping the cover's aspect ratio.
        getImgLoader().load(new QiNiuImage(pic)).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                cover=bitmap;
                int pictureHigh = bitmap.getHeight();
                int pictureWidth = bitmap.getWidth();
                DisplayMetrics metric = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                int width = metric.widthPixels;  // 屏幕宽度
                // Multiplying before dividing keeps the integer precision. For example, an 800x600
                // cover on a 1080-pixel-wide screen gives 600*1080/800 = 810 pixels of height.
                int pictureRealityHigh = pictureHigh * width / pictureWidth;
                ViewGroup.LayoutParams layoutParams = mHeaderView
                        .getLayoutParams();
                layoutParams.height = pictureRealityHigh;
                mHeaderView.setLayoutParams(layoutParams);
                showIntroduction();

                mHeaderView.requestNext();

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // On failure the header keeps its layout height, but the introduction still loads
                // so that the loading state ends.
                showIntroduction();
            }
        });
    }

    /**
     * The response body is JSON with an integer code, and 0 means success. Success clears
     * is_agree, lowers the local count by one (5 becomes 4) and updates the icon and count text.
     * Any other code, or a JSON parse error, leaves that state unchanged, and every path closes
     * the wait dialog.
     */
    private AsyncHttpResponseHandler getCancleAgreeHandler() {
        return new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideWaitDialog();
                Toast.makeText(getActivity(),"取消点赞失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.i("onSuccess===adapter", responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        ivAgree.setImageResource(R.mipmap.yp_agree);
                        artwork.setIs_agree(0);
                        artwork.setAgree_count(artwork.getAgree_count()-1);
                        tvAgreeCount.setText(artwork.getAgree_count()+"");
                        Toast.makeText(getActivity(),"取消点赞成功",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(),"取消点赞失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideWaitDialog();
            }


        };
    }

    public ProgressDialog showWaitDialog(int messageId) {
        // Shows the shared LoadingDialog with the text of messageId, and hideWaitDialog dismisses
        // it.
        LoadingDialog.showDialogForLoading(getActivity(), getString(messageId), true, null, false);
        return mDialog;
    }

    public void hideWaitDialog() {
        LoadingDialog.dismissDialogForLoading();
    }

    /**
     * Mirrors the cancel handler. Code 0 sets is_agree to 1, raises the count by one (5 becomes 6)
     * and shows the agreed icon; the wait dialog closes on every path.
     */
    private AsyncHttpResponseHandler getAgreeHandler() {
        return new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideWaitDialog();
                Toast.makeText(getActivity(),"点赞失败",Toast.LENGTH_SHORT).show();
            }

            ;

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.i("onSuccess===adapter", responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        ivAgree.setImageResource(R.drawable.ic_agreed);
                        artwork.setIs_agree(1);
                        artwork.setAgree_count(artwork.getAgree_count()+1);

                        tvAgreeCount.setText(artwork.getAgree_count()+"");
                        Toast.makeText(getActivity(),"点赞成功",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(),"点赞失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideWaitDialog();
            }
        };
    }

    /**
     * Returns null until showPicView runs, and it stays null for video artworks.
     */
    public ViewArtPicHeader getmHeaderView() {
        return mHeaderView;
    }

    private void initPicHeader(final Artwork artwork) {

        // When getPics is null, nothing is shown or cached. An empty string still caches the
        // artwork and passes an empty banner list to the header.
        if (artwork.getPics() != null) {
            List<Banner> banners = new ArrayList<>();
            Banner bannerTemp = new Banner();
            String s = artwork.getPics();
            if (StringUtils.isNotNullOrEmpty(s)) {
                // Each non-empty |-separated path becomes one Banner. For example, a|b gives two
                // banners.
                String[] picz = s.split("\\|");
                if (picz.length > 0) {
                    for (String pic : picz) {
                        if (StringUtils.isNotNullOrEmpty(pic)) {
                            if (!pic.startsWith("http://") && !pic.startsWith("https://")) {
                                pic = "https://api.artgallery.example/" + pic;
                            }
                            Banner banner = new Banner();
                            banner.setHref(pic);
                            banners.add(banner);
                        }
                    }
                }
            }

            // The artwork is saved under the key artwork on a background thread, while the header
            // is filled right away on the caller's thread.
            AppOperator.runOnThread(new Runnable() {
                @Override
                public void run() {
                    CacheManager.saveObject(getActivity(), artwork, "artwork");
                }
            });
            mHeaderView.initData(getImgLoader(), banners, artwork);
        }
    }

    private void handleRelation() {
        mOperator.toFollow();
    }

    private void handleFavorite() {
        mOperator.toFavorite();
    }

    private void handleAgree() {
        mOperator.toAgree();
    }

    private void handleShare() {
        mOperator.toShare();
    }

    private void handleSendComment() {
        // The input text is trimmed before sending.
        mOperator.toSendComment(mId, mCommentId, mCommentAuthorId, mETInput.getText().toString().trim());
    }

    @Override
    public void onClick(View view, Comment comment) {

    }

    //收藏成功
    @Override
    public void toFavoriteOk(Artwork artwork) {
        if (artwork.getIs_favorite() > 0) {
            ivFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_faved));
            tv_fav_count.setText(artwork.getFavorite_count()+"");
            tvFav.setText(R.string.event_is_fav);
        } else {
            ivFav.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav));
            tv_fav_count.setText(artwork.getFavorite_count()+"");
            tvFav.setText(R.string.event_un_fav);
        }
    }

    @Override
    public void toAgreeOk(Artwork artwork) {
        if (artwork.getIs_agree() > 0) {
            ivAgree.setImageDrawable(getResources().getDrawable(R.drawable.ic_agreed));
            tvAgree.setText(R.string.event_is_agree);
        } else {
            ivAgree.setImageDrawable(getResources().getDrawable(R.mipmap.yp_agree));
            tvAgree.setText(R.string.event_un_agree);
        }
    }

    @Override
    public void toFollowOk(Artwork data) {
        if (data.getUids().getIs_follow() > 0) {
            mBtnRelation.setText("取消关注");
        } else {
            mBtnRelation.setText("关注");
        }
    }

    @Override
    public void toSendCommentOk(Comment comment) {
        Toast.makeText(getContext(), "评论成功", Toast.LENGTH_LONG).show();
        mETInput.setText("");
        comment.setAuthor(AppContext.get("user.realname", ""));
        TDevice.hideSoftKeyboard(mETInput);
    }

    @Override
    public void MasterWork(Artwork artwork) {
        if(artwork.getIs_classic()>0){
            bt_to_master_work.setText("已设为代表作");
        }
    }
}
