package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.widget.EditText;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.biometricdemo.ACache;
import com.example.lefee.ireader.event.CommnetRefreshMessage;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.model.local.ReadSettingManager;
import com.example.lefee.ireader.presenter.LoginPresenter;
import com.example.lefee.ireader.presenter.contract.LoginContract;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.StringUtils;
import com.example.lefee.ireader.utils.ToastUtils;

import signin.OneClickSignIn;
import signin.WeChatSignIn;

/**
 * Account login: phone and SMS code, one-click (the SIM's number), fingerprint (the key the Me tab
 * keeps in ACache) or WeChat. A login makes the user a phone user and closes the screen; the Me
 * tab reloads on its return. Register and forgotten password open RegisterActivity.
 */
public class LoginActivity extends BaseMVPActivity<LoginContract.Presenter> implements LoginContract.View {

    private EditText mPhone;
    private EditText mCode;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginContract.Presenter bindPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initWidget() {
        mPhone = findViewById(R.id.login_phone);
        mCode = findViewById(R.id.login_code);
    }

    @Override
    protected void initClick() {
        super.initClick();
        String userId = PreferencesUtils.getUserId(this);
        // type 1: a code for logging in
        findViewById(R.id.login_get_code).setOnClickListener(v ->
                mPresenter.SendValidateCode(userId, mPhone.getText().toString(), 1));
        findViewById(R.id.login_btn).setOnClickListener(v ->
                mPresenter.sendLogin(mPhone.getText().toString(), mCode.getText().toString(), userId));
        findViewById(R.id.login_yijian).setOnClickListener(v -> OneClickSignIn.getToken(this, token -> {
            if (token != null) {
                mPresenter.sendYiJianLogin(userId, token);
            } else {
                ToastUtils.show("一键登录失败，请使用验证码登录");
            }
        }));
        findViewById(R.id.login_wx).setOnClickListener(v -> WeChatSignIn.authorize(this, code -> {
            if (code != null) {
                mPresenter.WXLoginResult(code, userId);
            } else {
                ToastUtils.show("微信授权失败");
            }
        }));
        findViewById(R.id.login_zhiwen).setOnClickListener(v -> zhiWenDengLu(userId));
        findViewById(R.id.login_register).setOnClickListener(v -> RegisterActivity.startActivity(this, false));
        findViewById(R.id.login_forget).setOnClickListener(v -> RegisterActivity.startActivity(this, true));
    }

    /** Asks for the finger, then logs in with the fingerprint key the Me tab stored. */
    private void zhiWenDengLu(String userId) {
        ACache aCache = ACache.get(this);
        String pwdEncode = aCache.getAsString("pwdEncode");
        String iv = aCache.getAsString("iv");
        FingerprintManager manager = getSystemService(FingerprintManager.class);
        if (TextUtils.isEmpty(pwdEncode) || manager == null || !manager.hasEnrolledFingerprints()) {
            ToastUtils.show("未开通指纹登录");
            return;
        }
        ToastUtils.show("请验证指纹");
        manager.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                mPresenter.sendZhiWenDenglu(userId, pwdEncode, iv);
            }

            @Override
            public void onAuthenticationFailed() {
                ToastUtils.show("指纹验证失败，请重试");
            }
        }, null);
    }

    /**
     * Keeps a logged-in account as the app's user, as a guest login does, marked as a phone
     * login; the Me tab reloads when it shows again.
     */
    static void saveLogin(Context context, LoginBean result) {
        if (!TextUtils.isEmpty(result.getRead_lable())) {
            PreferencesUtils.savePreferences(context, "READ_LIKE", result.getRead_lable());
        }
        if (result.getPageModel() != -1) {
            ReadSettingManager.getInstance().setPageMode(result.getPageModel());
        }
        if (result.getTextSize() != -1) {
            ReadSettingManager.getInstance().setTextSize(result.getTextSize());
        }
        PreferencesUtils.savePreferencesPHONE_login(context, true);
        PreferencesUtils.savePreferences(context, "USER_ID", result.getUserId());
        PreferencesUtils.savePreferences(context, "USER_ld", result.getLe_money());
        PreferencesUtils.savePreferences(context, "USER_jf", result.getLe_integral());
        PreferencesUtils.savePreferences(context, "if_online", true);
        PreferencesUtils.savePreferences(context, "IS_LOAD_ME_DATA", true);
        RxBus.getInstance().post(new CommnetRefreshMessage(4, true));
    }

    @Override
    public void LoginResult(LoginBean result) {
        if (result == null) {
            showError();
            return;
        }
        ToastUtils.show(result.getMsg());
        if (result.ok) {
            saveLogin(this, result);
            finish();
        }
    }

    @Override
    public void finishYiJianLogin(LoginBean result) {
        LoginResult(result);
    }

    @Override
    public void finishZHIWenDenglu(LoginBean result) {
        LoginResult(result);
    }

    @Override
    public void WXLoginResult(LoginBean result) {
        LoginResult(result);
    }

    @Override
    public void ValidateCodeResult(LoginBean result) {
        ToastUtils.show(result.getMsg());
    }

    @Override
    public void BangDingSJResult(LoginBean result) {
    }

    @Override
    public void GengHuanSJResult(LoginBean result) {
    }

    @Override
    public void finishEndCancelAcnt(LoginBean result, boolean tingyong) {
    }

    @Override
    public void showError() {
        ToastUtils.show(StringUtils.setTextLangage("网络异常，请稍后重试"));
    }

    @Override
    public void complete() {
    }
}
