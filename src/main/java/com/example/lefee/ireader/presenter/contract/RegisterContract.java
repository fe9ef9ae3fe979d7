/*
 * Registration and reset each take the password twice plus the verification code, and every reply,
 * the code request's included, arrives as a LoginBean; unlike LoginContract's, SendValidateCode
 * here takes no user id.
 */
package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.ui.base.BaseContract;

/**
 * Password accounts: register a phone, reset its password, both checked by an SMS code.
 */
public interface RegisterContract {

    interface View extends BaseContract.BaseView {
        void RegisterResult(LoginBean result);

        void ResetPasswordResult(LoginBean result);

        void ValidateCodeResult(LoginBean result);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void sendRegister(String Phone, String password, String ConfirmPassword, String Verificationcode);

        void sendResetPassword(String Phone, String password, String ConfirmPassword, String Verificationcode);

        void SendValidateCode(String phone, int type);
    }
}
