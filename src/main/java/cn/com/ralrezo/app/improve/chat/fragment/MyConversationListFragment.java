/*
 * Conversation-list fragment that inherits EaseConversationListFragment behaviour unchanged.
 */
package cn.com.ralrezo.app.improve.chat.fragment;

import com.hyphenate.easeui.ui.EaseConversationListFragment;

public class MyConversationListFragment extends EaseConversationListFragment {
}
