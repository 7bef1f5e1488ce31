/*
 * Supplies the layout and web container for a fragment built on BaseAgentWebFragment. onCreateView
 * inflates the layout and keeps its root, and getAgentWebParent finds the container inside that
 * root by id. A subclass that overrides getLayoutId must also override getAgentWebParentId if the
 * new layout uses a different container id.
 */
package com.ma32767.common.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ma32767.common.R;

public abstract class BaseWebFragment extends BaseAgentWebFragment {

    private ViewGroup mViewGroup;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewGroup = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        return mViewGroup;
    }

    @Override
    @NonNull
    protected ViewGroup getAgentWebParent() {
        // Works only after onCreateView has run; before that mViewGroup is null.
        return (ViewGroup) mViewGroup.findViewById(getAgentWebParentId());
    }

    protected int getLayoutId() {
        return R.layout.fra_agentweb;
    }

    protected int getAgentWebParentId() {
        return R.id.fra_agentweb;
    }

    @Override
    protected int getIndicatorColor() {

        return ContextCompat.getColor(getContext(), R.color.web_progress_bar);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


}
