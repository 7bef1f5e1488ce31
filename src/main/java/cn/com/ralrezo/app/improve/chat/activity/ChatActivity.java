/*
 * Shows one conversation of the chat service as a list and sends text messages into it. onCreate
 * reads the conversation id and chat type that createIntent put in the intent, finishes at once
 * when the id is missing, then wires the list, the empty label and the input before the first
 * refresh. refresh is the single path that refills mMessages from the conversation, marks it read
 * and updates the adapter and the empty label; both send and the mRefresher loop go through it.
 * The loop runs only between onResume and onPause, and every call that changes mMessages runs on
 * the main thread, which MessageAdapter reads it from.
 */
package cn.com.ralrezo.app.improve.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.cache.CacheManager;
import cn.com.ralrezo.app.util.StringUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A chat: the messages of one conversation of the chat service, newest at the bottom, and a box
 * to send a text. The conversation id is "u"+uid of the other user ("admin" for the operators).
 * While shown, the conversation is read again every few seconds, so replies appear.
 */
public class ChatActivity extends AppCompatActivity {
    public static final String EXTRA_CONVERSATION_ID = "conversationId";
    /** 1 single chat, 2 group chat. */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final int CHAT_TYPE_SINGLE = 1;
    public static final int CHAT_TYPE_GROUP = 2;
    /**
     * Polling period in milliseconds, so the conversation is read again every 3 seconds while the
     * screen is in front.
     */
    private static final long REFRESH_INTERVAL = 3000;

    private String mConversationId;
    private EMConversation.EMConversationType mType;
    /**
     * Owned by the activity and read directly by MessageAdapter; refresh clears and refills it in
     * place, so the adapter never needs a new list.
     */
    private final List<EMMessage> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;
    private EditText mInput;
    private TextView mEmpty;
    /**
     * Bound to the main looper so that each refresh, which touches views and the adapter, runs on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself after each refresh, so one post keeps a refresh going every
     * REFRESH_INTERVAL until the callbacks are removed.
     */
    private final Runnable mRefresher = new Runnable() {
        @Override
        public void run() {
            refresh();
            mHandler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    /**
     * chatType is meant to be CHAT_TYPE_SINGLE or CHAT_TYPE_GROUP; onCreate treats any other value
     * as a single chat.
     */
    public static Intent createIntent(Context context, String conversationId, int chatType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConversationId = getIntent().getStringExtra(EXTRA_CONVERSATION_ID);
        // Without an id there is no conversation to read, so the screen closes before any view is
        // set up.
        if (StringUtils.isNullOrEmpty(mConversationId)) {
            finish();
            return;
        }
        // Only the value 2 gives a group chat; a missing extra defaults to 1, and any other
        // number, for example 3, also gives a single chat.
        mType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, CHAT_TYPE_SINGLE) == CHAT_TYPE_GROUP
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        setContentView(R.layout.screen_chat);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(displayName(mConversationId));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ListView list = (ListView) findViewById(R.id.scr_chat_list);
        mAdapter = new MessageAdapter();
        list.setAdapter(mAdapter);
        mEmpty = (TextView) findViewById(R.id.scr_chat_empty);
        mInput = (EditText) findViewById(R.id.scr_chat_input);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action sends the text; returning true consumes it, while
                // other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    send();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.scr_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // First read right away, so messages show at once instead of after the first polling
        // delay.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before posting keeps at most one mRefresher queued, so repeated resumes never
        // double the polling rate.
        mHandler.removeCallbacks(mRefresher);
        mHandler.postDelayed(mRefresher, REFRESH_INTERVAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops polling while the screen is not in front; onResume starts it again.
        mHandler.removeCallbacks(mRefresher);
    }

    /** Reads the conversation again and marks it read. */
    public void refresh() {
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(mConversationId, mType, true);
        // Clearing first makes the list mirror the conversation exactly; a null conversation or
        // null message list leaves it empty, which shows the empty label.
        mMessages.clear();
        if (conversation != null) {
            List<EMMessage> all = conversation.getAllMessages();
            if (all != null) {
                mMessages.addAll(all);
            }
            // Runs on every refresh, including each poll, so messages arriving while the chat is
            // visible are counted as read.
            conversation.markAllMessagesAsRead();
        }
        mAdapter.notifyDataSetChanged();
        mEmpty.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void send() {
        // Trimming makes input of only spaces count as empty, so nothing is sent.
        String content = mInput.getText().toString().trim();
        if (content.length() == 0) {
            return;
        }
        // Needs both the app login and a current chat-service user; otherwise a toast is shown and
        // the typed text stays in the box for a retry.
        if (!AppContext.getInstance().isLogin() || StringUtils.isNullOrEmpty(EMClient.getInstance().getCurrentUser())) {
            AppContext.showToastShort("聊天服务未连接，请重新登录");
            return;
        }
        // The message is addressed to the open conversation's id; the input is cleared and refresh
        // shows the new message without waiting for the next poll.
        EMMessage message = EMMessage.createTxtSendMessage(content, mConversationId);
        EMClient.getInstance().chatManager().sendMessage(message);
        mInput.setText("");
        refresh();
    }

    /** The nickname kept for a chat user ("u"+uid), else the id itself. */
    private String displayName(String username) {
        // The operator account gets a fixed label instead of a cache lookup.
        if ("admin".equals(username)) {
            return "管理员";
        }
        // For a name like "u42" the cached object stored under that key is used only if it is an
        // EaseUser with a non-empty nickname; a missing entry, another type or an empty nickname
        // falls back to the raw id.
        Serializable cached = CacheManager.readObject(this, username);
        if (cached instanceof EaseUser) {
            String nick = ((EaseUser) cached).getNickname();
            if (StringUtils.isNotNullOrEmpty(nick)) {
                return nick;
            }
        }
        return username;
    }

    /**
     * Text bodies give their text, any other kind of body gives its toString, and a message
     * without a body gives an empty string.
     */
    private static String textOf(EMMessage message) {
        EMMessageBody body = message.getBody();
        if (body instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) body).getMessage();
        }
        return body == null ? "" : body.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class MessageAdapter extends BaseAdapter {
        /**
         * Formats each message time as month-day and 24-hour time; one formatter per adapter, used
         * only from getView.
         */
        private final SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not kept for a message across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one; the row's root is cast to LinearLayout
            // below, so the item layout must have one at its root.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.screen_chat_item, parent, false);
            }
            EMMessage message = getItem(position);
            String me = EMClient.getInstance().getCurrentUser();
            // A message is the user's own when its sender equals the current chat user; with no
            // current user every row is aligned to the start and labelled with its sender's name.
            boolean mine = me != null && me.equals(message.getFrom());
            ((LinearLayout) view).setGravity(mine ? Gravity.END : Gravity.START);
            // The meta line is the sender label, two spaces, then the message time from getMsgTime
            // in milliseconds.
            String who = mine ? "我" : displayName(message.getFrom());
            ((TextView) view.findViewById(R.id.scr_chat_item_meta))
                    .setText(who + "  " + mFormat.format(new Date(message.getMsgTime())));
            ((TextView) view.findViewById(R.id.scr_chat_item_text)).setText(textOf(message));
            return view;
        }
    }
}
