/*
 * Logs the user in by one of four routes: SMS code, one-click token, WeChat authorization code or
 * fingerprint key. Each route ends in a presenter request, and each request's answer arrives in
 * its own callback. All four callbacks pass their result to LoginResult, which toasts the message
 * and, on success, stores the account via saveLogin and closes. BaseLoginActivity toasts
 * code-request answers and network errors.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.widget.EditText;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.biometricdemo.ACache;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.ToastUtils;

import signin.OneClickSignIn;
import signin.WeChatSignIn;

/**
 * Account login: phone and SMS code, one-click (the SIM's number), fingerprint (the key the Me tab
 * keeps in ACache) or WeChat. A login makes the user a phone user and closes the screen; the Me
 * tab reloads on its return. Register and forgotten password open RegisterActivity.
 */
public class LoginActivity extends BaseLoginActivity {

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
    protected void initWidget() {
        mPhone = findViewById(R.id.login_phone);
        mCode = findViewById(R.id.login_code);
    }

    @Override
    protected void initClick() {
        super.initClick();
        // Read once at setup, so every route sends the user id that was stored when the screen
        // opened.
        String userId = PreferencesUtils.getUserId(this);
        // type 1: a code for logging in
        findViewById(R.id.login_get_code).setOnClickListener(v ->
                mPresenter.SendValidateCode(userId, mPhone.getText().toString(), 1));
        findViewById(R.id.login_btn).setOnClickListener(v ->
                mPresenter.sendLogin(mPhone.getText().toString(), mCode.getText().toString(), userId));
        // A null token shows a toast and sends nothing; otherwise the token and user id go to the
        // presenter.
        findViewById(R.id.login_yijian).setOnClickListener(v -> OneClickSignIn.getToken(this, token -> {
            if (token != null) {
                mPresenter.sendYiJianLogin(userId, token);
            } else {
                ToastUtils.show("一键登录失败，请使用验证码登录");
            }
        }));
        // A null WeChat code only toasts; otherwise the authorization code and user id go to the
        // presenter, whose answer returns in WXLoginResult.
        findViewById(R.id.login_wx).setOnClickListener(v -> WeChatSignIn.authorize(this, code -> {
            if (code != null) {
                mPresenter.WXLoginResult(code, userId);
            } else {
                ToastUtils.show("微信授权失败");
            }
        }));
        findViewById(R.id.login_zhiwen).setOnClickListener(v -> zhiWenDengLu(userId));
        // The same screen serves both links: false for the register link, true for the
        // forgotten-password one.
        findViewById(R.id.login_register).setOnClickListener(v -> RegisterActivity.startActivity(this, false));
        findViewById(R.id.login_forget).setOnClickListener(v -> RegisterActivity.startActivity(this, true));
    }

    /** Asks for the finger, then logs in with the fingerprint key the Me tab stored. */
    private void zhiWenDengLu(String userId) {
        ACache aCache = ACache.get(this);
        String pwdEncode = aCache.getAsString("pwdEncode");
        String iv = aCache.getAsString("iv");
        FingerprintManager manager = getSystemService(FingerprintManager.class);
        // Stops before asking for a finger when no key was stored, the device has no fingerprint
        // service or no finger is enrolled; all three cases give the same toast.
        if (TextUtils.isEmpty(pwdEncode) || manager == null || !manager.hasEnrolledFingerprints()) {
            ToastUtils.show("未开通指纹登录");
            return;
        }
        ToastUtils.show("请验证指纹");
        // No crypto object, flags 0 and a null handler, so the callbacks run on the main looper.
        manager.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // The stored key and IV are sent, not the fingerprint; a matching finger only
                // unlocks their use.
                mPresenter.sendZhiWenDenglu(userId, pwdEncode, iv);
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching finger only toasts, and the scan stays active for another try.
                ToastUtils.show("指纹验证失败，请重试");
            }
        }, null);
    }

    @Override
    public void LoginResult(LoginBean result) {
        // A null result is treated as a network failure.
        if (result == null) {
            showError();
            return;
        }
        ToastUtils.show(result.getMsg());
        if (result.ok) {
            saveLogin(result);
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
}
