/*
 * Shows message-center entries in a RecyclerView using four row layouts, chosen from each
 * message's type string. convert dispatches on the inflated layout to a set method that fills in
 * the time, content and title. setViewsListener wires the detail link and the swipe-menu delete
 * button for types 0, 1 and 3. The delete button stores the clicked position and opens a shared
 * confirmation dialog. Confirming calls the delete API through the RxManager given to the
 * constructor, removes the item on success and tells the Callback if the list is now empty.
 */
package cn.com.ralrezo.app.improve.general.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.improve.bean.CommonResult;
import cn.com.ralrezo.app.improve.bean.MessageItem;
import cn.com.ralrezo.app.improve.general.activitys.AnswerDetailActivity;
import cn.com.ralrezo.app.improve.general.activitys.CommentDetailActivity;
import cn.com.ralrezo.app.improve.general.api.Api;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.MultiItemTypeSupport;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.ma32767.common.baserx.RxHelper;
import com.ma32767.common.baserx.RxManager;
import com.ma32767.common.baserx.RxSubscriber;
import com.ma32767.common.commonutils.DialogHelp;
import com.ma32767.common.commonutils.TimeUtil;

/**
 * 消息中心
 */

public class MessageAdapter extends MultiItemRecycleViewAdapter<MessageItem> {

    /**
     * View-type ids returned by getItemViewType and switched on in setViewsListener; each one maps
     * to one layout.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    /**
     * Supplied by the caller; deleteMessage adds each delete request's subscription to it.
     */
    private RxManager mRxManager;
    /**
     * Stays -1 until a delete button is clicked, and always holds the most recent click when the
     * dialog is confirmed.
     */
    private int currentPosition=-1;//当前点击的position
    /**
     * Built on the first delete and reused for every later one.
     */
    private AlertDialog dialog;
    /**
     * Optional; while it is null, an emptied list is not reported.
     */
    private Callback callback;

    public MessageAdapter(Context context, RxManager rxManager) {
        super(context, new MultiItemTypeSupport<MessageItem>() {
            @Override
            public int getLayoutId(int itemType) {
                // Types 1 to 3 have their own layouts; 0 and any other value use
                // adapter_message_0.
                switch (itemType) {
                    case TYPE_1:
                        return R.layout.adapter_message_1;
                    case TYPE_2:
                        return R.layout.adapter_message_2;
                    case TYPE_3:
                        return R.layout.adapter_message_3;
                    default:
                        return R.layout.adapter_message_0;
                }
            }

            @Override
            public int getItemViewType(int position, MessageItem msg) {
                // "comment_answer" and any unrecognised type string both become TYPE_0; a null
                // type throws in a Java string switch.
                switch (msg.getType()) {
                    case "comment_answer":
                        return TYPE_0;
                    case "answer_question":
                        return TYPE_1;
                    case "system":
                        return TYPE_2;
                    case "user":
                        return TYPE_3;
                    default:
                        return TYPE_0;
                }
            }
        });
        mRxManager = rxManager;
    }

    @Override
    public void convert(final ViewHolderHelper helper, MessageItem msg) {
        // Switching on the inflated layout means an unknown type is drawn by set0 through the
        // default layout.
        switch (helper.getLayoutId()) {
            case R.layout.adapter_message_0:
                set0(helper, msg);
                break;
            case R.layout.adapter_message_1:
                set1(helper, msg);
                break;
            case R.layout.adapter_message_2:
                set2(helper, msg);
                break;
            case R.layout.adapter_message_3:
                set3(helper, msg);
                break;
            default:
                break;
        }
    }

    private void set3(ViewHolderHelper helper, MessageItem msg) {
        // Private letters show the time in the helper's Chinese year-month-day-hour-minute format
        // under a fixed title resource.
        helper.setText(R.id.tv_time, TimeUtil.formatDateStr2Desc(msg.getCtime(), TimeUtil.dateFormatYMDHMofChinese))
                .setText(R.id.tv_content, msg.getContent())
                .setText(R.id.tv_title, mContext.getString(R.string.system_letter))
                .setInvisible(R.id.tv_look_detail, true);
    }

