package cn.com.ralrezo.app.emoji;

import android.text.Editable;

/**
 * 监听发送按钮、Emoji按钮点击事件
 */

public interface OnSendClickListener {

	/**
	 * 发送按钮点击事件
	 */
	void onClickSendButton(Editable content);

    /**
     * Emoji按钮点击事件
     */
    void onClickFlagButton();
    
    
}
