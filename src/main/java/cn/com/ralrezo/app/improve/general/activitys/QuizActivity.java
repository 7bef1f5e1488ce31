/*
 * Lets the user ask a question: pick a category from a wheel dialog, enter a title and content,
 * optionally attach pictures, and submit. initView sets up the toolbar and loads the category list
 * into dictItems, and the dialog can only open once that load has returned. On commit, verify
 * copies the form into the title, content and type fields. When pictures are present they are
 * compressed and uploaded first. commit then sends those fields plus the picture string and closes
 * the screen on success.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.base.MyBaseActivity;
import cn.com.ralrezo.app.improve.bean.CommonListResult;
import cn.com.ralrezo.app.improve.bean.CommonResult;
import cn.com.ralrezo.app.improve.bean.DictItem;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.ViewUtil;
import cn.com.ralrezo.app.improve.tweet.widget.TweetPicturesPreviewer;

import com.jzxiang.pickerview.adapters.ArrayWheelAdapter;
import com.jzxiang.pickerview.adapters.WheelViewAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.wheel.WheelView;
import com.ma32767.common.base.BaseActivity;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.ActivityUtil;
import com.ma32767.common.commonutils.DialogHelp;
import com.ma32767.common.commonutils.FormatUtil;
import com.ma32767.common.commonutils.ParamsUtils;
import com.ma32767.common.commonutils.ToastUitl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提问界面
 */
