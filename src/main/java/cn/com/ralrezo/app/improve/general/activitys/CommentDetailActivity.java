/*
 * Shows one comment with its replies and lets a logged-in user reply to it. The comment comes from
 * the "content" Parcelable extra, or is fetched by id when that extra is absent, and setDetail
 * fills the header and records tid. The reply list pages through the comment's replies with a
 * CommonForMinidListener and loads more when the enclosing NestedScrollView reaches the bottom. A
 * successful reply is inserted at the top of the list from the logged-in user's data.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.base.MyBaseActivity;
import cn.com.ralrezo.app.improve.bean.CommentDetailResult;
import cn.com.ralrezo.app.improve.bean.CommentItem;
import cn.com.ralrezo.app.improve.bean.PublishCommentResult;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.general.adapter.CommentAdapter;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.LayoutManagerUtil;
import cn.com.ralrezo.app.improve.general.util.ViewUtil;
import cn.com.ralrezo.app.improve.general.viewListener.CommonForMinidListener;
import cn.com.ralrezo.app.improve.general.viewListener.NestedScrollChangeListener;
import cn.com.ralrezo.app.util.UIHelper;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.ma32767.common.base.BaseActivity;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.ActivityUtil;
import com.ma32767.common.commonutils.FormatUtil;
import com.ma32767.common.commonutils.TimeUtil;
import com.ma32767.common.glideUtil.ImageLoaderUtils;

import rx.Observable;

/**
 * 评论详情界面
 */

