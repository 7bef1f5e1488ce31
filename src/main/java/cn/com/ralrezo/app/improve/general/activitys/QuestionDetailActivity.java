/*
 * Shows one question, identified by the int extra "id", with its author, text, pictures and a
 * paged list of answers, and lets a logged-in user follow the author or start an answer. initView
 * must call setToolbar first so that id is read, and setIrv before update, because update calls
 * the paging listener that setIrv creates. update reloads both the detail and the answer list. It
 * runs on creation, on a new intent, and on login or logout events. A committed answer arrives as
 * a bus event and is prepended locally without a reload.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.base.MyBaseActivity;
import cn.com.ralrezo.app.improve.bean.AnswerItem;
import cn.com.ralrezo.app.improve.bean.CommonResult;
import cn.com.ralrezo.app.improve.bean.QuestionDetailResult;
import cn.com.ralrezo.app.improve.general.adapter.PicsAdapter;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.LayoutManagerUtil;
import cn.com.ralrezo.app.improve.general.util.ViewUtil;
import cn.com.ralrezo.app.improve.general.viewListener.CommonForMinidListener;
import cn.com.ralrezo.app.improve.general.viewListener.NestedScrollChangeListener;
import cn.com.ralrezo.app.util.UIHelper;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.ma32767.common.base.BaseActivity;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.ActivityUtil;
import com.ma32767.common.commonutils.FormatUtil;
import com.ma32767.common.commonutils.TimeUtil;
import com.ma32767.common.glideUtil.ImageLoaderUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class QuestionDetailActivity extends MyBaseActivity {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.t_bar)
    Toolbar tBar;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.line_cancel_follow)
    LinearLayout lineCancelFollow;
    @Bind(R.id.line_follow)
    LinearLayout lineFollow;
    @Bind(R.id.tv_question_title)
    TextView tvQuestionTitle;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.rv_cover)
    RecyclerView rvCover;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_answer_count)
    TextView tvAnswerCount;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.irv_answer_list)
    IRecyclerView irvAnswerList;
    @Bind(R.id.nsv)
    NestedScrollView nsv;
    /**
     * Holds the question's pictures; setDetail fills it, and the list is hidden when there are
     * none.
     */
    private CommonRecycleViewAdapter picsAdapter;
    /**
     * Question id from the intent extra. Both the detail request and every answer page request
     * read it at call time, so a changed id affects the next fetch.
     */
    private int id;
    /**
     * True when the author's auth_type is 1. It decides how an avatar click behaves and whether
     * the follow controls may appear.
     */
    private boolean isAuth;
    /**
     * Author's user id from the last loaded detail, 0 until one arrives. Follow, cancel-follow and
     * avatar clicks all act on it.
     */
    private int uid;
    /**
     * Kept locally so a newly committed answer can raise the shown number without fetching the
     * detail again.
     */
    private int answerCount;
    private CommonRecycleViewAdapter adapter;
    /**
     * Paging helper that loads answer pages into adapter. It is created in setIrv, so update must
     * not run before that.
     */
    private CommonForMinidListener listener;

    /**
     * Opens a new screen through the base activity's helper, with the question id in the extras.
     */
    public static void launch(BaseActivity activity, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        activity.startActivity(QuestionDetailActivity.class, bundle);
    }

    /**
     * With FLAG_ACTIVITY_REORDER_TO_FRONT, an existing instance in the task is moved to the top
     * instead of a new one being created, and it receives the extras in onNewIntent.
     */
    public static void launchReorderToFront(BaseActivity activity, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        Intent intent = new Intent(activity, QuestionDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * An instance brought forward takes the new intent's id and loads that question.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps later getIntent calls consistent with the new id. A
        // missing extra yields id 0.
        setIntent(intent);
        id = intent.getIntExtra("id", 0);
        update();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_question_detail;
    }

    @Override
    public void initView() {
        // The order matters: setToolbar sets id, setIrv creates listener, and only then can update
        // fetch anything.
        setToolbar();
        setRv();
        setIrv();
        update();
        registerRx();
    }

    private void registerRx() {
        // setDetail compares the author with the logged-in uid to decide on the follow controls,
        // so a login or logout reloads everything.
        mRxManager.on("onlogin", new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                update();
            }
        });
        mRxManager.on("onlogout", new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                update();
            }
        });
        mRxManager.on("on_answer_commit", new Action1<AnswerItem>() {
            @Override
            public void call(AnswerItem answerItem) {
                // When the list is still empty, the load-more footer is set gone before the first
                // answer goes in. The new answer is placed at position 0 and the header count
                // rises by one, for example from 4 to 5.
                if (adapter.getSize() == 0) {
                    listener.setLoadMoreFooterViewStatusGone();
                }
                adapter.myAddAt(0, answerItem);
                answerCount++;
                setAnswerCount();
            }
        });
    }

    /**
     * Reloads the question detail and asks the paging listener to refresh the answer list. Both
     * requests use the current id.
     */
    private void update() {
        getDetail();
        listener.refresh(true, true);
    }

    private void setIrv() {
        adapter = new CommonRecycleViewAdapter<AnswerItem>(mContext, R.layout.adapter_answer) {
            @Override
            public void convert(ViewHolderHelper helper, AnswerItem item) {
                // The name falls back from real name to nickname when the real name is empty.
                // Counts are concatenated with "" to turn the ints into strings for setText.
                helper.setImageCircleUrl(R.id.iv_avatar, item.getUser_avatar())
                        .setText(R.id.tv_nick, FormatUtil.stringIsEmpty(item.getUser_realname()) ? item.getUser_nickname() : item.getUser_realname())
                        .setText(R.id.tv_content, item.getContent())
                        .setText(R.id.tv_time, TimeUtil.formatDateStr2Desc(item.getCtime(), TimeUtil.dateFormatYMDHMofChinese))
                        .setImageResource(R.id.iv_agree, item.getIs_agree() == 1 ? R.mipmap.yp_agree_focus : R.mipmap.yp_agree)
                        .setText(R.id.tv_agree_count, "" + item.getAgree_count())
                        .setText(R.id.tv_comment_count, "" + item.getComment_count())
                        .setText(R.id.tv_look_count, "" + item.getView_count());
            }

            @Override
            protected void setViewsListener(ViewGroup parent, ViewHolderHelper helper, int viewType) {
                helper.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is looked up at click time, so the right row's author is
                        // used even after answers have been inserted at the top.
                        int position = getPosition(helper);
                        AnswerItem item = get(position);
                        ViewUtil.clickAvatar(item.getAuth_type() == 1, mContext, item.getUid());
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener<AnswerItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, AnswerItem answerItem, int position) {
                // A tap elsewhere on a row opens that answer's detail. Long clicks return false,
                // so they are not consumed.
                AnswerDetailActivity.launch(mContext, answerItem.getId());
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, AnswerItem answerItem, int position) {
                return false;
            }
        });
        irvAnswerList.setFocusable(false);
        irvAnswerList.setRefreshHeaderContainerBackgroundColor(R.color.white);
        irvAnswerList.setLayoutManager(LayoutManagerUtil.getVertial(mContext));
        LayoutManagerUtil.setNested(irvAnswerList);
        irvAnswerList.setAdapter(adapter);
        listener = new CommonForMinidListener(adapter, irvAnswerList, mRxManager, mContext) {
            @Override
            protected Observable getObservable() {
                // Each page requests 10 answers, passing the adapter's current min_id from its
                // page bean as the cursor.
                return Api.getDefault().getAnswerList(id, null, 10,
                        adapter.getPageBean().getMin_id(), Api.getCacheControl());
            }
        };
        irvAnswerList.setOnLoadMoreListener(listener);
        // The answer list sits inside the NestedScrollView, so reaching the bottom of that outer
        // view is what requests the next page.
        nsv.setOnScrollChangeListener(new NestedScrollChangeListener() {
            @Override
            protected void onScrollBottom() {
                listener.loadMore();
            }
        });
    }

    private void setRv() {
        picsAdapter = new PicsAdapter(mContext);
        rvCover.setAdapter(picsAdapter);
        rvCover.setLayoutManager(LayoutManagerUtil.getVertial(mContext));
        LayoutManagerUtil.setNested(rvCover);
    }

    private void getDetail() {
        mRxManager.add(Api.getDefault().getQuestionDetail(id, Api.getCacheControl())
                .compose(RxHelper.handleResult(false))
                .subscribe(new RxSubscriber<QuestionDetailResult>(true, mContext) {
                    @Override
                    protected void _onNext(QuestionDetailResult result) {
                        setDetail(result.getData());
                    }
                }));
    }

    private void setDetail(QuestionDetailResult.DataBean data) {
        // The picture list is shown only when parsing pics yields at least one entry. Otherwise it
        // is hidden, and the adapter keeps whatever it held before.
        List<String> imgs = ViewUtil.getListFromPics(data.getPics());
        if (imgs.size() > 0) {
            ViewUtil.setVisibility(rvCover, true);
            picsAdapter.replaceAll(imgs);
        } else {
            ViewUtil.setVisibility(rvCover, false);
        }
        ImageLoaderUtils.displayCircle(mContext, ivAvatar, data.getUser_avatar());
        tvNick.setText(FormatUtil.stringIsEmpty(data.getUser_realname()) ? data.getUser_nickname() : data.getUser_realname());
        tvQuestionTitle.setText(data.getTitle());
        tvContent.setText(data.getContent());
        tvType.setText(getString(R.string.type) + data.getType_t());
        answerCount = data.getAnswer_count();
        setAnswerCount();
        tvTime.setText(TimeUtil.formatDateStr2Desc(data.getCtime(), TimeUtil.dateFormatYMDHMofChinese));
        uid = data.getUid();
        isAuth = data.getAuth_type() == 1;
        // The follow controls appear only for an authenticated author who is not the logged-in
        // user. For the viewer's own question, or an author without auth_type 1, both are hidden.
        if (AppContext.getInstance().getLoginUid() != uid && isAuth) {
            showFollow(data.getIs_follow());
        } else {
            ViewUtil.setVisibility(lineCancelFollow, false);
            ViewUtil.setVisibility(lineFollow, false);
        }
    }

    private void setAnswerCount() {
        // For example, 12 followed by the text of the answer_ string resource.
        tvAnswerCount.setText(answerCount + getString(R.string.answer_));
    }

    private void showFollow(int is_follow) {
        // Exactly one of the two controls is visible: 0 shows follow, and any other value shows
        // cancel-follow.
        if (is_follow == 0) {
            ViewUtil.setVisibility(lineCancelFollow, false);
            ViewUtil.setVisibility(lineFollow, true);
        } else {
            ViewUtil.setVisibility(lineCancelFollow, true);
            ViewUtil.setVisibility(lineFollow, false);
        }
    }

    private void setToolbar() {
        id = getIntent().getIntExtra("id", 0);
        // The title is the concatenation of two string resources.
        tvTitle.setText(getString(R.string.question) + getString(R.string.detail));
        tBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.finish(mContext);
            }
        });
    }

    @OnClick({R.id.bt_add_answer, R.id.line_follow, R.id.line_cancel_follow})
    public void onViewClicked(View view) {
        // Any of the three buttons sends a logged-out user to the login screen instead of acting.
        if (!AppContext.getInstance().isLogin()) {
            UIHelper.showLoginActivity(mContext);
        } else {
            switch (view.getId()) {
                case R.id.bt_add_answer:
                    AnswerActivity.launch(mContext, id, tvQuestionTitle.getText().toString());
                    break;
                case R.id.line_follow:
                    follow();
                    break;
                case R.id.line_cancel_follow:
                    cancelFollow();
                    break;
            }
        }
    }

    private void follow() {
        // The controls switch only in _onNext, that is, once a result is delivered. Until then the
        // current state stays on screen.
        mRxManager.add(Api.getDefault().favorite("follow", "user", uid)
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<CommonResult>(mContext) {
                    @Override
                    protected void _onNext(CommonResult commonResult) {
                        showFollow(1);
                    }
                }));
    }

    private void cancelFollow() {
        // Mirrors follow: the controls flip back to show follow only once the cancel result is
        // delivered.
        mRxManager.add(Api.getDefault().favoriteCancel("follow", "user", uid)
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<CommonResult>(mContext) {
                    @Override
                    protected void _onNext(CommonResult commonResult) {
                        showFollow(0);
                    }
                }));
    }

    /**
     * Uses isAuth and uid from the last loaded detail. Before a detail arrives they are false and
     * 0.
     */
    @OnClick(R.id.iv_avatar)
    public void onViewClicked() {
        ViewUtil.clickAvatar(isAuth, mContext, uid);
    }
}
