/*
 * Carries events between screens through one shared subject: post sends an object to the current
 * subscribers, and toObservable narrows the stream to one class.
 */
package com.example.lefee.ireader;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: screens post event objects and subscribe to them by class.
 */
public class RxBus {

    private static volatile RxBus sInstance;
    /**
     * Serialized so post may be called from several threads at once; a PublishSubject replays
     * nothing, so a late subscriber misses earlier events.
     */
    private final Subject<Object> mEventBus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mEventBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return mEventBus.ofType(type);
    }
}
