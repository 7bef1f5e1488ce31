/*
 * Shows the signed-in user's answers in a paged, pull-to-refresh list where each row opens its
 * answer's detail screen or can be deleted. initView sets up the toolbar and an empty-state view.
 * It then builds the adapter and a CommonForMinidListener that loads pages of ten keyed on the
 * page bean's min_id, and starts the first load. Both ways to delete, a popup under the menu icon
 * and a swipe button, record the row position and open one shared confirm dialog. Whenever the
 * list becomes empty, the empty-state view replaces the load-more footer.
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

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.base.MyBaseActivity;
import cn.com.ralrezo.app.improve.bean.AnswerItem;
import cn.com.ralrezo.app.improve.bean.CommonResult;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.LayoutManagerUtil;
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

import rx.Observable;

/**
 * 说明：问题回答列表，有删除功能
 */
public class MyAnswerActivity extends MyBaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.t_bar)
    Toolbar tBar;
    @Bind(R.id.irv)
    IRecyclerView irv;
    private CommonRecycleViewAdapter<AnswerItem> adapter;
    /**
     * loadMoreFooterView keeps the list's own footer so it can be put back after defaultView, the
     * empty-state view, has replaced it.
     */
    private View loadMoreFooterView, defaultView;
    private CommonForMinidListener listener;

    public static void launch(Context activity) {
        Intent intent = new Intent(activity, MyAnswerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_answer;
    }

    @Override
    public void initView() {
        // Order matters: setViews must capture the footer and build defaultView before setIrv,
        // whose callbacks swap between the two. Everything here reads the @Bind fields, so they
        // must already be bound.
        setToolbar();
        setViews();
        setIrv();
    }

    private void setIrv() {
        adapter = new CommonRecycleViewAdapter<AnswerItem>(mContext, R.layout.adapter_my_question) {
            private AlertDialog dialog;
            private PopupWindow popupWindow;
            private int popupXoff, popupYoff;
            private View delete;
            // Index of the row last picked for deletion; it stays -1 until a menu icon or swipe
            // button is pressed.
            private int currentPosition = -1;

            @Override
            public void convert(ViewHolderHelper helper, AnswerItem item) {
                helper.setText(R.id.tv_question_title, item.getQuestion_title())
                        .setText(R.id.tv_content, "回答：" + item.getContent())
                        .setText(R.id.tv_time, getString(R.string.publish_at) + getString(R.string.space_0)+TimeUtil.formatDateStr2Desc(item.getCtime(),TimeUtil.dateFormatYMDHMofChinese));
            }

            @Override
            protected void setViewsListener(final ViewGroup parent, final ViewHolderHelper helper, int viewType) {
                // The position is read when the click happens, not when the holder is set up,
                // because a recycled holder shows different rows over time.
                helper.setOnClickListener(R.id.iv_menu, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentPosition = getPosition(helper);
                        showDeletePop(view);
                    }
                })
                        .setOnClickListener(R.id.content, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The detail screen opens only when the swipe layout reports its
                                // content as clickable; otherwise the tap is ignored here.
                                if (((EasySwipeMenuLayout) helper.getView(R.id.swipe_menu)).contentCanClick()) {
                                    int position = getPosition(helper);
                                    AnswerItem item = get(position);
                                    AnswerDetailActivity.launch((BaseActivity) mContext, item.getId());
                                }
                            }
                        })
                        .setOnClickListener(R.id.right_menu_0, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((EasySwipeMenuLayout) helper.getView(R.id.swipe_menu)).resetStatus();
                                currentPosition = getPosition(helper);
                                showSureDialog();
                            }
                        });
            }

            private void showDeletePop(View anchor) {
                // The popup and its view are built once and reused for every row; the check
                // rebuilds both if either is missing.
                if (popupWindow == null || delete == null) {
                    delete = LayoutInflater.from(mContext).inflate(R.layout.pop_delete, null);
                    popupWindow = new PopupWindow(delete, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setAnimationStyle(R.style.popup_animat);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)));
                    // Measuring with zero specs (unspecified mode) gives the content's natural
                    // width, which the x offset needs before the popup has ever been shown.
                    delete.measure(0, 0);
                    // Example: a measured width of 150 px and dip2px(20) of 40 give popupXoff 110.
                    // The popup is then drawn 110 px left of the anchor's left edge, so its right
                    // end sits 40 px past that edge.
                    popupXoff = delete.getMeasuredWidth() - DisplayUtil.dip2px(20);
                    popupYoff = DisplayUtil.dip2px(4);
                }
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        showSureDialog();
                    }
                });
                popupWindow.showAsDropDown(anchor, -popupXoff, popupYoff);
            }

            private void showSureDialog() {
                // The dialog is built once and reused for every row; its yes button calls
                // deleteAnswer, and no just closes it.
                if (dialog == null) {
                    //对话框
                    dialog = DialogHelp.getConfirmDialog(mContext, mContext.getString(R.string.sure_delete), mContext.getString(R.string.yes), mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteAnswer();
                        }
                    }, null).create();
                    dialog.setCanceledOnTouchOutside(false);
                }
                dialog.show();
            }

            private void deleteAnswer() {
                // currentPosition is read only now, at confirmation, so the one reused dialog
                // deletes whichever row was picked last.
                final AnswerItem answer = adapter.get(currentPosition);
                mRxManager.add(Api.getDefault().deleteAnswer(answer.getId())
                        .compose(RxHelper.<CommonResult>handleResult())
                        .subscribe(new RxSubscriber<CommonResult>(mContext) {
                            @Override
                            protected void _onNext(CommonResult result) {
                                // The row is found again by identity when the response arrives,
                                // since a refresh or another delete during the request could have
                                // shifted positions.
                                adapter.myRemove(adapter.getAll().indexOf(answer));
                                if (adapter.getSize() == 0) irv.setLoadMoreFooterView(defaultView);
                            }
                        }));
            }
        };
        irv.setAdapter(adapter);
        irv.setLayoutManager(LayoutManagerUtil.getVertial(mContext));
        listener = new CommonForMinidListener<AnswerItem>(adapter, irv, mRxManager, mContext) {
            @Override
            protected Observable getObservable() {
                // Asks for 10 answers by the logged-in user after the page bean's min_id, with the
                // shared cache control.
                return Api.getDefault().getAnswerList(null,AppContext.getInstance().getLoginUid(), 10, adapter.getPageBean().getMin_id(), Api.getCacheControl());
            }
        };
        // The callback is set before refresh() below so that the first load also picks the right
        // footer: defaultView for an empty list, the saved footer otherwise.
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
        irv.setOnLoadMoreListener(listener);
        irv.setOnRefreshListener(listener);
        listener.refresh();
    }

    private void setViews() {
        loadMoreFooterView = irv.getLoadMoreFooterView();
        defaultView = getLayoutInflater().inflate(R.layout.lay_default_view, null);
        ((ImageView) defaultView.findViewById(R.id.iv_default)).setImageResource(R.mipmap.no_answer);
        ((TextView) defaultView.findViewById(R.id.tv_tips)).setText("您还没有回答过");
    }

    private void setToolbar() {
        tvTitle.setText(getString(R.string.my) + getString(R.string.answer_));
        tBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.finish(mContext);
            }
        });
    }
}
