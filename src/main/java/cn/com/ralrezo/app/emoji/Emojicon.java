package cn.com.ralrezo.app.emoji;

/**
 * One emoji of the emoji keyboard, as {@link OnEmojiClickListener} hands it over.
 */
public class Emojicon {
}
