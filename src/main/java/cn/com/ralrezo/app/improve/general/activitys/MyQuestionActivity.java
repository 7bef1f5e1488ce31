/*
 * Lists the signed-in user's questions in a paged, pull-to-refresh list. Each row shows its first
 * picture as a cover, opens the question's detail screen, and can be deleted. initView sets up the
 * toolbar and an empty-state view, then builds the adapter and a CommonForMinidListener that pages
 * ten at a time by the page bean's min_id. It then loads the first page and subscribes to the
 * "on_question_commit" event, so every post of that event reloads the list. Deletion goes through
 * a menu popup or a swipe button into one shared confirm dialog. The empty-state view replaces the
 * load-more footer whenever the list is empty.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.base.MyBaseActivity;
import cn.com.ralrezo.app.improve.bean.CommonResult;
import cn.com.ralrezo.app.improve.bean.QuestionItem;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.LayoutManagerUtil;
import cn.com.ralrezo.app.improve.general.util.ViewUtil;
import cn.com.ralrezo.app.improve.general.viewListener.CommonForMinidListener;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.ma32767.common.base.BaseActivity;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.ActivityUtil;
import com.ma32767.common.commonutils.DialogHelp;
import com.ma32767.common.commonutils.DisplayUtil;
import com.ma32767.common.commonutils.TimeUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 说明：我的问题列表，有删除功能
 */

