/*
 * Tests chat: the conversation list of the 消息 tab, the ChatActivity screen, the tab's dot while
 * the chat client is not connected, and the 私信 button of a student page after the app starts
 * again. Messages are sent with sendAs, which logs EMClient in as the sender, so chatLogin is
 * called afterwards, before the main screen is built. The conversation list is found by walking
 * the fragment manager and the view tree with showConversations and find. Screen contents are
 * compared through texts(), which joins the texts of a view tree into one string.
 */
package cn.com.ralrezo.app.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.ma32767.common.baseapp.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.JobTest;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.cache.CacheManager;
import cn.com.ralrezo.app.improve.bean.UserV2;
import cn.com.ralrezo.app.improve.chat.activity.ChatActivity;
import cn.com.ralrezo.app.improve.chat.utils.MyEaseUser;
import cn.com.ralrezo.app.improve.detail.activities.StudentDetailActivity;
import cn.com.ralrezo.app.improve.main.MainActivity;
import cn.com.ralrezo.app.improve.main.tabs.MsgFragement;
import cn.com.ralrezo.app.ui.LoginActivity;

/** Chat: the 消息 tab's conversations, the chat screen, and the 私信 button of a student page. */
public class ChatTest extends JobTest {

    @Test
    public void conversationsShowTheirContactsAndOpenTheChatWhereAReplyIsSent() {
        UserV2 me = loginAs("13900180001");
        // Chat user names are "u" followed by the user id, as "u2" is user 2.
        String mine = "u" + me.getId();
        // Both messages are sent before the screen exists, so they must appear in the list's first
        // load; the one sent second is expected in the first row.
        sendAs("admin", mine, "欢迎加入");
        sendAs("u2", mine, "你好，我是清远");
        chatLogin(me);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        final ListView list = showConversations(main);
        waitFor("conversations", () -> list.getChildCount() >= 2);
        // While the chat is connected, the 消息 tab shows no dot.
        assertEquals(View.GONE, dot(main, MainActivity.TAB_MSG).getVisibility());
        // newest first, under the contacts' names of the server ("admin" is user 1)
        assertTrue(texts(list.getChildAt(0)), texts(list.getChildAt(0)).contains("林清远 你好，我是清远"));
        assertTrue(texts(list.getChildAt(1)), texts(list.getChildAt(1)).contains("官方小助手 欢迎加入"));
        // The contact data for u2 is cached under its chat name, and its avatar must equal that of
        // user 2 in the store.
        MyEaseUser contact = (MyEaseUser) CacheManager.readObject(app, "u2");
        synchronized (server.store()) {
            assertEquals(server.store().users.get(2).get("avatar").getAsString(), contact.getAvatar());
        }

        list.performItemClick(list.getChildAt(0), 0, 0);
        // The main screen is paused and stopped as the chat opens, so it can be restarted and
        // checked afterwards.
        controller.pause().stop();
        ChatActivity chat = startNext(ChatActivity.class);
        assertEquals("u2", chat.getIntent().getStringExtra(ChatActivity.EXTRA_CONVERSATION_ID));
        ListView messages = (ListView) chat.findViewById(R.id.scr_chat_list);
        // The message list shows the sender's name from the server and the received text.
        assertTrue(texts(messages).contains("林清远"));
        assertTrue(texts(messages).contains("你好，我是清远"));
        ((EditText) chat.findViewById(R.id.scr_chat_input)).setText("你好，清远");
        chat.findViewById(R.id.scr_chat_send).performClick();
        idle(100);
        assertTrue(texts(messages).contains("你好，清远"));
        chat.finish();

        // Back on the main screen, the conversation with u2 must now show the reply as its latest
        // message.
        controller.restart().start().resume();
        waitFor("reply listed", () -> texts(list).contains("林清远 你好，清远"));
        // Logging in as u2 reads the conversation from the other side: its last message must be
        // the reply, so it was really sent and not only shown.
        EMClient.getInstance().login("u2", "ralrezo", null);
        EMMessage last = EMClient.getInstance().chatManager().getConversation(mine, null, false).getLastMessage();
        assertEquals("你好，清远", ((EMTextMessageBody) last.getBody()).getMessage());
    }