public class QuizActivity extends MyBaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.t_bar)
    Toolbar tBar;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.et_title)
    AppCompatEditText etTitle;
    @Bind(R.id.et_content)
    AppCompatEditText etContent;
    @Bind(R.id.pictures_previewer)
    TweetPicturesPreviewer picturesPreviewer;

    // 数据
    private AlertDialog dialogIdType;
    /**
     * Category list from the server; it stays null until getTabs returns, and showIdTypeDialog
     * does nothing while it is null.
     */
    private List<DictItem> dictItems;

    /**
     * 表单数据
     */
    private String title;
    private String content;
    /**
     * Holds the chosen category's code, not its displayed name. It is set only by the dialog's
     * confirm button, and verify rejects the form while it is empty.
     */
    private String type;


    /**
     * 界面跳转
     * */
    public static void launch(BaseActivity activity) {
        activity.startActivity(QuizActivity.class);
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_auiz;
    }


    @Override
    public void initView() {
        setToolbar();
        getTabs();
    }

    /**
     * 获取类别
     */
    private void getTabs(){
        // The dict key "question_type" selects the category list, and 3600L is passed to
        // Api.getCacheControl. The result only fills dictItems; it does not open the dialog.
        mRxManager.add(Api.getDefault()
                .getDict("question_type", Api.getCacheControl(3600L))
                .compose(RxHelper.<CommonListResult<DictItem>>handleResult(false))
                .subscribe(new RxSubscriber<CommonListResult<DictItem>>(true,mContext) {
                    @Override
                    protected void _onNext(CommonListResult<DictItem> result) {
                        dictItems = result.getItems();
                    }
                }));
    }


    /**
     * Toolbar
     */
    private void setToolbar() {
        tvTitle.setText(R.string.quiz);
        tBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.finishAndHideKeybord(mContext);
            }
        });
    }


    @OnClick({R.id.line_type, R.id.bt_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.line_type:
                showIdTypeDialog();
                break;
            case R.id.bt_commit:
                // verify must run first because it is what copies the edit texts into title and
                // content, and commit reads those fields rather than the views.
                if (verify()) {
                    // With no picture paths, the upload step is skipped and commit gets null for
                    // pics.
                    List<String> tempList = ViewUtil.getArray2List(picturesPreviewer.getPaths());
                    if (tempList!=null && tempList.size()>0) {
                        // The upload is asynchronous. commit runs only from this callback,
                        // receiving the returned URL list joined into one string by
                        // ViewUtil.getPicsFromList.
                        ViewUtil.compressAndUpload(mContext, mRxManager, tempList, new ViewUtil.CallBack<List<String>>() {
                            @Override
                            public void _onNext(List<String> urlList) {
                                commit(ViewUtil.getPicsFromList(urlList));
                            }
                        });
                    }else {
                        commit(null);
                    }
                }
                break;
        }
    }


    /**
     * 提交
     * */
    private void commit(String pics) {
        // Builds the request from the fields last set by verify and by the dialog; every key goes
        // through ParamsUtils.put, including pics, which may be null.
        Map<String, String> params = new HashMap<>();
        ParamsUtils.put(params, "title", title);
        ParamsUtils.put(params, "content", content);
        ParamsUtils.put(params, "pics", pics);
        ParamsUtils.put(params, "type", type);
        mRxManager.add(Api.getDefault()
                .commitQuestion(params)
                .compose(RxHelper.<CommonResult>handleResult())
                .subscribe(new RxSubscriber<CommonResult>(false, mContext) {
                    @Override
                    protected void _onNext(CommonResult commonResult) {
                        // The "on_question_commit" event is posted through mRxManager before the
                        // screen closes, so whatever subscribes to that event learns of the new
                        // question.
                        mRxManager.post("on_question_commit", null);
                        ActivityUtil.finishAndHideKeybord(mContext);
                    }
                }));
    }

    /**
     * 验证数据
     * 若有错 则提醒错误
     * 若无错 则返回true
     *
     * @return
     */
    private boolean verify() {
        // Checks run in order and stop at the first failure. A missing type shows a toast, and an
        // empty title puts an error on etTitle. Otherwise content is read and true is returned.
        // Content may be empty; only type and title are required.
        boolean flag = false;
        if (FormatUtil.stringIsEmpty(type)) {
            ToastUitl.showShort(getString(R.string.please_select) + getString(R.string.type_));

        } else {
            title = etTitle.getText().toString();
            if (FormatUtil.stringIsEmpty(title)) {
                ViewUtil.setError(etTitle, getString(R.string.not_empty));
            } else {
                content = etContent.getText().toString();
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 展示Dialog
     */
    private void showIdTypeDialog() {
        // Until the categories have loaded, a tap on the type row does nothing.
        if (dictItems != null) {
            //加载布局
            if (dialogIdType == null) {
                // The dialog is built once and kept in dialogIdType, and later taps reuse it. Its
                // wheel therefore keeps the names that dictItems held at the first opening.
                View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_wheel_1, null);
                final WheelView wheel = (WheelView) v.findViewById(R.id.wheel);

                // Wheel entries are the category names in dictItems order, so wheel position i
                // maps straight back to dictItems.get(i) in the confirm handler.
                String[] data = new String[dictItems.size()];
                for (int i = 0; i < dictItems.size(); i++) {
                    data[i] = dictItems.get(i).getName();
                }
                WheelViewAdapter adapter = new ArrayWheelAdapter<>(mContext, data);
                PickerConfig config = new PickerConfig();
                int mainColor = getResources().getColor(R.color.skin_main_color);
                int textColor = getResources().getColor(R.color.black);
                config.mThemeColor = mainColor;
                config.mWheelTVSize = getResources().getInteger(R.integer.wheel_dialog_text_size);
                adapter.setConfig(config);
                wheel.setViewAdapter(adapter);

                v.findViewById(R.id.toolbar).setBackgroundColor(mainColor);
                TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                tv_cancel.setTextColor(textColor);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogIdType.dismiss();
                    }
                });
                TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                tv_title.setTextColor(textColor);
                tv_title.setText("选择分类");
                TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);
                tv_sure.setTextColor(textColor);
                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogIdType.dismiss();

                        // Example: with categories A, B, C and the wheel on position 1, tvType
                        // shows B's name and type becomes B's code.
                        DictItem item = dictItems.get(wheel.getCurrentItem());
                        tvType.setText(item.getName());
                        type = item.getCode();
                    }
                });

                dialogIdType = DialogHelp.getDialog(mContext, R.style.Dialog_NoTitle)
                        .setView(v)
                        .setCancelable(true)
                        .create();
                dialogIdType.setCanceledOnTouchOutside(true);
            }
            // The window layout is set after show(): full width, wrap height, pinned to the bottom
            // of the screen.
            dialogIdType.show();
            final Window window = dialogIdType.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

    }

}