    private void set2(ViewHolderHelper helper, MessageItem msg) {
        // Same as set3 apart from the title; setViewsListener attaches no listeners to TYPE_2
        // rows.
        helper.setText(R.id.tv_time, TimeUtil.formatDateStr2Desc(msg.getCtime(), TimeUtil.dateFormatYMDHMofChinese))
                .setText(R.id.tv_content, msg.getContent())
                .setText(R.id.tv_title, mContext.getString(R.string.system_message))
                .setInvisible(R.id.tv_look_detail, true);
    }

    @Override
    protected void setViewsListener(ViewGroup parent, final ViewHolderHelper helper, final int viewType) {
        // Listeners are attached once per created holder, so the position and item are looked up
        // when clicked rather than captured here.
        switch (viewType) {
            case TYPE_0:
            case TYPE_1:
            case TYPE_3:
                //查看详情
                helper.setOnClickListener(R.id.tv_look_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The swipe layout reports whether its content can take a click; when it
                        // cannot, the tap is ignored.
                        boolean isContentClick = ((EasySwipeMenuLayout) helper.getView(R.id.swipe_menu)).contentCanClick();
                        if (isContentClick) {
                            int position = getPosition(helper);
                            MessageItem msg = get(position);
                            // TYPE_3 reaches the default branch, so its detail link opens nothing.
                            switch (viewType) {
                                case TYPE_0:
                                    //点击评论的查看详情，跳转到评论详情
                                    CommentDetailActivity.launch(mContext, msg.getComment_id(), "answer", mContext.getString(R.string.comment));
                                    break;
                                case TYPE_1:
                                    //点击回答问题的查看详情，跳转到详情
                                    AnswerDetailActivity.launch(mContext, msg.getAnswer_id());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
                //删除
                helper.setOnClickListener(R.id.right_menu_0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((EasySwipeMenuLayout) helper.getView(R.id.swipe_menu)).resetStatus();
                        // Stored for deleteMessage, which runs later from the dialog.
                        currentPosition = getPosition(helper);
                        showSureDialog();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void showSureDialog() {
        // The dialog and its confirm listener are created once, and later calls only show it
        // again; the "no" button has no listener.
        if (dialog == null) {
            dialog = DialogHelp.getConfirmDialog(mContext, mContext.getString(R.string.sure_delete),
                    mContext.getString(R.string.yes), mContext.getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteMessage();
                        }
                    }, null)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    private void deleteMessage() {
        // The item is fetched now by currentPosition and kept. On success its index is looked up
        // again, because the list can change while the request runs.
        final MessageItem msg = get(currentPosition);
        mRxManager.add(Api.getDefault().deleteMessage(msg.getId())
                .compose(RxHelper.<CommonResult>handleResult())
                .subscribe(new RxSubscriber<CommonResult>(mContext) {
                    @Override
                    protected void _onNext(CommonResult commonResult) {
                        myRemove(getAll().indexOf(msg));
                        // onNoData fires only after a successful delete leaves zero items.
                        if (getSize() == 0 && callback != null) {
                            callback.onNoData();//无数据了
                        }
                    }
                }));
    }

    private void set1(ViewHolderHelper helper, MessageItem msg) {
        // Answer rows also show the title of the question they belong to.
        helper.setText(R.id.tv_question_title, msg.getQuestion_title())
                .setText(R.id.tv_time, TimeUtil.formatDateStr2Desc(msg.getCtime(), TimeUtil.dateFormatYMDHMofChinese))
                .setText(R.id.tv_content, msg.getContent());
    }

    private void set0(ViewHolderHelper helper, MessageItem msg) {
        helper.setText(R.id.tv_time, TimeUtil.formatDateStr2Desc(msg.getCtime(), TimeUtil.dateFormatYMDHMofChinese))
                .setText(R.id.tv_content, msg.getContent());
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives onNoData once a successful delete has removed the last remaining message.
     */
    public interface Callback {
        void onNoData();
    }
}