    @Test
    public void chatTabIsMarkedWhileTheChatIsNotConnectedUntilANewLogin() {
        loginAs("13900180002");
        // Logging the chat out before the screen starts leaves the client disconnected, which the
        // tab marks with its dot.
        EMClient.getInstance().logout(true, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showConversations(main);
        assertEquals(View.VISIBLE, dot(main, MainActivity.TAB_MSG).getVisibility());

        // Logging in again through LoginActivity must reconnect the chat and hide the dot on the
        // main screen that is still open.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.scr_login_phone)).setText("13900180002");
        ((EditText) login.findViewById(R.id.scr_login_password)).setText("123456");
        login.findViewById(R.id.scr_login_submit).performClick();
        waitFor("login", () -> login.isFinishing());
        assertTrue(EMClient.getInstance().isConnected());
        assertEquals(View.GONE, dot(main, MainActivity.TAB_MSG).getVisibility());
    }

    @Test
    public void studentPageMessageButtonOpensTheChatAfterTheAppStartsAgain() {
        loginAs("13900180003");
        // a new process: the chat's session is gone, the saved login starts a new AppContext
        EMClient.getInstance().logout(true, null);
        // attachBaseContext is protected, so it is called by reflection to give the new AppContext
        // the app's base context before onCreate runs.
        AppContext again = new AppContext();
        ReflectionHelpers.callInstanceMethod(BaseApplication.class, again, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        again.onCreate();
        final StudentDetailActivity page = Robolectric.buildActivity(StudentDetailActivity.class,
                new Intent(app, StudentDetailActivity.class).putExtra("id", 2L)).setup().get();
        waitFor("student shown", () -> texts(page.getWindow().getDecorView()).contains("林清远"));
        page.findViewById(R.id.btn_msg).performClick();
        Intent chat = nextStarted(ChatActivity.class);
        // The 私信 button opens a single chat with u2.
        assertEquals("u2", chat.getStringExtra(ChatActivity.EXTRA_CONVERSATION_ID));
        assertEquals(ChatActivity.CHAT_TYPE_SINGLE, chat.getIntExtra(ChatActivity.EXTRA_CHAT_TYPE, 0));
        // The new AppContext must count as logged in from the saved login alone.
        assertTrue(again.isLogin());
    }

    // ------------------------------------------------------------------ helpers

    /** A text from one chat user to another, sent on the chat stand-in. */
    private static void sendAs(String from, String to, String text) {
        // Sending needs the sender logged in, so each call replaces the client's current user;
        // every chat login in this file uses the same password.
        EMClient.getInstance().login(from, "ralrezo", null);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, to));
    }

    private static View dot(MainActivity main, int tab) {
        // The dot lives in the custom view of the tab at that index.
        return ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(tab).getCustomView().findViewById(R.id.tab_dot);
    }

    /** Selects the 消息 tab and answers the conversation list (once MsgFragement has added it). */
    private ListView showConversations(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(MainActivity.TAB_MSG).select();
        // A one-element array lets the lambda below read the fragment found in the loop; if
        // several MsgFragement instances are present, the last one is used.
        final MsgFragement[] tab = new MsgFragement[1];
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragement) {
                tab[0] = (MsgFragement) f;
            }
        }
        // The conversation list's view does not exist until the tab has been shown, so it is
        // awaited.
        waitFor("conversation list", () -> tab[0].chatListFragment.getView() != null);
        // The first ListView found in that view is taken as the conversation list.
        return find(tab[0].chatListFragment.getView(), ListView.class);
    }

    /**
     * Depth-first: the view itself is checked first, then each child in order; null when no view
     * of that type is in the tree.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown in a view, joined by spaces. */
    private static String texts(View view) {
        // A TextView, EditText and Button included, ends the walk with its text and a space, so
        // adjacent texts such as a name and a message read as "name message ".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        // Views that are neither text nor groups add nothing, and a group with no text below it
        // gives an empty string.
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
