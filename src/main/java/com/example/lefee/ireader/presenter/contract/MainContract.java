/*
 * The view has no callbacks; the presenter only reports a page being entered or left, by user,
 * page name and book name.
 */
package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.ui.base.BaseContract;

public interface MainContract {

    interface View extends BaseContract.BaseView {
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void sendEnterPage(String userId, String page_name, String book_name);

        void sendEndPage(String userId, String page_name, String book_name);
    }
}
