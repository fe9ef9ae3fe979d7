/*
 * The view receives the version reply as a decoded AboutVersion through AboutResult, and the
 * presenter declares nothing beyond the base attach contract.
 */
package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.model.bean.AboutVersion;
import com.example.lefee.ireader.ui.base.BaseContract;

/**
 * Screens that show the app's version answer.
 */
public interface AboutContract {

    interface View extends BaseContract.BaseView {
        void AboutResult(AboutVersion aboutVersion);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
    }
}
