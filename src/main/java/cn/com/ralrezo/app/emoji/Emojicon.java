package cn.com.ralrezo.app.emoji;

/**
 * One emoji of the emoji keyboard; only {@link OnEmojiClickListener} names it, and nothing calls that.
 */
public class Emojicon {
}
