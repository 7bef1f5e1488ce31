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
 * into {@link #getAgentWebParent()} with a progress bar of {@link #getIndicatorColor()}, and
 * {@link #getUrl()} (if any) is loaded. Subclasses load other pages or HTML through
 * {@code mAgentWeb.getUrlLoader()}. The web view follows the fragment's resume, pause and
 * destruction.
 */
public abstract class BaseAgentWebFragment extends Fragment {
    protected AgentWeb mAgentWeb;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AgentWeb.IndicatorBuilder indicator = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int color = getIndicatorColor();
        mAgentWeb = (color == -1 ? indicator.useDefaultIndicator() : indicator.useDefaultIndicator(color))
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    /** The container the web view is added to. */
    @NonNull
    protected abstract ViewGroup getAgentWebParent();

    /** The colour of the loading progress bar; -1 for the library's default. */
    protected int getIndicatorColor() {
        return -1;
    }

    /** The page loaded first; null loads nothing. */
    @Nullable
    protected String getUrl() {
        return null;
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }
}