public class CommentDetailActivity extends MyBaseActivity {
    /**
     * This is the comment's own id, read in setToolbar, with -1 when the extra is missing.
     */
    private int id;
    private String type;
    private String title;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.t_bar)
    Toolbar tBar;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_nick)
    TextView tvNick;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.irv)
    IRecyclerView irv;
    @Bind(R.id.nsv)
    NestedScrollView nsv;
    @Bind(R.id.et_content)
    AppCompatEditText etContent;
    /**
     * tid is the commented target's id, copied from the shown comment in setDetail. It stays 0
     * until setDetail has run.
     */
    private int tid;
    private CommonRecycleViewAdapter adapter;
    private CommonForMinidListener listener;
    private String content;

    /**
     * @param activity 上下文
     * @param id       评论id
     * @param type     评论类型
     * @param title    评论列表标题
     */
    public static void launch(Context activity, int id, String type, String title) {
        // This overload carries no item, so getDetail will fetch the comment from the server by
        // id.
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("type", type);
        bundle.putString("title", title);
        activity.startActivity(new Intent(activity, CommentDetailActivity.class).putExtras(bundle));
    }

    /**
     * 评论详情
     *
     * @param activity 上下文
     * @param id       评论id
     * @param type     评论类型
     * @param item     评论内容
     */
    public static void launch(BaseActivity activity, int id, String type, CommentItem item, int hashCode, int position) {
        // The comment string resource is always used as the title here. The item rides along as a
        // Parcelable to skip the detail request.
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("hash_code", hashCode);
        bundle.putInt("position", position);
        bundle.putString("type", type);
        bundle.putString("title", activity.getResources().getString(R.string.comment));
        bundle.putParcelable("content", item);
        activity.startActivity(CommentDetailActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_comment_detail;
    }

    @Override
    public void initView() {
        // setToolbar must run first, since both getDetail and the list request read id.
        setToolbar();
        getDetail();
        setIrv();
    }

    /**
     * 获取详情
     */
    private void getDetail() {
        // A null extra means the caller launched without an item.
        CommentItem item = getIntent().getParcelableExtra("content");
        if (item == null) {
            // The request is registered with mRxManager under the "getDetail" key.
            mRxManager.add("getDetail", true, Api.getDefault().getCommentDetail(id, Api.getCacheControl())
                    .compose(RxHelper.<CommentDetailResult>handleResult(false))
                    .subscribe(new RxSubscriber<CommentDetailResult>(true, mContext) {
                        @Override
                        protected void _onNext(CommentDetailResult result) {
                            setDetail(result.getData());
                        }
                    })
            );
        } else {
            // The passed item is shown at once, and tid is set synchronously.
            setDetail(item);
        }
    }

    /**
     * 设置详情
     */
    private void setDetail(final CommentItem item) {
        tvNick.setText(FormatUtil.stringIsEmpty(item.getUser_realname()) ? item.getUser_nickname() : item.getUser_realname());
        ImageLoaderUtils.displayCircle(mContext, ivAvatar, item.getUser_avatar());
        // Lifting the line limit shows the full comment text.
        tvContent.setMaxLines(Integer.MAX_VALUE);
        tvContent.setText(item.getContent());
        // The raw ctime string is reformatted with the Chinese year-month-day-hour-minute pattern.
        tvTime.setText(TimeUtil.formatDateStr2Desc(item.getCtime(), TimeUtil.dateFormatYMDHMofChinese));
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // auth_type == 1 selects the authenticated path of clickAvatar, opened for the
                // comment's uid.
                ViewUtil.clickAvatar(item.getAuth_type() == 1, mContext, item.getUid());
            }
        });
        // publishReply sends this value as the target id.
        tid = item.getTid();
    }


    private void setIrv() {
        adapter = new CommentAdapter(mContext, true);
        // Keeps the refresh header area white.
        irv.setRefreshHeaderContainerBackgroundColor(R.color.white);
        irv.setLayoutManager(LayoutManagerUtil.getVertial(mContext));
        // The list sits inside the NestedScrollView, so it is configured for nested scrolling
        // rather than scrolling on its own.
        LayoutManagerUtil.setNested(irv);
        irv.setAdapter(adapter);
        listener = new CommonForMinidListener(adapter, irv, mRxManager, mContext) {
            @Override
            protected Observable getObservable() {
                // Replies for this comment id, 10 per page, continue from the adapter page bean's
                // min_id cursor.
                return Api.getDefault().getReplyList(id, 10, adapter.getPageBean().getMin_id(), Api.getCacheControl());
            }
        };
        // No refresh listener is set. Paging is driven by this load-more listener and by the
        // scroll view below.
        irv.setOnLoadMoreListener(listener);
        nsv.setOnScrollChangeListener(new NestedScrollChangeListener() {
            @Override
            protected void onScrollBottom() {
                // Because the outer scroll view does the scrolling, reaching its bottom is what
                // requests the next page.
                listener.loadMore();
            }
        });
        // Loads the first page of replies.
        listener.refresh();
    }

    private void setToolbar() {
        id = getIntent().getIntExtra("id", -1);
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        // The detail string is appended to the passed title.
        tvTitle.setText(title + getString(R.string.detail));
        tBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.finishAndHideKeybord(mContext);
            }
        });
    }

    @OnClick(R.id.tv_reply)
    public void onViewClicked() {
        if (!AppContext.getInstance().isLogin()) {
            // A guest is sent to login, and the typed text is kept.
            UIHelper.showLoginActivity(mContext);
        } else if (verifyContent()) {
            publishReply();
        }
    }

    /**
     * 校验内容
     */
    private boolean verifyContent() {
        // The field text is cached in content whether or not it is valid.
        content = etContent.getText().toString();
        boolean isValid = true;
        if (FormatUtil.stringIsEmpty(content)) {
            // An empty reply shows an error on the field and returns false.
            ViewUtil.setError(etContent, getString(R.string.not_empty));
            isValid = false;
        }
        return isValid;
    }

    /**
     * 发布回复
     */
    private void publishReply() {
        // Compared with a top-level comment, this comment's id is sent as the parent id and tid as
        // the target.
        mRxManager.add(Api.getDefault().publishComment(type, content, id, tid)
                .compose(RxHelper.<PublishCommentResult>handleResult())
                .subscribe(new RxSubscriber<PublishCommentResult>(mContext, getString(R.string.replying), true) {
                    @Override
                    protected void _onNext(PublishCommentResult result) {
                        // The input clears only after the server accepts the reply.
                        etContent.setText("");
                        content = null;
                        CommentItem bean = new CommentItem();
                        bean.setId(result.getId());
                        UserV2 userV2 = AppContext.getInstance().getLoginUser();
                        bean.setUser_avatar(userV2.getAvatar());
                        // The real name is preferred, falling back to the nickname when empty.
                        bean.setUser_nickname(FormatUtil.stringIsEmpty(userV2.getRealname()) ? userV2.getNickname() : userV2.getRealname());
                        bean.setAuth_type(userV2.getStudent_ids() == null ? 0 : 1);
                        bean.setUid((int) userV2.getId());
                        bean.setCtime(result.getCtime());
                        bean.setContent(result.getContent());
                        // When no replies existed, the load-more footer is hidden before
                        // inserting.
                        if (adapter.getSize() == 0) {
                            listener.setLoadMoreFooterViewStatusGone();
                        }
                        // The new reply is put at the top without refetching.
                        adapter.myAddAt(0, bean);
                    }
                }));
    }
}
