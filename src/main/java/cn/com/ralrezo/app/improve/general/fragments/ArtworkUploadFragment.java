/*
 * Runs the form for uploading a new artwork or editing an existing one, and serves as the View
 * side of ArtworkUploadContract. onAttach creates the operator and hands it this fragment. When
 * the send icon is tapped, onClick calls the operator's publish, and the form values reach the
 * operator through the getters below. initWidget builds the picture tab and the agreement
 * listener; initData starts loading the category list and, in edit mode, fills the form from the
 * artwork held by ArtworkUploadActivity. The category picker and the honors screen write their
 * choices back into class1, class2 and intro_honor, which the getters return.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.base.fragments.BaseFragment;
import cn.com.ralrezo.app.improve.bean.ArtworkCategoryItem;
import cn.com.ralrezo.app.improve.bean.CommonListResult;
import cn.com.ralrezo.app.improve.bean.art.Artwork;
import cn.com.ralrezo.app.improve.biz.DictUtil;
import cn.com.ralrezo.app.improve.general.activitys.ArtworkRuleActivity;
import cn.com.ralrezo.app.improve.general.activitys.ArtworkUploadActivity;
import cn.com.ralrezo.app.improve.general.activitys.GetHonorsActivity;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.contract.ArtworkUploadContract;
import cn.com.ralrezo.app.improve.general.contract.ArtworkUploadOperator;
import cn.com.ralrezo.app.improve.tweet.widget.TweetPicturesPreviewer;
import cn.com.ralrezo.app.util.SPUtils;
import cn.com.ralrezo.app.util.StringUtils;
import cn.qqtheme.framework.picker.OptionPicker;

import com.jzxiang.pickerview.adapters.ArrayWheelAdapter;
import com.jzxiang.pickerview.adapters.WheelViewAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.DialogHelp;
import com.ma32767.common.commonwidget.LoadingDialog;

import java.util.List;

public class ArtworkUploadFragment extends BaseFragment implements View.OnClickListener, ArtworkUploadContract.View {

    private static final int SELECT_FRIENDS_REQUEST_CODE = 100;
    /**
     * 最大输入数
     */
    public final static int MAX_TEXT_LENGTH = 160;

    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_measure)
    EditText etMeasure;
    @Bind(R.id.et_material)
    EditText etMaterial;
    @Bind(R.id.et_creat_time)
    EditText etCreateTime;
    @Bind(R.id.et_art_species)
    TextView etSpecies;
    @Bind(R.id.tv_read)
    TextView tv_read;
    @Bind(R.id.tv_honor)
    TextView tv_honor;
    @Bind(R.id.et_intro)
    EditText etIntro;
    @Bind(R.id.check_agree)
    CheckBox check_agree;
    @Bind(android.R.id.tabhost)
    TabHost tabHost;
    /**
     * Not bound by annotation because they sit in the picture tab layout, which initWidget
     * inflates into the TabHost and then looks up by id.
     */
    EditText etVideoUrl;
    Button btnAddPic;
    /**
     * 用来加载显示图片
     */
    TweetPicturesPreviewer mLayImages;

    @Bind(R.id.icon_back)
    View mIconBack;
    @Bind(R.id.icon_send)
    View mIconSend;
    private Activity mContext;
    private ProgressDialog mDialog;
    /**
     * Follows the agreement checkbox through its change listener; false until the user ticks it.
     */
    private boolean isAgree = false;
    private boolean isEdit;
    /**
     * Set only in edit mode; onClick passes it to publish, while a new upload passes null.
     */
    private Artwork currentArtwork;

    private AlertDialog dialogCategory;
    /**
     * Ids of the chosen category and subcategory; they stay 0 until the picker confirms a choice
     * or edit mode copies them from the artwork.
     */
    private int class1;
    private int class2;
    /**
     * Honors as one string with entries separated by '|', taken from the edited artwork or from
     * the GetHonorsActivity result.
     */
    private String intro_honor;
    /**
     * Null until the request in getCate returns; showCategoryDialog does nothing while it is null
     * or empty.
     */
    private List<ArtworkCategoryItem> cateList;

    private ArtworkUploadContract.Operator mOperator;
    /**
     * getIs_reward sends this as "1" or "0".
     */
    private boolean isReward = false;

    @Override
    public void onAttach(Context context) {
        // The operator is built before super.onAttach and given this view plus the optional
        // "defaultContent" argument, which is null when the fragment has no arguments.
        mOperator = new ArtworkUploadOperator(getActivity());
        mOperator.setDataView(this, getArguments() != null ? getArguments().getString("defaultContent") : null);
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_artwork;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        mContext = getActivity();

        // setup() is needed before addTab because this TabHost is not hosted by a TabActivity. The
        // tab layout is inflated into the tab content view first, so that R.id.ll_tab_pic exists
        // when the tab spec refers to it.
        tabHost.setup();
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_upload_art_tab_pic, tabHost.getTabContentView());
        tabHost.addTab(tabHost.newTabSpec("tab01").setIndicator("图片").setContent(R.id.ll_tab_pic));
        // Looked up from parentView only after the tab layout has been inflated into it.
        mLayImages = (TweetPicturesPreviewer) parentView.findViewById(R.id.tpv_upload_pic);
        btnAddPic = (Button) parentView.findViewById(R.id.btn_addpic);
        btnAddPic.setOnClickListener(this);
        // A View keeps a single click listener, so this one replaces the one set just above, and a
        // tap on the button calls the previewer's onLoadMoreClick.
        btnAddPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayImages.onLoadMoreClick();
            }
        });
        if (null != mLayImages) {
            // Returning false leaves every touch to the previewer's own handling.
            mLayImages.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        etVideoUrl = (EditText) parentView.findViewById(R.id.et_upload_video_url);
        check_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
            }
        });
        tryShowTipsDialog();
    }

    /**
     * Shows the upload notice while the "is_first_upload" preference is true, which is its
     * default. The flag is cleared only from the dialog's button. The dialog can be neither
     * cancelled nor dismissed by touching outside, so the notice reappears on each initWidget
     * until the user taps that button.
     */
    private void tryShowTipsDialog() {
        boolean isFirstShowTips = SPUtils.getSharedBooleanData(getContext(), "is_first_upload", true);
        if (isFirstShowTips) {
            AlertDialog mydialog = DialogHelp.getMessageDialog(getContext(), "也可通过电脑端上传作品；视频作品只能通过电脑端上传。电脑端浏览器网址栏输入“www.upload-portal.example”即可进入官网", getString(R.string.i_know), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SPUtils.setSharedBooleanData(getContext(), "is_first_upload", false);
                }
            }).create();
            mydialog.setCancelable(false);
            mydialog.setCanceledOnTouchOutside(false);
            mydialog.show();
        }

    }

    private void setSendIconStatus(boolean isEnable, String number) {
        mIconSend.setEnabled(isEnable);
    }


    @Override
    protected void initData() {
        super.initData();
        getCate();
        ((ArtworkUploadOperator) mOperator).setActivity(getActivity());
        if (getArguments().getBoolean("isEdit", false)) {
            isEdit = true;
            ArtworkUploadActivity activity = (ArtworkUploadActivity) getActivity();
            Artwork artwork = ArtworkUploadActivity._artwork;
            mLayImages.setEdit(true);
            // split takes a regex, so the pipe is escaped; "a.jpg|b.jpg" gives two paths for the
            // previewer, which is put into edit mode first.
            String[] paths = artwork.getPics().split("\\|");
            setImages(paths);

            etName.setText(artwork.getName());
            etMeasure.setText(artwork.getMeasure());
            etMaterial.setText(artwork.getMaterial());
            etCreateTime.setText(artwork.getCreation_time());
            etIntro.setText(artwork.getIntroduction());
            currentArtwork = artwork;

            intro_honor = currentArtwork.getIntro_honor();
            showHonor(currentArtwork.getIntro_honor());

            // Uses the same "category subcategory" text the picker writes, so both paths give
            // getPainting_species the same format.
            etSpecies.setText(currentArtwork.getClass1_name() + " " + currentArtwork.getClass2_name());
            class1 = currentArtwork.getClass1();
            class2 = currentArtwork.getClass2();

        } else {
            isEdit = false;
            // A new upload starts with a blank honors label.
            showHonor("");
        }

    }

    private void getCate() {
        // The category list is requested with a cache lifetime of 60*60*24*3 = 259200 seconds,
        // three days, and is stored in cateList when it arrives; a picker opened before that shows
        // nothing.
        mRxManager.add(Api.getDefault().getCate(2, 2, 100, Api.getCacheControl(60 * 60 * 24 * 3L))
                .compose(RxHelper.handleResult(false))
                .subscribe(new RxSubscriber<CommonListResult<ArtworkCategoryItem>>(true, mContext) {
                    @Override
                    protected void _onNext(CommonListResult<ArtworkCategoryItem> result) {
                        cateList = result.getItems();
                    }
                })
        );
    }

    @Override
    @OnClick({R.id.icon_back, R.id.tv_read, R.id.et_art_species, R.id.icon_send, R.id.line_honor})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                hiddenSoftInput();
                finish();
                break;
            case R.id.et_art_species:
                showCategoryDialog();
                break;
            case R.id.line_honor:
                // Both modes open the honors screen with the current intro_honor; its result comes
                // back through onActivityResult.
                if (isEdit) {
                    GetHonorsActivity.lanuch(this, intro_honor);
                } else {
                    GetHonorsActivity.lanuch(this, intro_honor);
                }
                break;
            case R.id.tv_read:
                ArtworkRuleActivity.lanuch(getContext());
                break;
            case R.id.icon_send:
                if (isEdit) {
                    mOperator.publish(true, currentArtwork);
                } else {
                    mOperator.publish(false, null);
                }
                break;
        }

    }

    /**
     * Builds the two-wheel category dialog once and reuses it on later calls, so the wheels keep
     * their last positions. Wheel 0 lists the categories; when it moves, wheel 1 is refilled with
     * that category's children and reset to the first one. Confirming stores the names in
     * etSpecies and the ids in class1 and class2.
     */
    private void showCategoryDialog() {
        if (cateList != null && cateList.size() != 0) {
            if (dialogCategory == null) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_wheel_0, null);
                final WheelView wheel_0 = (WheelView) v.findViewById(R.id.wheel_0);
                final WheelView wheel_1 = (WheelView) v.findViewById(R.id.wheel_1);
                String[] data0 = new String[cateList.size()];
                for (int i = 0; i < cateList.size(); i++) {
                    data0[i] = cateList.get(i).getName();
                }
                wheel_0.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        String[] data1 = createData1(newValue);
                        wheel_1.setViewAdapter(createAdapter(data1));
                        wheel_1.setCurrentItem(0);
                    }
                });
                wheel_0.setViewAdapter(createAdapter(data0));
                // Before any scroll, wheel 1 shows the children of the first category, to match
                // wheel 0's starting item.
                wheel_1.setViewAdapter(createAdapter(createData1(0)));

                int mainColor = getResources().getColor(R.color.skin_main_color);
                int textColor = getResources().getColor(R.color.black);
                v.findViewById(R.id.toolbar).setBackgroundColor(mainColor);
                TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                tv_cancel.setTextColor(textColor);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCategory.dismiss();
                    }
                });
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                tv_title.setTextColor(textColor);
                tv_title.setText("选择品类");
                TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);
                tv_sure.setTextColor(textColor);
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCategory.dismiss();
                        // Reads the wheels' current items at confirm time. Wheel 1's index is
                        // taken within the children of the selected category, since its adapter
                        // was rebuilt for that category.
                        ArtworkCategoryItem current0 = cateList.get(wheel_0.getCurrentItem());
                        ArtworkCategoryItem.ChildBean current1 = current0.getChild().get(wheel_1.getCurrentItem());
                        etSpecies.setText(current0.getName() + " " + current1.getName());
                        class1 = current0.getId();
                        class2 = current1.getId();
                    }
                });
                dialogCategory = DialogHelp.getDialog(mContext, R.style.Dialog_NoTitle).setView(v).setCancelable(true).create();
                dialogCategory.setCanceledOnTouchOutside(true);
            }
            dialogCategory.show();
            // Width and gravity are set after show() so they apply to the created window, putting
            // the dialog full width at the bottom of the screen.
            Window window = dialogCategory.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Makes a new adapter each call, themed with the main skin color and the text size from
     * resources.
     */
    private WheelViewAdapter createAdapter(String[] data) {
        PickerConfig config = new PickerConfig();
        config.mThemeColor = getResources().getColor(R.color.skin_main_color);
        config.mWheelTVSize = getResources().getInteger(R.integer.wheel_dialog_text_size);
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(mContext, data);
        adapter.setConfig(config);
        return adapter;
    }

    /**
     * Returns the child names of the category at index, in list order; for example, a category
     * with children A and B gives {"A", "B"}.
     */
    private String[] createData1(int index) {
        List<ArtworkCategoryItem.ChildBean> l = cateList.get(index).getChild();
        String[] data1 = new String[l.size()];
        for (int i = 0; i < l.size(); i++) {
            data1[i] = l.get(i).getName();
        }
        return data1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the honors screen is used; its "returnHonor" extra replaces
        // intro_honor and the label is refreshed.
        if (resultCode == Activity.RESULT_OK && requestCode == GetHonorsActivity.REQUEST_CODE) {
            intro_honor = data.getStringExtra("returnHonor");
            showHonor(intro_honor);
        }
    }

    /**
     * Shows the first honor, followed by "..." when there are more: "Gold|Silver" shows "Gold...",
     * "Gold" shows "Gold", and null or "" shows blank. A lone "|" splits into no elements, because
     * split drops trailing empty strings, so the label also stays blank.
     */
    private void showHonor(String intro_honor) {
        String temp = "";
        if (intro_honor != null && intro_honor.length() != 0) {
            String[] s = intro_honor.split("\\|");
            if (s.length == 1) {
                temp = s[0];
            } else if (s.length > 1) {
                temp = s[0] + "...";
            }
        }
        tv_honor.setText(temp);
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getIntroHonor() {
        return intro_honor;
    }

    /**
     * Returns a new option picker on each call, with no options and fixed colors, sizes and
     * divider settings; the divider ratio is 1/8.
     */
    public OptionPicker getPicker() {
        OptionPicker picker = new OptionPicker(getActivity(), new String[0]);
        picker.setCycleDisable(true);
        picker.setTopBackgroundColor(0xffeeeeee);
        picker.setTopHeight(50);
        picker.setTopLineColor(0xff33b5e5);
        picker.setTopLineHeight(1);
        picker.setTitleTextColor(0xff999999);
        picker.setTitleTextSize(12);
        picker.setCancelTextColor(0xff33b5e5);
        picker.setCancelTextSize(13);
        picker.setSubmitTextColor(0xff33b5e5);
        picker.setSubmitTextSize(13);
        picker.setTextColor(0xff231c1c, 0xff999999);
        cn.qqtheme.framework.widget.WheelView.LineConfig config = new cn.qqtheme.framework.widget.WheelView.LineConfig();
        config.setColor(0xff231c1c);//线颜色
        config.setAlpha(140);//线透明度
        config.setRatio((float) (1.0 / 8.0));//线比率
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(0xffe1e1e1);
        return picker;
    }


    @Override
    public String getVideo_url() {
        // Falls back to "" when the video field was not found in the tab layout.
        return etVideoUrl == null ? "" : etVideoUrl.getText().toString();
    }

    @Override
    public String getIs_reward() {
        return isReward ? "1" : "0";
    }

    @Override
    public String getName() {
        return etName.getText().toString();
    }

    @Override
    public String getMeasure() {
        return etMeasure.getText().toString();
    }

    @Override
    public String getMaterial() {
        return etMaterial.getText().toString();
    }

    @Override
    public String getCreation_time() {
        return etCreateTime.getText().toString();
    }

    /**
     * Converts the category text through the reverse species dictionary; returns null when the
     * text is empty.
     */
    @Override
    public String getPainting_species() {
        String rtn = null;
        String raw = etSpecies.getText().toString();
        if (StringUtils.isNotNullOrEmpty(raw)) {
            rtn = DictUtil.getValue(DictUtil.INDEX_ART_SPECIES_REV, raw);
        }
        return rtn;
    }

    @Override
    public int getClass1() {
        return class1;
    }

    @Override
    public int getClass2() {
        return class2;
    }

    @Override
    public String getIntroduction() {
        return etIntro.getText().toString();
    }

    @Override
    public boolean getIsAgree() {
        return isAgree;
    }

    @Override
    public void hiddenSoftInput() {
        // Uses etIntro's window token, which belongs to the whole window, so the keyboard closes
        // whichever field has focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etIntro.getWindowToken(), 0);
    }

    @Override
    public void setContent(String content) {
    }

    @Override
    public String[] getImages() {
        return mLayImages.getPaths();
    }

    @Override
    public void setImages(String[] paths) {
        mLayImages.set(paths);
    }

    @Override
    public void finish() {
        // getActivity() is null once the fragment is detached, so finish does nothing then.
        Activity activity = getActivity();
        if (activity != null)
            activity.finish();
    }

    @Override
    public ArtworkUploadContract.Operator getOperator() {
        return mOperator;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        // Restores operator state only when a saved bundle is present.
        if (null != savedInstanceState)
            mOperator.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public ProgressDialog showWaitDialog() {
        // Shows the shared loading dialog with the uploading text; hideWaitDialog dismisses the
        // same dialog through LoadingDialog.
        LoadingDialog.showDialogForLoading(getActivity(), getString(R.string.uploading), true
                , null, false);
        return mDialog;
    }

    @Override
    public void hideWaitDialog() {
        LoadingDialog.dismissDialogForLoading();
    }

}
