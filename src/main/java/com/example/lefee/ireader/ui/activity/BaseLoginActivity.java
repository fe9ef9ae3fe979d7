/*
 * Shared base for the screens driven by LoginPresenter. It creates the presenter, stores a
 * logged-in account in saveLogin, and toasts code-request answers and network errors. Every other
 * result callback has an empty body, so a subclass overrides only the ones its own requests
 * produce.
 */
package com.example.lefee.ireader.ui.activity;

import android.text.TextUtils;

import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.event.CommnetRefreshMessage;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.model.local.ReadSettingManager;
import com.example.lefee.ireader.presenter.LoginPresenter;
import com.example.lefee.ireader.presenter.contract.LoginContract;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.StringUtils;
import com.example.lefee.ireader.utils.ToastUtils;

/**
 * The screens on LoginPresenter (login, bind phone, account security): the presenter, the SMS
 * code and network answers as toasts; each screen shows the other results it asks for.
 */
public abstract class BaseLoginActivity extends BaseMVPActivity<LoginContract.Presenter> implements LoginContract.View {

    @Override
    protected LoginContract.Presenter bindPresenter() {
        return new LoginPresenter();
    }

    /**
     * Keeps a logged-in account as the app's user, as a guest login does, marked as a phone
     * login; the Me tab reloads when it shows again.
     */
    protected void saveLogin(LoginBean result) {
        // These account settings are optional: an empty reading label, or -1 for page mode or text
        // size, leaves the current local value as it is.
        if (!TextUtils.isEmpty(result.getRead_lable())) {
            PreferencesUtils.savePreferences(this, "READ_LIKE", result.getRead_lable());
        }
        if (result.getPageModel() != -1) {
            ReadSettingManager.getInstance().setPageMode(result.getPageModel());
        }
        if (result.getTextSize() != -1) {
            ReadSettingManager.getInstance().setTextSize(result.getTextSize());
        }
        // The returned user id replaces the stored one, together with its two balances, and the
        // phone-login and online flags are set to true.
        PreferencesUtils.savePreferencesPHONE_login(this, true);
        PreferencesUtils.savePreferences(this, "USER_ID", result.getUserId());
        PreferencesUtils.savePreferences(this, "USER_ld", result.getLe_money());
        PreferencesUtils.savePreferences(this, "USER_jf", result.getLe_integral());
        PreferencesUtils.savePreferences(this, "if_online", true);
        // The stored flag and the bus message both go out on every saved login, so a Me tab that
        // is hidden or showing can pick up the new account.
        PreferencesUtils.savePreferences(this, "IS_LOAD_ME_DATA", true);
        RxBus.getInstance().post(new CommnetRefreshMessage(4, true));
    }

    @Override
    public void ValidateCodeResult(LoginBean result) {
        ToastUtils.show(result.getMsg());
    }

    /**
     * Empty here; LoginActivity and BangDingSJActivity override the results that their own buttons
     * ask for.
     */
    @Override
    public void LoginResult(LoginBean result) {
    }

    @Override
    public void BangDingSJResult(LoginBean result) {
    }

    @Override
    public void GengHuanSJResult(LoginBean result) {
    }

    @Override
    public void WXLoginResult(LoginBean result) {
    }

    @Override
    public void finishYiJianLogin(LoginBean result) {
    }

    @Override
    public void finishZHIWenDenglu(LoginBean result) {
    }

    @Override
    public void finishEndCancelAcnt(LoginBean result, boolean tingyong) {
    }

    /**
     * A failed request of any kind ends here as one toast, and the screen itself is left as it
     * was.
     */
    @Override
    public void showError() {
        ToastUtils.show(StringUtils.setTextLangage("网络异常，请稍后重试"));
    }

    @Override
    public void complete() {
    }
}
