/*
 * Delivers events by tag to every observable registered under it. register makes one
 * PublishSubject per listener, post pushes content into each of the tag's subjects, and unregister
 * drops one subject, dropping the tag along with its last. A PublishSubject replays nothing, so
 * only listeners registered before a post receive it.
 */
package com.ma32767.common.baserx;

import com.ma32767.common.baseapp.BaseApplication;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * The app-wide event bus behind RxManager.on/post: events are matched by tag. One bus per
 * Application instance, so screens of an earlier Application (an earlier test) hear nothing.
 */
public class RxBus {
    private static RxBus sInstance;
    private static Object sOwner;
    /**
     * The concurrent map and copy-on-write lists let post iterate while other threads register or
     * unregister.
     */
    private final Map<Object, List<Subject>> subjects = new ConcurrentHashMap<>();

    public static synchronized RxBus getInstance() {
        Object app = BaseApplication.getAppContext();
        // A new Application, such as a test's, gets a fresh bus, and the old registrations are
        // dropped.
        if (sInstance == null || sOwner != app) {
            sInstance = new RxBus();
            sOwner = app;
        }
        return sInstance;
    }

    public <T> Observable<T> register(Object tag) {
        List<Subject> list = subjects.get(tag);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subjects.put(tag, list);
        }
        Subject<T, T> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    public void unregister(Object tag, Observable<?> observable) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            list.remove(observable);
            if (list.isEmpty()) {
                subjects.remove(tag);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        List<Subject> list = subjects.get(tag);
        if (list != null) {
            for (Subject subject : list) {
                subject.onNext(content);
            }
        }
    }
}
