package cn.com.ralrezo.app.improve.chat.utils;

import com.hyphenate.easeui.domain.EaseUser;

import java.io.ObjectInputStream;
import java.io.InvalidObjectException;
import java.io.Serializable;

/**
 * The profile of a chat user (name "u" + user id) as the conversation list shows it: nickname,
 * avatar and whether the user is an authenticated student (authType 1). Kept in the object cache
 * under its user name, so it is Serializable; it is written as a small proxy of its four values and
 * rebuilt through the constructor, whatever the chat library's own class keeps.
 */
public class MyEaseUser extends EaseUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private int authType;

    public MyEaseUser(String username, String nick, String avatar) {
        // authType 0: not an authenticated student.
        this(username, nick, avatar, 0);
    }

    public MyEaseUser(String username, String nick, String avatar, int authType) {
        super(username);
        setNickname(nick);
        setAvatar(avatar);
        this.authType = authType;
    }

    /**
     * The stream gets a SerialForm instead of this object, so only these four values are written.
     */
    private Object writeReplace() {
        return new SerialForm(getUsername(), getNickname(), getAvatar(), authType);
    }

    /**
     * A stream holding a MyEaseUser itself is refused, so every instance read back comes through
     * the constructor.
     */
    private void readObject(ObjectInputStream in) throws InvalidObjectException {
        throw new InvalidObjectException("MyEaseUser is read through its serial form");
    }

    /**
     * What the cache stores of a MyEaseUser.
     */
    private static class SerialForm implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String username;
        private final String nickname;
        private final String avatar;
        private final int authType;

        SerialForm(String username, String nickname, String avatar, int authType) {
            this.username = username;
            this.nickname = nickname;
            this.avatar = avatar;
            this.authType = authType;
        }

        /**
         * Turns the read proxy back into a MyEaseUser, setting nickname and avatar through the
         * setters.
         */
        private Object readResolve() {
            return new MyEaseUser(username, nickname, avatar, authType);
        }
    }
}
