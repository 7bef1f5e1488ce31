package cn.com.ralrezo.app.emoji;

import java.io.Serializable;

/**
 * One emoji of the emoji keyboard: its picture, its code and the name written into text between
 * {@link KJEmojiConfig#flag_Start} and {@link KJEmojiConfig#flag_End} (e.g. "[smile]").
 */
public class Emojicon implements Serializable {

    private int resId;
    private int value;
    private String remote;

    public Emojicon() {
    }

    public Emojicon(int resId, int value, String remote) {
        this.resId = resId;
        this.value = value;
        this.remote = remote;
    }

    /** The drawable of the emoji. */
    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /** The emoji's code. */
    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /** The emoji's name. */
    public String getRemote() {
        return remote;
    }

    public void setRemote(String remote) {
        this.remote = remote;
    }

    /** The emoji as it is written into text, e.g. "[smile]". */
    public String toText() {
        return KJEmojiConfig.flag_Start + remote + KJEmojiConfig.flag_End;
    }

    /** Whether this is the keyboard's delete key rather than an emoji. */
    public boolean isDeleteKey() {
        return resId == KJEmojiConfig.DELETE_EMOJI_ID;
    }
}
