// Stand-in for AgentWeb (com.just.agentweb), which no registry serves.
package com.just.agentweb;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A WebView put into a parent ViewGroup (without a progress line), built with
 * {@code AgentWeb.with(fragment).setAgentWebParent(parent, layoutParams).useDefaultIndicator(color)
 * .createAgentWeb().ready().go(url)}; content is loaded through {@link #getUrlLoader()}.
 */
public class AgentWeb implements IUrlLoader {

    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public IUrlLoader getUrlLoader() {
        return this;
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /** The steps of the building chain. */
    public static final class Builder {
        private final Fragment fragment;
        private AgentWeb agentWeb;

        private Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /** Creates the WebView and adds it to the parent. */
        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            WebView webView = new WebView(fragment.getActivity());
            parent.addView(webView, layoutParams);
            agentWeb = new AgentWeb(webView);
            return this;
        }

        /**
         * The colour is ignored and no indicator is drawn, unlike AgentWeb, which shows a progress
         * bar in this colour while a page loads.
         */
        public Builder useDefaultIndicator(int color) {
            return this;
        }

        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        /** Loads the first page (nothing for a null url). */
        public AgentWeb go(String url) {
            if (url != null) {
                agentWeb.loadUrl(url);
            }
            return agentWeb;
        }
    }
}
