/*
 * Shows the logged-in user's messages in a paging IRecyclerView. initWidget builds the footer
 * views, then the adapter and a CommonForMinidListener that fetches 10 items per page keyed by the
 * adapter's min_id. It then loads once and subscribes to login, logout and push events on an
 * RxManager, which onDestroy clears. An empty result swaps the load-more footer for a "no
 * messages" placeholder. onStart and onStop track whether the page is visible: push events reload
 * only while it is visible, and a per-user preference flag found true on start triggers a reload
 * and clears the host's red dot.
 */
package cn.com.ralrezo.app.improve.general.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.base.fragments.BaseTitleFragment;
import cn.com.ralrezo.app.improve.bean.MessageItem;
import cn.com.ralrezo.app.improve.general.adapter.MessageAdapter;
import cn.com.ralrezo.app.improve.general.api.Api;
import cn.com.ralrezo.app.improve.general.util.LayoutManagerUtil;
import cn.com.ralrezo.app.improve.general.viewListener.CommonForMinidListener;
import cn.com.ralrezo.app.improve.main.MainActivity;

import com.aspsine.irecyclerview.IRecyclerView;
import com.ma32767.common.baserx.RxManager;
import com.ma32767.common.commonutils.SPUtils;

import rx.Observable;
import rx.functions.Action1;

public class MessageFragment extends BaseTitleFragment {

    @Bind(R.id.irv)
    IRecyclerView irv;
    /**
     * Cast in initWidget, so the fragment must be hosted by a MainActivity.
     */
    protected MainActivity mContext;
    private CommonForMinidListener listener;
    private MessageAdapter adapter;
    protected RxManager mRxManager;
    private View loadMoreFooterView;
    private View defaultView;
    private boolean isCurrentPage;//是否当前页面为显示页面

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The order matters: setViews prepares the footers that setIrv's callbacks install, and
        // update uses the listener that setIrv creates.
        mContext = (MainActivity) getActivity();
        mRxManager = new RxManager();
        setViews();
        setIrv();
        update();
        registerRx();
    }

    private void update() {

        // Reloads through the listener built in setIrv, so it must not run before setIrv.
        listener.refresh(false,true);
    }

    private void registerRx() {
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
        // Push messages trigger a reload only between onStart and onStop.
        mRxManager.on("on_push_message_receive", new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (isCurrentPage) {
                    update();
                }
            }
        });
    }

    private void setViews() {
        // The original footer is kept so it can be restored after an empty list has replaced it
        // with defaultView.
        loadMoreFooterView = irv.getLoadMoreFooterView();
        defaultView = getLayoutInflater().inflate(R.layout.lay_default_view_0, null);
        ((TextView) defaultView.findViewById(R.id.tv_tips)).setText("——————暂无消息——————");
    }

    private void setIrv() {
        adapter = new MessageAdapter(mContext, mRxManager);
        adapter.setCallback(new MessageAdapter.Callback() {
            @Override
            public void onNoData() {
                irv.setLoadMoreFooterView(defaultView);
            }
        });
        irv.setAdapter(adapter);
        irv.setLayoutManager(LayoutManagerUtil.getVertial(mContext));
        listener = new CommonForMinidListener<MessageItem>(adapter, irv, mRxManager, mContext) {
            @Override
            protected Observable getObservable() {
                // Each page asks for 10 messages for the current user, continuing from the
                // adapter's min_id cursor.
                return Api.getDefault().getMessageList(AppContext.getInstance().getLoginUid(), 10,
                        MessageFragment.this.adapter.getPageBean().getMin_id(), Api.getCacheControl());
            }
        };
        listener.setCallback(new CommonForMinidListener.Callback() {
            @Override
            public void onRefreshSuccess() {
                // After a refresh, an empty adapter shows the placeholder and a non-empty one gets
                // the normal footer back; either way the list scrolls to the top.
                if (adapter.getSize() == 0) {
                    irv.setLoadMoreFooterView(defaultView);
                } else {
                    irv.setLoadMoreFooterView(loadMoreFooterView);
                }
                irv.scrollToPosition(0);
            }
        });
        irv.setOnLoadMoreListener(listener);
        irv.setOnRefreshListener(listener);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fra_message;
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        isCurrentPage = true;
        // The key is per user, so uid 42 reads "message_new42"; when it is true the list reloads,
        // the red dot clears and the flag resets so this runs once.
        if (SPUtils.getSharedBooleanData("message_new" + AppContext.getInstance().getLoginUid())) {
            update();
            mContext.setRedDot(false);
            SPUtils.setSharedBooleanData("message_new" + AppContext.getInstance().getLoginUid(), false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isCurrentPage = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the registrations made through mRxManager, which the adapter and listener also
        // received.
        mRxManager.clear();
    }
}
