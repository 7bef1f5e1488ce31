/*
 * Holds fixed emoji settings: the delete icon id, twenty emojis per page laid out in seven
 * columns, and the bracket markers around emoji text.
 */
package cn.com.ralrezo.app.emoji;

import cn.com.ralrezo.app.R;

/**
 * Emoji配置信息
 */

public class KJEmojiConfig {
	/**
	 * 删除自定义Emoji标识
	 */
	public final static int DELETE_EMOJI_ID = R.mipmap.btn_del;
	
	/**
	 * 每页展示的Emoji个数
	 */
	public final static int COUNT_IN_PAGE = 20;
	
	/**
	 * Emoji一行所显示的列数
	 */
	public final static int COLUMNS = 7;
	
	/**
	 * Emoji在文本中标识
	 */
	public final static String flag_Start = "[";
	public final static String flag_End = "]";
}
