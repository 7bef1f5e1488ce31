/*
 * Shows a paged comment list for one target, chosen by the id and type intent extras, and lets a
 * logged-in user post a new top-level comment. launch packs id, type and title into a Bundle.
 * initView first reads them back in setToolbar, then setIrv builds the adapter and a
 * CommonForMinidListener that fetches pages for both pull-to-refresh and load-more. Tapping
 * publish checks login, then verifyContent stores the text in content for publishComment. On
 * success the new comment is built locally from the logged-in user and inserted at the top of the
 * list, so no reload is needed.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.base.MyBaseActivity;
import cn.com.ralrezo.app.improve.bean.CommentItem;
import cn.com.ralrezo.app.improve.bean.PublishCommentResult;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.general.adapter.CommentAdapter;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.LayoutManagerUtil;
import cn.com.ralrezo.app.improve.general.util.ViewUtil;
import cn.com.ralrezo.app.improve.general.viewListener.CommonForMinidListener;
import cn.com.ralrezo.app.util.UIHelper;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.ma32767.common.base.BaseActivity;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.ActivityUtil;
import com.ma32767.common.commonutils.FormatUtil;

import rx.Observable;

public class CommentActivity extends MyBaseActivity {

    /**
     * This is the target's id, or -1 when the "id" extra is absent.
     */
    private int id;
    private String type;
    private String title;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.t_bar)
    Toolbar tBar;
    @Bind(R.id.irv)
    IRecyclerView irv;
    @Bind(R.id.et_content)
    AppCompatEditText etContent;
    private CommonRecycleViewAdapter<CommentItem> adapter;
    private CommonForMinidListener listener;
    /**
     * Set by verifyContent just before publishComment reads it, and reset to null after a
     * successful post.
     */
    private String content;

    /**
     * Uses the comment string resource as the list title.
     */
    public static void launch(BaseActivity activity, int id, String type) {
        CommentActivity.launch(activity, id, type, activity.getResources().getString(R.string.comment));
    }

    /**
     * 评论列表
     *
     * @param activity 上下文
     * @param id       评论对象id
     * @param type     评论类型
     * @param title    评论列表标题
     */
    public static void launch(BaseActivity activity, int id, String type, String title) {
        // These keys must match the ones setToolbar reads back from the intent.
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("type", type);
        bundle.putString("title", title);
        activity.startActivity(CommentActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_comment;
    }

    @Override
    public void initView() {
        // setToolbar must run first, because the refresh started at the end of setIrv builds its
        // request from id and type.
        setToolbar();
        setIrv();
    }

    private void setToolbar() {
        id = getIntent().getIntExtra("id", -1);
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        tBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the screen also hides the soft keyboard, so it does not stay open over
                // the previous screen.
                ActivityUtil.finishAndHideKeybord(mContext);
            }
        });
    }

    private void setIrv() {
        adapter = new CommentAdapter(mContext);
        adapter.setOnItemClickListener(new OnItemClickListener<CommentItem>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, CommentItem item, int position) {
                // The tapped item is passed along so the detail screen can show it without
                // fetching it again. hashCode and position are both passed as 0.
                CommentDetailActivity.launch(mContext, item.getId() , type, item, 0, 0);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, CommentItem item, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
        irv.setAdapter(adapter);
        irv.setLayoutManager(LayoutManagerUtil.getVertial(mContext));
        // One listener serves both refresh and load-more. getObservable is asked for a fresh
        // request on each page load.
        listener = new CommonForMinidListener(adapter, irv, mRxManager, mContext) {
            @Override
            protected Observable getObservable() {
                // Requests 10 comments per page. The adapter page bean's min_id is the cursor, so
                // each load continues after the oldest item already shown.
                return Api.getDefault().getCommentList(id, type, null, 10, adapter.getPageBean().getMin_id(), Api.getCacheControl());
            }
        };
        irv.setOnLoadMoreListener(listener);
        irv.setOnRefreshListener(listener);
        // Triggers the first page load as soon as the list is set up.
        listener.refresh();
    }

    @OnClick(R.id.tv_publish)
    public void onViewClicked() {
        // A guest is sent to login. The typed text stays in the field.
        if (!AppContext.getInstance().isLogin()) {
            UIHelper.showLoginActivity(mContext);
        } else if (verifyContent()) {
            // pid 0 marks a top-level comment rather than a reply.
            publishComment(0);
        }
    }

    /**
     * 发布评论
     *
     * @param pid 父级回复id，仅在回复情况下有效
     */
    private void publishComment(int pid) {
        // Argument order is type, text, parent id, target id. handleResult unwraps the response,
        // the subscriber shows the publishing message while it runs, and mRxManager holds the
        // subscription.
        mRxManager.add(Api.getDefault().publishComment(type, content, pid, id)
                .compose(RxHelper.<PublishCommentResult>handleResult())
                .subscribe(new RxSubscriber<PublishCommentResult>(mContext, getString(R.string.publishing), true) {
                    @Override
                    protected void _onNext(PublishCommentResult result) {
                        // The input and the cached text are cleared only after the server accepts
                        // the comment, so a failed post keeps what was typed.
                        etContent.setText("");
                        content = null;
                        CommentItem bean = new CommentItem();
                        bean.setId(result.getId());
                        UserV2 userV2 = AppContext.getInstance().getLoginUser();
                        bean.setUser_avatar(userV2.getAvatar());
                        // The real name is preferred. An empty real name falls back to the
                        // nickname.
                        bean.setUser_nickname(FormatUtil.stringIsEmpty(userV2.getRealname()) ? userV2.getNickname() : userV2.getRealname());
                        // auth_type is 1 when the user has any student ids (non-null) and 0
                        // otherwise. The detail screen uses auth_type == 1 to pick the
                        // avatar-click path.
                        bean.setAuth_type(userV2.getStudent_ids() == null ? 0 : 1);
                        bean.setUid((int) userV2.getId());
                        bean.setTid(id);
                        bean.setCtime(result.getCtime());
                        bean.setContent(result.getContent());
                        // When the list was empty, the load-more footer is hidden before the first
                        // item goes in.
                        if (adapter.getSize() == 0) {
                            listener.setLoadMoreFooterViewStatusGone();
                        }
                        // Inserting at index 0 shows the newest comment first without refetching
                        // the page.
                        adapter.myAddAt(0, bean);
                    }
                }));
    }

    /**
     * 校验内容
     */
    private boolean verifyContent() {
        // content is assigned even when it fails validation. It is only sent after the check
        // passes.
        content = etContent.getText().toString();
        boolean isValid = true;
        if (FormatUtil.stringIsEmpty(content)) {
            // The error is shown on the input field itself, and false blocks the publish.
            ViewUtil.setError(etContent, getString(R.string.not_empty));
            isValid = false;
        }
        return isValid;
    }
}
