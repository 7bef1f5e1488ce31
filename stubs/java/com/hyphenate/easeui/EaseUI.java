// Stand-in for EaseUI's entry point (com.hyphenate.easeui.EaseUI); EaseUI was never published to a registry.
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * Holds the app's user profile provider: EaseUI's lists ask it for the nickname and avatar of a
 * chat user name (as EaseUserUtils does) and show the name itself when it answers null.
 */
public class EaseUI {

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static final EaseUI INSTANCE = new EaseUI();
    private volatile EaseUserProfileProvider userProvider;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /** The profile of username from the provider, or null. */
    public static EaseUser getUserInfo(String username) {
        EaseUserProfileProvider provider = INSTANCE.userProvider;
        return provider == null || username == null ? null : provider.getUser(username);
    }
}
