package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.ui.base.BaseContract;

/**
 * Account calls on a phone and its SMS code: log in (by code, one-click, fingerprint, WeChat),
 * bind or change the phone, cancel the account.
 */
public interface LoginContract {

    interface View extends BaseContract.BaseView {
        void ValidateCodeResult(LoginBean result);

        void LoginResult(LoginBean result);

        void BangDingSJResult(LoginBean result);

        /** null when the request failed. */
        void GengHuanSJResult(LoginBean result);

        void WXLoginResult(LoginBean result);

        void finishYiJianLogin(LoginBean result);

        /** null when the request failed. */
        void finishZHIWenDenglu(LoginBean result);

        void finishEndCancelAcnt(LoginBean result, boolean tingyong);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void SendValidateCode(String userID, String Phone, int type);

        void sendEndCancelAcnt(String userId, boolean tingyong);

        void sendYiJianLogin(String userID, String AccessToken);

        void sendZhiWenDenglu(String userId, String FingerPWD, String shortKey);

        void sendLogin(String Phone, String VerificationCode, String userId);

        void sendBangDingSJ(String Phone, String VerificationCode, String userId);

        void sendGengHuanSJ(String Phone, String VerificationCode, String userId);

        void WXLoginResult(String code, String userID);
    }
}