public class MyQuestionActivity extends MyBaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.t_bar)
    Toolbar tBar;
    @Bind(R.id.irv)
    IRecyclerView irv;
    @Bind(R.id.iv_go_quiz)
    ImageView ivGoQuiz;
    @Bind(R.id.tv_go_quiz)
    TextView tvGoQuiz;
    private CommonRecycleViewAdapter<QuestionItem> adapter;
    /**
     * loadMoreFooterView is the list's own footer, saved so it can be restored after defaultView
     * has replaced it for an empty list.
     */
    private View loadMoreFooterView, defaultView;
    private CommonForMinidListener listener;

    public static void launch(Context activity) {
        Intent intent = new Intent(activity, MyQuestionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_question;
    }

    @Override
    public void initView() {
        setToolbar();
        // setViews must run before setIrv, because setIrv's callbacks swap between the two footers
        // saved there.
        setViews();
        setIrv();
        // update must come after setIrv, which creates listener; called any earlier, it would find
        // listener still null.
        update();
        registerRx();
    }

    //注册发送问题完成事件
    private void registerRx() {
        mRxManager.on("on_question_commit", new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                update();
            }
        });
    }

    //发送问题完成更新
    private void update() {
        // Both flags go straight to CommonForMinidListener's refresh. This is the only place this
        // screen starts a load, since setIrv does not trigger one itself.
        listener.refresh(true, true);
    }

    private void setViews() {
        loadMoreFooterView = irv.getLoadMoreFooterView();
        defaultView = getLayoutInflater().inflate(R.layout.lay_default_view, null);
        ((ImageView) defaultView.findViewById(R.id.iv_default)).setImageResource(R.mipmap.no_question);
        ((TextView) defaultView.findViewById(R.id.tv_tips)).setText("您还没有提问过");
    }

    private void setToolbar() {
        tvTitle.setText(getString(R.string.my) + getString(R.string.question));
        tBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.finish(mContext);
            }
        });
    }

    private void setIrv() {
        adapter = new CommonRecycleViewAdapter<QuestionItem>(mContext, R.layout.adapter_my_question) {
            private AlertDialog dialog;
            private PopupWindow popupWindow;
            private int popupXoff, popupYoff;
            private View delete;
            // Index of the row last picked for deletion; it stays -1 until a menu icon or swipe
            // button is pressed, and each press overwrites it.
            private int currentPosition = -1;

            @Override
            public void convert(ViewHolderHelper helper, QuestionItem item) {
                // The item's pictures arrive in one value that ViewUtil turns into a list; only
                // the first entry is used as the cover.
                List<String> tempList = ViewUtil.getListFromPics(item.getPics());
                if (tempList.size() > 0) {
                    helper.setVisible(R.id.iv_cover, true).setImageUrl(R.id.iv_cover, tempList.get(0));
                } else {
                    // The cover must be hidden explicitly, because a recycled holder would
                    // otherwise keep showing a previous row's image.
                    helper.setVisible(R.id.iv_cover, false);
                }
                helper.setText(R.id.tv_question_title, item.getTitle())
                        .setText(R.id.tv_content, item.getContent())
                        .setText(R.id.tv_time, getString(R.string.publish_at) + getString(R.string.space_0) + TimeUtil.formatDateStr2Desc(item.getCtime(), TimeUtil.dateFormatYMDHMofChinese));
            }

            @Override
            protected void setViewsListener(final ViewGroup parent, final ViewHolderHelper helper, int viewType) {
                helper.setOnClickListener(R.id.iv_menu, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //删除按钮
                        currentPosition = getPosition(helper);
                        showDeletePop(view);
                    }
                })
                        .setOnClickListener(R.id.content, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The detail screen opens only when the swipe layout reports its
                                // content as clickable; otherwise the tap is ignored.
                                if (((EasySwipeMenuLayout) helper.getView(R.id.swipe_menu)).contentCanClick()) {
                                    //点击item跳转至详情
                                    int position = getPosition(helper);
                                    QuestionItem item = get(position);
                                    QuestionDetailActivity.launch((BaseActivity) mContext, item.getId());
                                }
                            }
                        })
                        .setOnClickListener(R.id.right_menu_0, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //右滑删除问题
                                ((EasySwipeMenuLayout) helper.getView(R.id.swipe_menu)).resetStatus();
                                // The position is taken at click time, after the swipe menu is
                                // reset, because recycled holders show different rows over time.
                                currentPosition = getPosition(helper);
                                showSureDialog();
                            }
                        });
            }

            //显示删除气泡
            private void showDeletePop(View anchor) {
                // One popup and content view serve every row; the check rebuilds both if either is
                // missing.
                if (popupWindow == null || delete == null) {
                    delete = LayoutInflater.from(mContext).inflate(R.layout.pop_delete, null);
                    popupWindow = new PopupWindow(delete, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setAnimationStyle(R.style.popup_animat);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)));
                    // Zero measure specs mean unspecified mode, giving the content's natural width
                    // before the popup has ever been shown.
                    delete.measure(0, 0);
                    // Example: a measured width of 150 px and dip2px(20) of 40 give popupXoff 110.
                    // showAsDropDown then places the popup 110 px left of the anchor, so its right
                    // end lies 40 px past the anchor's left edge.
                    popupXoff = delete.getMeasuredWidth() - DisplayUtil.dip2px(20);
                    popupYoff = DisplayUtil.dip2px(4);
                }
                // Closing the popup first keeps it from staying on screen under the confirm
                // dialog.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        showSureDialog();
                    }
                });
                popupWindow.showAsDropDown(anchor, -popupXoff, popupYoff);
            }

            //显示确定删除对话框
            private void showSureDialog() {
                // Built once and reused; it cannot be closed by an outside touch, and only its yes
                // button leads to deleteQuestion.
                if (dialog == null) {
                    //对话框
                    dialog = DialogHelp.getConfirmDialog(mContext, mContext.getString(R.string.sure_delete), mContext.getString(R.string.yes), mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteQuestion();
                        }
                    }, null).create();
                    dialog.setCanceledOnTouchOutside(false);
                }
                dialog.show();
            }

            private void deleteQuestion() {
                // The row is removed only on server success.
                final QuestionItem question = adapter.get(currentPosition);
                // currentPosition is read at confirmation time, so the shared dialog acts on the
                // row picked most recently.
                mRxManager.add(Api.getDefault().deleteQuestion(question.getId())
                        .compose(RxHelper.<CommonResult>handleResult())
                        .subscribe(new RxSubscriber<CommonResult>(mContext) {
                            @Override
                            protected void _onNext(CommonResult result) {
                                // The row is located again by identity when the response arrives,
                                // since a refresh or another delete during the request may have
                                // shifted indexes.
                                adapter.myRemove(adapter.getAll().indexOf(question));
                                // Deleting the last row swaps the footer for the empty-state view.
                                if (adapter.getSize() == 0) irv.setLoadMoreFooterView(defaultView);
                            }
                        }));
            }
        };
        irv.setAdapter(adapter);
        irv.setLayoutManager(LayoutManagerUtil.getVertial(mContext));
        listener = new CommonForMinidListener<QuestionItem>(adapter, irv, mRxManager, mContext) {
            @Override
            protected Observable getObservable() {
                // Asks for 10 of the logged-in user's questions after the page bean's min_id, also
                // passing the page bean's search content and the shared cache control.
                return Api.getDefault().getQuestionList(null,adapter.getPageBean().getSearchContent(), 10, AppContext.getInstance().getLoginUid(), adapter.getPageBean().getMin_id(), Api.getCacheControl());
            }
        };
        // After each successful refresh the footer follows the list: defaultView when it is empty,
        // the saved load-more footer otherwise.
        listener.setCallback(new CommonForMinidListener.Callback() {
            @Override
            public void onRefreshSuccess() {
                if (adapter.getSize() == 0) {
                    irv.setLoadMoreFooterView(defaultView);
                } else {
                    irv.setLoadMoreFooterView(loadMoreFooterView);
                }
            }
        });
        // The same listener serves both load-more and pull-to-refresh, so both share the adapter's
        // page bean.
        irv.setOnLoadMoreListener(listener);
        irv.setOnRefreshListener(listener);
    }

    @OnClick(R.id.line_go_quiz)
    public void onViewClicked() {
        // Runs through the debounced click handler that the binder attaches to line_go_quiz.
        QuizActivity.launch(mContext);
    }
}
