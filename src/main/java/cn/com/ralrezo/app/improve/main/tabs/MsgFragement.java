/*
 * Shows the chat conversation list and caches the profiles of conversation partners so the list
 * can display them. Each start runs update, which gathers partner ids from the loaded
 * conversations and requests their profiles; the response handler saves each profile, then
 * attaches the list the first time or refreshes it later. The isFirstIn flag, shared by all these
 * steps, decides whether the wait dialog appears, whether every id or only uncached ones are
 * requested, and whether the list is attached or just updated.
 */
package cn.com.ralrezo.app.improve.main.tabs;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.api.remote.ChunzhenApi;
import cn.com.ralrezo.app.cache.CacheManager;
import cn.com.ralrezo.app.improve.base.fragments.BaseTitleFragment;
import cn.com.ralrezo.app.improve.bean.CommonListResult;
import cn.com.ralrezo.app.improve.chat.utils.MyEaseUser;
import cn.com.ralrezo.app.improve.general.entity.Contacts;
import cn.com.ralrezo.app.improve.main.MainActivity;
import cn.com.ralrezo.app.util.TLog;
import cn.com.ralrezo.app.util.UIHelper;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ma32767.common.basebean.BaseRespose;
import com.ma32767.common.commonwidget.LoadingDialog;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class MsgFragement extends BaseTitleFragment {

    private ProgressDialog mDialog;
    private boolean isFirstIn=true;
    private List<EMConversation> conversationList;
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The list fragment is created here but attached only in addFragment, so getUids loads
        // conversations from it before it is ever shown.
        chatListFragment= new EaseConversationListFragment();
        isFirstIn=true;
        TLog.log("isFirstIn");
    }

    private void addFragment() {
        chatListFragment.hideTitleBar();
        chatListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                // Group conversations open the chat screen with type 2, all others with type 1.
                UIHelper.showChatDetail(getActivity(),conversation.conversationId(),conversation.getType()== EMConversation.EMConversationType.GroupChat?2:1);
            }
        });
        TLog.log("msg===");

        // The child fragment manager keeps the list inside this fragment's container, and replace
        // swaps out whatever is already there instead of adding a second copy.
        FragmentTransaction trans = getChildFragmentManager()
                .beginTransaction();
        trans.replace(R.id.container, chatListFragment);
        trans.commit();
    }
    /**
     * 初始化在线联系人
     */
    private void cacheContacts(String uids) {
        TLog.log("uids=="+uids);
        // A null id string means nothing needs fetching, so the list is attached or refreshed at
        // once with no network call.
        if(uids!=null){
            if(isFirstIn){
                showWaitDialog(R.string.loading);
            }
            // The request is asynchronous; contactsHandler attaches or refreshes the list when the
            // answer arrives.
            ChunzhenApi.getContacts(uids,contactsHandler);
        }else {
            if(isFirstIn) {
                isFirstIn=false;
                addFragment();
            }else {
                chatListFragment.updateList();
            }
        }
    }
    public EaseConversationListFragment chatListFragment;
    /**
     * Builds a comma-separated id list: a conversation id such as "u7" loses its first character,
     * and "admin" maps to 1. For conversations "admin" and "u7" the buffer holds ",1,7", which is
     * returned as "1,7".
     */
    private String getUids() {
       conversationList=chatListFragment.loadConversationList();
        TLog.log("getUids==="+conversationList.size());
       StringBuffer uids = new StringBuffer();
       for (EMConversation emConversation : conversationList) {
           // On the first pass every conversation is requested; later passes request only those
           // without a cached profile.
           if(isFirstIn) {
               if(emConversation.conversationId().equals("admin")){
                   uids.append(",").append("1");
               }else {
                   uids.append(",").append(emConversation.conversationId().substring(1));
               }
           }else {
               //排除已经缓存了的
               if (!CacheManager.isExistDataCache(getContext(), emConversation.conversationId())){
                   if(emConversation.conversationId().equals("admin")){
                       // Profiles are saved under "u" plus the returned id, so the admin profile
                       // lives under "u1" and that key is checked as well.
                       if(!CacheManager.isExistDataCache(getContext(), "u1")){
                           uids.append(",").append("1");
                       }
                   }else {
                       uids.append(",").append(emConversation.conversationId().substring(1));
                   }
               }
           }
       }
        // Every id was appended after a comma, so the first character is dropped; with no ids the
        // result is null.
        return uids.length()==0?null:uids.substring(1);
    }
    AsyncHttpResponseHandler contactsHandler=new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String result=new String(responseBody);
            BaseRespose<CommonListResult<Contacts>> respose = AppContext.createGson()
                    .fromJson(result,
                            new TypeToken<BaseRespose<CommonListResult<Contacts>>>() {
                            }.getType());
            // Each profile is keyed as "u" plus its id, matching the conversation ids and the keys
            // getUids checks.
            List<Contacts> data=respose.result.getItems();
            TLog.log("result=="+data.size());
            for (Contacts datum : data) {
                MyEaseUser easeUser = new MyEaseUser("u"+datum.getId(), datum.getNickname(), datum.getAvatar(),datum.getAuth_type());
                CacheManager.saveObject(getContext(),easeUser,easeUser.getUsername());
            }
            // Only the first fetch showed the wait dialog, so only it hides the dialog and
            // attaches the list.
            if(isFirstIn){
                addFragment();
                hideWaitDialog();
            }else {
                chatListFragment.updateList();
            }
            // After a failure the list is shown too, and later updates fetch the profiles still
            // missing.
            isFirstIn=false;
        }

        // On the first entry a failed fetch still hides the dialog and attaches the list without
        // profiles; later failures leave the current list unchanged.
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if(isFirstIn){
                hideWaitDialog();
                addFragment();
                isFirstIn=false;
            }
        }
    };
    @Override
    public void onStart() {
        super.onStart();
        TLog.log("msg===onStart");
        // Runs on every start so new conversations get their profiles fetched and the list
        // refreshed.
        update();
    }
    public void update(){
        cacheContacts(getUids());
        // A disconnected chat client is flagged on the host activity; the cast requires this
        // fragment to sit inside MainActivity.
        if(!EMClient.getInstance().isConnected()){
            ((MainActivity)getActivity()).setRedDot();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }
    //弹出对话框
    public ProgressDialog showWaitDialog(int messageId) {
        LoadingDialog.showDialogForLoading(getActivity(),getString(messageId),true,null,false);
        return mDialog;
    }
    //隐藏对话框
    public void hideWaitDialog() {
        // Closes the dialog opened by showWaitDialog through the same helper.
        LoadingDialog.dismissDialogForLoading();
    }
}
