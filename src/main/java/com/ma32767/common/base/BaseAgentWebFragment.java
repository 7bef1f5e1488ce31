package com.ma32767.common.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.just.agentweb.AgentWeb;

/**
 * A fragment showing a web page through AgentWeb: once the view is created, the web view is put
 * into {@link #getAgentWebParent()} and {@link #getUrl()} (if any) is loaded. Subclasses load
 * other pages or HTML through {@code mAgentWeb.getUrlLoader()}.
 */
public abstract class BaseAgentWebFragment extends Fragment {
    protected AgentWeb mAgentWeb;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The container from getAgentWebParent must already be in the created view. A new AgentWeb
        // is built each time the view is created.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getIndicatorColor())
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    /** The container the web view is added to. */
    @NonNull
    protected abstract ViewGroup getAgentWebParent();

    /** The colour of the loading progress bar. */
    protected abstract int getIndicatorColor();

    /** The page loaded first; null loads nothing. */
    @Nullable
    protected abstract String getUrl();
}
