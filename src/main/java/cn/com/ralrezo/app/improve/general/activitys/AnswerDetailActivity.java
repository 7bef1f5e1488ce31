/*
 * Shows one answer, fetched by the id passed through launch, with its author, text, pictures,
 * agree count and comment count. From this screen the user can open the parent question or the
 * comments, or toggle an agree. initView reads the id in setToolbar before update requests the
 * detail, and setRv creates the pictures adapter before any response reaches setDetail. setDetail
 * and showAgree store questionId, isAgree and agreeCount, which the click handlers use later.
 * Login and logout events fetch the detail again, so the agree state follows the current user.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.base.MyBaseActivity;
import cn.com.ralrezo.app.improve.bean.AnswerDetailResult;
import cn.com.ralrezo.app.improve.bean.CommonResult;
import cn.com.ralrezo.app.improve.general.adapter.PicsAdapter;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.LayoutManagerUtil;
import cn.com.ralrezo.app.improve.general.util.ViewUtil;
import cn.com.ralrezo.app.util.UIHelper;

import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.ActivityUtil;
import com.ma32767.common.commonutils.FormatUtil;
import com.ma32767.common.glideUtil.ImageLoaderUtils;

import java.util.List;

import rx.functions.Action1;

/***
 * 回答详情
 */

public class AnswerDetailActivity extends MyBaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.t_bar)
    Toolbar tBar;
    @Bind(R.id.tv_question_title)
    TextView tvQuestionTitle;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.rv_cover)
    RecyclerView rvCover;
    @Bind(R.id.tv_agree_count)
    TextView tvAgreeCount;
    @Bind(R.id.tv_comment_count)
    TextView tvCommentCount;

    /**
     * id is the answer id from the launch extra, or 0 when the extra is absent; questionId stays 0
     * until the first detail response arrives, so tapping the question title before then opens
     * question 0.
     */
    private int id,questionId;
    private CommonRecycleViewAdapter picsAdapter;
    /**
     * Copy of the agree flag and count last shown, used by the toggle to choose between cancel and
     * agree and to compute the new count without fetching again.
     */
    private int isAgree, agreeCount;

    /**
     * Stores the answer id under the key "id", which setToolbar reads back with a default of 0.
     */
    public static void launch(Context activity, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        activity.startActivity(new Intent(activity, AnswerDetailActivity.class).putExtras(bundle));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_answer_detail;
    }

    @Override
    public void initView() {
        // The order matters: setToolbar sets id, which getDetail sends, and setRv creates
        // picsAdapter, which setDetail fills.
        setToolbar();
        setRv();
        update();
        registerRx();
    }

    private void getDetail() {
        mRxManager.add(Api.getDefault()
                .getAnswerDetail(id, Api.getCacheControl())
                .compose(RxHelper.handleResult(false))
                .subscribe(new RxSubscriber<AnswerDetailResult>(true, mContext) {

                    @Override
                    protected void _onNext(AnswerDetailResult result) {
                        setDetail(result.getData());
                    }
                }));
    }

    private void setDetail(AnswerDetailResult.DataBean data) {

        // Pictures arrive as a single value that ViewUtil splits into a list; an empty list hides
        // the pictures list instead of leaving a blank area.
        List<String> pics = ViewUtil.getListFromPics(data.getPics());

        if (pics.size() > 0) {
            ViewUtil.setVisibility(rvCover, true);
            picsAdapter.replaceAll(pics);
        } else {
            ViewUtil.setVisibility(rvCover, false);
        }

        ImageLoaderUtils.displayCircle(mContext, ivAvatar, data.getUser_avatar());
        // Shows the real name when it is set, and falls back to the nickname when it is empty.
        tvNick.setText(FormatUtil.stringIsEmpty(data.getUser_realname()) ? data.getUser_nickname() : data.getUser_realname());
        tvContent.setText(data.getContent());
        showAgree(data.getIs_agree(), data.getAgree_count());
        tvCommentCount.setText("" + data.getComment_count());
        tvQuestionTitle.setText(data.getQuestion_title());
        // A fresh listener replaces the old one on every fetch and captures that response's data,
        // so the avatar opens the author of the most recently loaded answer; an auth_type of 1 is
        // passed to clickAvatar as true.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.clickAvatar(data.getAuth_type() == 1, mContext, data.getUid());
            }
        });
        questionId = data.getQuestion_id();
    }

    /**
     * Any nonzero is_agree counts as agreed and selects the focused icon. Both values are stored
     * so the next toggle starts from what is on screen; for example, an agreed answer showing 5
     * becomes not agreed showing 4 after a cancel.
     */
    private void showAgree(int is_agree, int agree_count) {
        Drawable drawableLeft;
        if (is_agree == 0) {
            drawableLeft = getResources().getDrawable(R.mipmap.yp_agree);
        } else {
            drawableLeft = getResources().getDrawable(R.mipmap.yp_agree_focus);
        }
        tvAgreeCount.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        tvAgreeCount.setText(""+agree_count);
        isAgree = is_agree;
        agreeCount = agree_count;
    }

    private void setRv() {

        picsAdapter = new PicsAdapter(mContext);

        rvCover.setAdapter(picsAdapter);

        rvCover.setLayoutManager(LayoutManagerUtil.getVertial(mContext));

        LayoutManagerUtil.setNested(rvCover);

    }

    /**
     * Both events call update, so after a login or logout the detail, including is_agree, is
     * loaded again for the current user.
     */
    private void registerRx() {
        mRxManager.on("onlogin", new Action1<Void>() {
            @Override
            public void call(Void s) {
                update();
            }
        });
        mRxManager.on("onlogout", new Action1<Void>() {
            @Override
            public void call(Void s) {
                update();
            }
        });
    }

    private void update() {
        getDetail();
    }

    private void setData() {

    }

    private void setToolbar() {
        id = getIntent().getIntExtra("id", 0);
        tvTitle.setText(getString(R.string.answer_) + getString(R.string.detail));
        tBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.finish(mContext);
            }
        });
    }

    /**
     * Ids other than these two fall through the switch and do nothing.
     */
    @OnClick({R.id.tv_question_title, R.id.line_comment})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_question_title:
                QuestionDetailActivity.launch(mContext,questionId);
                break;
            case R.id.line_comment:
                CommentActivity.launch(mContext, id, "answer");
                break;
        }
    }

    @OnClick(R.id.line_agree)
    public void onViewClicked() {

        // Agreeing needs a signed-in user, so a guest is sent to the login screen and nothing is
        // toggled.
        if (!AppContext.getInstance().isLogin()) {
            UIHelper.showLoginActivity(mContext);
        } else {
            onClickAgree();
        }
    }

    /**
     * Sends a cancel request when ViewUtil.viewIs(isAgree) is true and an agree request otherwise.
     * The screen changes only in _onNext, so a failed request leaves it untouched. On success the
     * stored count moves by one instead of being fetched again; for example, 7 becomes 8 on agree
     * and goes back to 7 on cancel.
     */
    private void onClickAgree() {
        //点赞
        if (ViewUtil.viewIs(isAgree)) {
            mRxManager.add(Api.getDefault()
                    .favoriteCancel("agree","answer",id)
                    .compose(RxHelper.handleResult())
                    .subscribe(new RxSubscriber<CommonResult>(mContext) {
                        @Override
                        protected void _onNext(CommonResult commonResult) {
                            showAgree(0,agreeCount-1);
                        }
                    }));
        } else {
            mRxManager.add(Api.getDefault()
                    .favorite("agree","answer",id)
                    .compose(RxHelper.handleResult())
                    .subscribe(new RxSubscriber<CommonResult>(mContext) {
                        @Override
                        protected void _onNext(CommonResult commonResult) {
                            showAgree(1,agreeCount+1);
                        }
                    }));
        }
    }
}
