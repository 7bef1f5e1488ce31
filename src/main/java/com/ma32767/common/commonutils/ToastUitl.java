/*
 * Shows short toasts on the application context: plain text, or a centred column of the current
 * skin's icon above the text.
 */
package com.ma32767.common.commonutils;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ma32767.common.baseapp.BaseApplication;
import com.zhy.changeskin.SkinManager;

public class ToastUitl {

    public static void showShort(String msg) {
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** A toast with the skin's icon of that name above the text. */
    public static void showToastWithImg(String text, String skinIconName) {
        BaseApplication app = BaseApplication.getAppContext();
        // makeText supplies duration and context; its default view is replaced at setView below.
        Toast toast = Toast.makeText(app, text, Toast.LENGTH_SHORT);
        LinearLayout layout = new LinearLayout(app);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Without a skin resource manager, or with no drawable of that name, the toast shows the
        // text alone.
        Drawable icon = SkinManager.getInstance().getResourceManager() == null ? null
                : SkinManager.getInstance().getResourceManager().getDrawableByName(skinIconName);
        if (icon != null) {
            ImageView iv = new ImageView(app);
            iv.setImageDrawable(icon);
            layout.addView(iv);
        }
        TextView tv = new TextView(app);
        tv.setText(text);
        layout.addView(tv);
        toast.setView(layout);
        // Centre of the screen with zero offsets, in place of the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
