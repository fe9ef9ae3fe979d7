/*
 * The view takes a list of RechargeContentBean, while RemoteRepository.getRechargeContent emits
 * the whole RechargePackage, so the presenter has to unwrap it; an order is requested by
 * activityId and answered with WXOrderData.
 */
package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.model.bean.RechargePackage;
import com.example.lefee.ireader.model.bean.WXOrderData;
import com.example.lefee.ireader.ui.base.BaseContract;

import java.util.List;

public interface RechargeContract {

    interface View extends BaseContract.BaseView {
        void RechargeContentResult(List<RechargePackage.RechargeContentBean> rechargeContent);

        void RechargeOrderResult(WXOrderData wxOrderData);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getRechargeContent(String userId);

        void sendRechargeOrder(String userID, int activityId);
    }
}
