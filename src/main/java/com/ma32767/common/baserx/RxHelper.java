package com.ma32767.common.baserx;

import android.text.TextUtils;

import com.ma32767.common.basebean.BaseRespose;
import com.ma32767.common.commonutils.MsgUtil;
import com.ma32767.common.commonutils.ToastUitl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Unwraps the {@link BaseRespose} envelope of a Retrofit answer: on code "0" it emits the result,
 * otherwise it fails with a {@link ServerException} whose message is translated through
 * msg.properties and whose errorCode is the server's code (e.g. "104": log in again). The work runs
 * on the io pool and is delivered on the main thread.
 */
public class RxHelper {

    /** For writes: a non-empty success message of the server is shown as a short toast. */
    public static <T> Observable.Transformer<BaseRespose<T>, T> handleResult() {
        return handleResult(true);
    }

    /**
     * @param showSuccessMessage when true and the call succeeded with a non-empty message, the
     *                           (translated) message is shown as a short toast; reads pass false.
     */
    public static <T> Observable.Transformer<BaseRespose<T>, T> handleResult(final boolean showSuccessMessage) {
        return new Observable.Transformer<BaseRespose<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseRespose<T>> observable) {
                return observable.flatMap(new Func1<BaseRespose<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BaseRespose<T> respose) {
                        if (respose == null) {
                            // A missing envelope fails with an empty errorCode.
                            return Observable.error(new ServerException("服务器无响应", ""));
                        }
                        if (!respose.success()) {
                            // A null code becomes "", so errorCode is never null.
                            return Observable.error(new ServerException(translate(respose.message),
                                    respose.code == null ? "" : respose.code));
                        }
                        // A successful answer emits its result even when that result is null,
                        // which RxJava 1 allows.
                        Observable<T> item = Observable.just(respose.result);
                        if (showSuccessMessage && !TextUtils.isEmpty(respose.message)) {
                            final String text = translate(respose.message);
                            // The toast must be shown on the main thread, so the switch comes
                            // before doOnNext.
                            item = item.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<T>() {
                                @Override
                                public void call(T t) {
                                    ToastUitl.showShort(text);
                                }
                            });
                        }
                        return item;
                    }
                }).compose(RxSchedulers.<T>io_main());
            }
        };
    }

    /** The user-visible text of a server message: its msg.properties translation, else itself. */
    static String translate(String message) {
        // A null or empty message gives "" without looking it up.
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        return MsgUtil.getInstance().getMsgIncludeError(message);
    }
}
