// Stand-in for EaseUI's conversation list (com.hyphenate.easeui.ui.EaseConversationListFragment); EaseUI was never
// published to a registry.
package com.hyphenate.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user's conversations, newest first, in a ListView under a title bar "会话".
 * Each row shows the avatar and nickname that the EaseUI user profile provider gives for the
 * conversation id (else the id itself), the text of its last message and the unread count; a tap
 * goes to the EaseConversationListItemClickListener. The list reloads in onResume and on
 * {@link #updateList()}.
 */
public class EaseConversationListFragment extends Fragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    protected final List<EMConversation> conversationList = new ArrayList<>();
    protected ListView conversationListView;
    private TextView titleBar;
    private boolean titleBarHidden;
    private EaseConversationListItemClickListener listItemClickListener;
    private final ConversationAdapter adapter = new ConversationAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are built in code with a plain TextView as the title bar; EaseUI's fragment
        // inflates its own layout, which also has a search box above the list.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleBar = new TextView(getContext());
        titleBar.setText("会话");
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleBar.setTextColor(Color.BLACK);
        titleBar.setVisibility(titleBarHidden ? View.GONE : View.VISIBLE);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        conversationListView = new ListView(getContext());
        conversationListView.setAdapter(adapter);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null && position < conversationList.size()) {
                    listItemClickListener.onListItemClicked(conversationList.get(position));
                }
            }
        });
        root.addView(conversationListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateList();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            updateList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        conversationListView = null;
        titleBar = null;
    }

    public void hideTitleBar() {
        titleBarHidden = true;
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        listItemClickListener = listener;
    }

    /** Reloads the conversations and redraws the list. */
    public void updateList() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        adapter.notifyDataSetChanged();
    }

    /** The current user's conversations that hold messages, by last message time, newest first. */
    public List<EMConversation> loadConversationList() {
        Map<String, EMConversation> all = EMClient.getInstance().chatManager().getAllConversations();
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : all.values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                return ta == tb ? 0 : ta > tb ? -1 : 1;
            }
        });
        return list;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private static String textOf(EMMessage message) {
        if (message == null) {
            return "";
        }
        EMMessageBody body = message.getBody();
        return body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : "";
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversationList.size();
        }

        @Override
        public Object getItem(int position) {
            return conversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowViews row;
            if (convertView == null) {
                row = new RowViews(parent);
                convertView = row.root;
                convertView.setTag(row);
            } else {
                row = (RowViews) convertView.getTag();
            }
            EMConversation conversation = conversationList.get(position);
            EaseUser user = EaseUI.getUserInfo(conversation.conversationId());
            String nick = user == null ? null : user.getNickname();
            row.name.setText(nick == null || nick.length() == 0 ? conversation.conversationId() : nick);
            String avatar = user == null ? null : user.getAvatar();
            if (avatar == null || avatar.length() == 0) {
                row.avatar.setImageResource(android.R.drawable.sym_def_app_icon);
            } else {
                Glide.with(parent.getContext()).load(avatar).into(row.avatar);
            }
            // Rows show no time for the last message, unlike EaseUI's conversation list, which
            // prints it in each row.
            row.message.setText(textOf(conversation.getLastMessage()));
            int unread = conversation.getUnreadMsgCount();
            row.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            row.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    private class RowViews {
        final LinearLayout root;
        final ImageView avatar;
        final TextView name;
        final TextView message;
        final TextView unread;

        RowViews(ViewGroup parent) {
            root = new LinearLayout(parent.getContext());
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(dp(12), dp(10), dp(12), dp(10));

            avatar = new ImageView(parent.getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(dp(40), dp(40));
            alp.rightMargin = dp(10);
            root.addView(avatar, alp);

            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(parent.getContext());
            name.setTextColor(Color.BLACK);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setSingleLine();
            texts.addView(name);
            message = new TextView(parent.getContext());
            message.setTextColor(Color.GRAY);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            message.setSingleLine();
            texts.addView(message);
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            unread = new TextView(parent.getContext());
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(0xFFE53935);
            unread.setGravity(Gravity.CENTER);
            unread.setPadding(dp(6), dp(2), dp(6), dp(2));
            unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            root.addView(unread, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
