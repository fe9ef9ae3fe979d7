/*
 * One request and one reply: getMyHongBaoList takes a user id, and the view receives the decoded
 * MyInvtRwdBean through finishMyHongBaoListResult.
 */
package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.model.bean.MyInvtRwdBean;
import com.example.lefee.ireader.ui.base.BaseContract;

public interface MeFriendSRecordContract {

    interface View extends BaseContract.BaseView {
        void finishMyHongBaoListResult(MyInvtRwdBean myreward);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getMyHongBaoList(String userID);
    }
}
