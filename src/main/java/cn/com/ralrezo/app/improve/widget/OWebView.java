package cn.com.ralrezo.app.improve.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView for the HTML parts of a detail page (introductions, descriptions): it shows the HTML
 * in a plain, phone-sized template, opens tapped links in the browser, and reports when the body
 * is shown.
 */
public class OWebView extends WebView {

    private Runnable mFinishCallback;

    public OWebView(Context context) {
        this(context, null);
    }

    public OWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public OWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        // Script stays off, so only the HTML and its pictures render.
        settings.setJavaScriptEnabled(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading an empty link itself.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Needed because the view's context need not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always true: a tapped link never replaces the content of this view.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Both this and the post in loadDetailDataAsync call runFinishCallback. The field
                // is cleared on the first call, so the callback runs at most once.
                runFinishCallback();
            }
        });
    }

    /**
     * Shows an HTML body; {@code finishCallback} (may be null) runs once, when the body is shown.
     * An empty body shows nothing and still reports.
     */
    public void loadDetailDataAsync(final String content, Runnable finishCallback) {
        // A new load replaces a callback the previous load has not run yet.
        mFinishCallback = finishCallback;
        final String html = buildHtml(content);
        post(new Runnable() {
            @Override
            public void run() {
                loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                // the body is local data: once it is handed over it counts as shown, even where
                // no page-finished event comes
                post(new Runnable() {
                    @Override
                    public void run() {
                        runFinishCallback();
                    }
                });
            }
        });
    }

    private void runFinishCallback() {
        // The callback is taken and cleared before it runs, so a call made during it cannot run it
        // again.
        Runnable callback = mFinishCallback;
        mFinishCallback = null;
        if (callback != null) {
            callback.run();
        }
    }

    private static String buildHtml(String body) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">")
                .append("<style>body{margin:0;padding:0 4px;color:#333333;font-size:15px;line-height:1.6;word-wrap:break-word;}")
                .append("img{max-width:100%;height:auto;}p{margin:0 0 8px 0;}</style></head><body>");
        if (!TextUtils.isEmpty(body)) {
            String trimmed = body.trim();
            // Text that starts with "<" and contains ">" is inserted as HTML. Anything else is
            // escaped, with newlines turned into breaks, e.g. "a\nb" becomes "a<br/>b".
            boolean isHtml = trimmed.startsWith("<") && trimmed.contains(">");
            sb.append(isHtml ? trimmed : TextUtils.htmlEncode(trimmed).replace("\n", "<br/>"));
        }
        sb.append("</body></html>");
        return sb.toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropped on detach, so a late page-finished event or pending post does nothing.
        mFinishCallback = null;
        super.onDetachedFromWindow();
    }
}
