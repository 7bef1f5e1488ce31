// Stand-in for AgentWeb (com.just.agentweb), which no registry serves.
package com.just.agentweb;

/** Forwards the host's life cycle to the AgentWeb's WebView. */
public interface WebLifeCycle {
    void onResume();

    void onPause();

    /** Stops loading, detaches the WebView from its parent and destroys it. */
    void onDestroy();
}
