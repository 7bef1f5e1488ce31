/*
 * Shows contact details in four text views bound from the layout. On Android versions above
 * Honeycomb, a long press on any of them copies that view's current text to the system clipboard
 * and shows a toast naming what was copied. One ClipboardManager, fetched once in initView, is
 * shared by all four listeners. initData and onClick do nothing here.
 */
package cn.com.ralrezo.app.improve.general.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.base.BaseActivity;

public class ContactOurActivity extends BaseActivity{
    /**
     * This starts the screen with a plain intent and no extras.
     */
    public static void lanuch(Context mContext){
        Intent intent = new Intent(mContext,ContactOurActivity.class);
        mContext.startActivity(intent);
    }


    @Bind(R.id.tv_wechat)
    TextView tv_wechat;
    @Bind(R.id.tv_qq)
    TextView tv_qq;
    @Bind(R.id.tv_email)
    TextView tv_email;
    @Bind(R.id.tv_wx)
    TextView tv_wx;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_our;
    }

    @Override
    protected boolean hasBackButton() {
        // Returning true asks the base activity to show a back button.
        return true;
    }

    @Override
    public void initView() {
        // The check is strictly greater than Honeycomb, so on Honeycomb itself and earlier no
        // long-press copying is attached.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB) {
            // One clipboard instance is captured and shared by all four listeners.
            final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            tv_wechat.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The text is read at press time, so whatever the view shows then is what gets
                    // copied.
                    ClipData clip = ClipData.newPlainText("wechat",tv_wechat.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    AppContext.showToast("微信已复制到剪切板");
                    // Returning true consumes the long press, so no further long-click handling
                    // runs.
                    return true;
                }
            });
            tv_qq.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipData clip = ClipData.newPlainText("qq",tv_qq.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    AppContext.showToast("QQ已复制到剪切板");
                    return true;
                }
            });
            tv_email.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipData clip = ClipData.newPlainText("email",tv_email.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    AppContext.showToast("邮箱已复制到剪切板");
                    return true;
                }
            });
            // The wx view gets the same copy behaviour, with its own toast text.
            tv_wx.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipData clip = ClipData.newPlainText("wx",tv_wx.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    AppContext.showToast("微信公众号已复制到剪切板");
                    return true;
                }
            });
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
