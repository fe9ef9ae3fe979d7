/*
 * Base for presenters: keeps the attached view and collects its requests, then drops the view and
 * disposes of all requests on detach.
 */
package com.example.lefee.ireader.ui.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base: holds the attached view and disposes of its requests when the view detaches.
 */
public class RxPresenter<T extends BaseContract.BaseView> implements BaseContract.BasePresenter<T> {

    protected T mView;
    protected CompositeDisposable mDisposable;

    /**
     * The container is created on first use, so a presenter with no requests holds none.
     */
    protected void addDisposable(Disposable subscription) {
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        mDisposable.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // The view is dropped first, so results handled after this find mView null.
        this.mView = null;
        if (mDisposable != null) {
            // Once disposed, the container also disposes anything added to it later.
            mDisposable.dispose();
        }
    }
}
