/*
 * Holds a presenter's model, view and subscription manager; setMV stores the model and view, then
 * calls onStart.
 */
package com.ma32767.common.base;

import android.app.Activity;

import com.ma32767.common.baserx.RxManager;

public abstract class BasePresenter<T, E> {
    public T mModel;

    public Activity mContext;

    public E mView;

    public RxManager mRxManager = new RxManager();

    public void setMV(T m, E v) {
        this.mView = v;
        this.mModel = m;
        // Runs after both fields are set, so onStart overrides can use them.
        this.onStart();
    }

    /**
     * 在 setMV 设置 Model 与 View 之后调用
     */
    public void onStart() {
    }

    /**
     * 清除所有订阅
     */
    public void onDestroy() {
        mRxManager.clear();
    }
}
