// Stand-in for AgentWeb (com.just.agentweb), which no registry serves.
package com.just.agentweb;

/** Loads content into the AgentWeb's WebView. */
public interface IUrlLoader {
    void loadUrl(String url);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);
}
