package cn.com.ralrezo.app.emoji;

import android.view.View;

/**
 * 监听点击Emoji，删除Emoji事件
 */

public interface OnEmojiClickListener {

    /**
     * 点击回调
     */
    void onEmojiClick(Emojicon emojicon);
    
    /**
     * 删除按钮点击事件
     */
    void onDeleteButtonClick(View deletePosition);
    
    
}
