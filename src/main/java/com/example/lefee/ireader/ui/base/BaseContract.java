package com.example.lefee.ireader.ui.base;

/**
 * The two halves of every screen: a view that shows results and a presenter that fetches them.
 */
public interface BaseContract {

    interface BasePresenter<T> {
        void attachView(T view);

        void detachView();
    }

    interface BaseView {
        void showError();

        void complete();
    }
}
