// Stand-in for EaseUI's user (com.hyphenate.easeui.domain.EaseUser); EaseUI was never published to a registry.
package com.hyphenate.easeui.domain;

import java.io.Serializable;

/** A chat user: the chat user name plus the nickname and avatar URL shown for it. Serializable so it can be cached. */
public class EaseUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return nickname == null ? username : nickname;
    }
}
