/*
 * Base Rx subscriber for network calls that wraps a request in a loading dialog and turns failures
 * into toast messages. Every constructor feeds the six-argument one, which sets the dialog text
 * and whether the dialog shows, unsubscribes, finishes the page and can be cancelled. onStart
 * shows the dialog and onCompleted or onError dismisses it. Subclasses supply _onNext and may
 * override _onError. showDialog and hideDialog are read both at start and at termination, so
 * toggling them after subscribing can leave a dialog up or dismiss one that was never shown.
 */
package com.ma32767.common.baserx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ma32767.common.R;
import com.ma32767.common.baseapp.BaseApplication;
import com.ma32767.common.commonutils.NetWorkUtils;
import com.ma32767.common.commonutils.ToastUitl;
import com.ma32767.common.commonwidget.LoadingDialog;

import rx.Subscriber;

//网络回调扩展类
public abstract class RxSubscriber<T> extends Subscriber<T> {
    private Context mContext;
    private boolean showDialog = true;          //是否显示dialog
    private String msg;              //dialog的提示信息
    private boolean unsubscribe = false;        //是否取消订阅
    private boolean finish = false;             //是否完成退出
    private boolean cancelable = true;          //是否取消掉dialog网络请求

    public void showDialog(){
        this.showDialog = true;
    }

    public void hideDialog() {
        this.showDialog = false;
    }


    public RxSubscriber(Context context) {
        // The default loading text comes from BaseApplication, so these constructors need the
        // application to be created first.
        this(context, BaseApplication.getAppContext().getString(R.string.loading), true, false, false, true);
    }

    public RxSubscriber(boolean finish, Context context) {
        this(context, BaseApplication.getAppContext().getString(R.string.loading), true, false, finish, true);
    }

    public RxSubscriber(boolean finish, boolean showDialog, Context context) {
        this(context, BaseApplication.getAppContext().getString(R.string.loading), showDialog, false, finish, true);
    }

    public RxSubscriber(Context context, boolean showDialog) {
        this(context, BaseApplication.getAppContext().getString(R.string.loading), showDialog, false, false, true);
    }

    public RxSubscriber(Context context, boolean showDialog, boolean unsubscribe) {
        this(context, BaseApplication.getAppContext().getString(R.string.loading), showDialog, unsubscribe, false, true);
    }

    public RxSubscriber(Context context, String msg, boolean showDialog) {
        this(context, msg, showDialog, false, false, true);
    }

    public RxSubscriber(boolean cancelable, Context context, String msg) {
        // Always shows the dialog and passes unsubscribe=true and finish=true; only cancelable is
        // chosen by the caller.
        this(context, msg, true, true, true, cancelable);
    }

    public RxSubscriber(Context context, String msg, boolean showDialog, boolean unsubscribe, boolean finish, boolean cancelable) {
        this.mContext = context;
        this.msg = msg;
        this.showDialog = showDialog;
        this.unsubscribe = unsubscribe;
        this.finish = finish;
        this.cancelable = cancelable;
    }


    //网络请求完成
    @Override
    public void onCompleted() {

        // On success the no-network toast still appears when connectivity is gone at completion
        // time.
        if (showDialog)
            LoadingDialog.dismissDialogForLoading();
        if (!NetWorkUtils.isNetConnected(BaseApplication.getAppContext())) {
            ToastUitl.showToastWithImg(BaseApplication.getAppContext().getString(R.string.no_net), "skin_ic_wifi_off");//断网了

        }
    }

    //网络请求前
    @Override
    public void onStart() {
        super.onStart();
        if (showDialog){
            try {
                // The cast needs an Activity Context. Any other Context throws ClassCastException,
                // which is caught so the request still runs without a dialog. The subscriber
                // itself is passed only when unsubscribe is set.
                LoadingDialog.showDialogForLoading((Activity) mContext, msg, cancelable,
                        unsubscribe ? this : null, finish);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    //网络请求成功返回真正的实体msg实体bean
    @Override
    public void onNext(T t) {
        _onNext(t);      //回调
    }

    //网络请求失败
    @Override
    public void onError(Throwable e) {
        if (showDialog)
            LoadingDialog.dismissDialogForLoading();

        e.printStackTrace();
        // Order matters: a lost connection is reported first even when e is a ServerException.
        // Server errors show their own message, and anything else gets the generic network-error
        // text.
        if (!NetWorkUtils.isNetConnected(BaseApplication.getAppContext())) {
            _onError(BaseApplication.getAppContext().getString(R.string.no_net), "skin_ic_wifi_off");              //断网了
        } else if (e instanceof ServerException) {
            _onError(e.getMessage(), "skin_ic_wrong");
            // For this one error code, after the toast, a login screen is started by explicit
            // class name, so mContext must be able to start activities.
            if ("104".equals(((ServerException) e).errorCode)) {
                Intent intent = new Intent();
                //跳转到登录Activity
                intent.setClassName("cn.com.ralrezo.app","cn.com.ralrezo.app.ui.LoginActivity");
                mContext.startActivity(intent);
            }
        } else {
            _onError(BaseApplication.getAppContext().getString(R.string.net_error), "skin_ic_wrong");              //网络请求异常
        }
    }

    protected abstract void _onNext(T t);

    /**
     * By default shows a toast with the given skin icon name; override to report errors another
     * way.
     */
    protected void _onError(String message, String iconName) {
        ToastUitl.showToastWithImg(message, iconName);
    }
}
