/*
 * A web fragment that reports its starting URL through getUrl, read from the URL_STR argument, and
 * can later load another URL or an HTML string. The factories create it with no arguments, with a
 * given Bundle, or with a Bundle holding just the URL. The progress indicator is made transparent.
 */
package com.ma32767.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.ma32767.common.R;

public class ShowHtmlFragment extends BaseWebFragment {

    public static final String URL_STR = "url_str";

    public static ShowHtmlFragment getInstance() {
        return new ShowHtmlFragment();
    }

    public static ShowHtmlFragment getInstance(Bundle bundle) {
        ShowHtmlFragment temp = new ShowHtmlFragment();
        temp.setArguments(bundle);
        return temp;
    }

    public static ShowHtmlFragment getInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(URL_STR, url);
        ShowHtmlFragment temp = new ShowHtmlFragment();
        temp.setArguments(bundle);
        return temp;
    }


    @Override
    protected int getIndicatorColor() {
        return ContextCompat.getColor(getContext(), R.color.transparent);
    }


    public void showHtml(String data) {
        // Passes null for the base and history URLs and renders the string as UTF-8 HTML.
        mAgentWeb.getUrlLoader().loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    public void showUrl(String url) {
        mAgentWeb.getUrlLoader().loadUrl(url);
    }


    @Override
    @Nullable
    protected String getUrl() {
        String urlStr = null;
        // With no arguments set, getArguments returns null and the catch leaves the URL null; a
        // Bundle without URL_STR also yields null.
        try {
            urlStr = this.getArguments().getString(URL_STR);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return urlStr;
    }

}
