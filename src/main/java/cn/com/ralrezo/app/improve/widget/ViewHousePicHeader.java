package cn.com.ralrezo.app.improve.widget;

import android.content.Context;

/**
 * The pictures of a house listing at the top of its detail page.
 */
public class ViewHousePicHeader extends PicturePagerView {

    public ViewHousePicHeader(Context context) {
        // There is no (Context, AttributeSet) constructor, so this header can only be built in
        // code, not inflated from a layout.
        super(context, null);
    }
}
