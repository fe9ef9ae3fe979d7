/*
 * All three requests are answered with TxContentBean, the type the matching RemoteRepository calls
 * emit, and the isShow flag given to getRechargeContent comes back with its result in
 * finishRechargeContentResult.
 */
package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.model.bean.TxContentBean;
import com.example.lefee.ireader.ui.base.BaseContract;

public interface TxContract {

    interface View extends BaseContract.BaseView {
        void finishRechargeContentResult(TxContentBean rp, boolean isShow);

        void finishSetMyAlyInfo(TxContentBean bean);

        void RechargeOrderResult(TxContentBean data);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getRechargeContent(String userid, boolean isShow);

        void SetMyAlyInfo(String userid, String aly_name, String aly_code);

        void sendRechargeOrder(String userID, int egold, int cash);
    }
}
