package cn.com.ralrezo.app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralrezo.app.AppContext;
import cn.com.ralrezo.app.R;
import cn.com.ralrezo.app.util.StringUtils;

import com.bumptech.glide.Glide;

/**
 * Share sheet of a page: shows what is shared, hands title, summary and link to the system share
 * chooser, or copies the link to the clipboard.
 */
public class ShareDialog extends AppCompatDialog implements View.OnClickListener {
    private final Activity mActivity;
    private String mTitle = "";
    private String mSummary = "";
    private String mUrl = "";
    private String mImageUrl;
    private Bitmap mBitmap;
    private boolean mCreated;

    public ShareDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_dialog_share);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.scr_share_system).setOnClickListener(this);
        findViewById(R.id.scr_share_copy).setOnClickListener(this);
        findViewById(R.id.scr_share_cancel).setOnClickListener(this);
        mCreated = true;
        bindInfo();
    }

    /**
     * What to share. Any argument may be null; the bitmap (or, without one, the image URL) is
     * shown as a preview.
     */
    public void setShareInfo(String title, String summary, String url, String imageUrl, Bitmap bitmap) {
        mTitle = title == null ? "" : title;
        mSummary = summary == null ? "" : summary;
        mUrl = url == null ? "" : url;
        mImageUrl = imageUrl;
        mBitmap = bitmap;
        if (mCreated) {
            bindInfo();
        }
    }

    private void bindInfo() {
        ((TextView) findViewById(R.id.scr_share_title)).setText(mTitle);
        ((TextView) findViewById(R.id.scr_share_summary)).setText(mSummary);
        ((TextView) findViewById(R.id.scr_share_url)).setText(mUrl);
        ImageView image = (ImageView) findViewById(R.id.scr_share_image);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            image.setVisibility(View.VISIBLE);
            image.setImageBitmap(mBitmap);
        } else if (StringUtils.isNotNullOrEmpty(mImageUrl)) {
            image.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(mImageUrl).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /** The text handed to other apps: title, summary and link, one per line. */
    public String getShareText() {
        StringBuilder sb = new StringBuilder(mTitle);
        if (mSummary.length() > 0) {
            sb.append('\n').append(mSummary);
        }
        if (mUrl.length() > 0) {
            sb.append('\n').append(mUrl);
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scr_share_system) {
            shareToSystem();
            dismiss();
        } else if (id == R.id.scr_share_copy) {
            copyLink();
            dismiss();
        } else if (id == R.id.scr_share_cancel) {
            dismiss();
        }
    }

    private void shareToSystem() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        send.putExtra(Intent.EXTRA_TEXT, getShareText());
        try {
            mActivity.startActivity(Intent.createChooser(send, "分享到"));
        } catch (ActivityNotFoundException e) {
            AppContext.showToastShort("没有可以分享的应用");
        }
    }

    private void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = mUrl.length() > 0 ? mUrl : getShareText();
        clipboard.setPrimaryClip(ClipData.newPlainText(mTitle, text));
        AppContext.showToastShort("链接已复制");
    }
}
