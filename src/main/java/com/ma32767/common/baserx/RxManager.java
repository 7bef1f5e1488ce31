/*
 * Ties a screen's Rx work to its lifetime. add gathers subscriptions in one CompositeSubscription,
 * on registers RxBus listeners and remembers them, and clear ends all subscriptions and
 * unregisters every listener. After clear, the manager can be used again.
 */
package com.ma32767.common.baserx;

import com.ma32767.common.commonwidget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds a screen's subscriptions, to be cleared together, and its RxBus listeners.
 */
public class RxManager {
    private final RxBus mRxBus = RxBus.getInstance();
    private final Map<String, Observable<?>> mObservables = new HashMap<>();
    private final Map<String, Subscription> mTagged = new HashMap<>();
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /** Listens for events posted under eventName; delivered on the main thread. */
    public <T> void on(String eventName, Action1<T> action1) {
        Observable<T> observable = mRxBus.register(eventName);
        // The identity hash in the key lets several listeners of one event coexist. clear cuts the
        // key at the last '#', so "refresh#123" gives "refresh".
        mObservables.put(eventName + "#" + System.identityHashCode(observable), observable);
        add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(action1, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    public void add(Subscription m) {
        // An unsubscribed composite ends whatever is added to it, so after clear a fresh one is
        // made.
        if (mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(m);
    }

    /** Adds under a tag; with replace, the earlier subscription of that tag is ended first. */
    public void add(String tag, boolean replace, Subscription m) {
        Subscription old = mTagged.get(tag);
        // CompositeSubscription.remove also unsubscribes, so replacing ends the earlier
        // subscription of that tag.
        if (replace && old != null) {
            remove(old);
        }
        mTagged.put(tag, m);
        add(m);
    }

    public void remove(Subscription m) {
        if (m != null) {
            mCompositeSubscription.remove(m);
        }
    }

    public void removeAndDismissDialog(Subscription m) {
        remove(m);
        // Ends the subscription and closes the shared loading dialog.
        LoadingDialog.dismissDialogForLoading();
    }

    public void clear() {
        mCompositeSubscription.unsubscribe();
        mTagged.clear();
        for (Map.Entry<String, Observable<?>> entry : mObservables.entrySet()) {
            String key = entry.getKey();
            mRxBus.unregister(key.substring(0, key.lastIndexOf('#')), entry.getValue());
        }
        mObservables.clear();
    }

    public void post(Object tag, Object content) {
        // Posts through the bus of the Application current when this manager was made.
        mRxBus.post(tag, content);
    }
}
