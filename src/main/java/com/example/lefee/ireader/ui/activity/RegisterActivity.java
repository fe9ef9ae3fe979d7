/*
 * One screen handles both registration and password reset, chosen by the boolean reset extra.
 * Either mode asks the presenter for an SMS code for the typed phone. It then sends the phone, the
 * password, its confirmation and the code to the matching presenter call. The server's message is
 * toasted, and the screen closes only on success.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.presenter.RegisterPresenter;
import com.example.lefee.ireader.presenter.contract.RegisterContract;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.utils.StringUtils;
import com.example.lefee.ireader.utils.ToastUtils;

/**
 * Registers a phone with a password, or (reset) sets a registered phone's password; both are
 * checked by an SMS code.
 */
public class RegisterActivity extends BaseMVPActivity<RegisterContract.Presenter> implements RegisterContract.View {

    private EditText mPhone;
    private EditText mCode;
    private EditText mPassword;
    private EditText mConfirmPassword;
    /**
     * Read once in initWidget and used by both click handlers; when the extra is absent it
     * defaults to registration.
     */
    private boolean isReset;

    public static void startActivity(Context context, boolean reset) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("reset", reset);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_register;
    }

    @Override
    protected RegisterContract.Presenter bindPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected void initWidget() {
        isReset = getIntent().getBooleanExtra("reset", false);
        // The title follows the mode: 重置密码 when resetting, 注册 otherwise.
        setTitle(isReset ? "重置密码" : "注册");
        mPhone = findViewById(R.id.register_phone);
        mCode = findViewById(R.id.register_code);
        mPassword = findViewById(R.id.register_password);
        mConfirmPassword = findViewById(R.id.register_confirm_password);
    }

    @Override
    protected void initClick() {
        super.initClick();
        // type 4: a code for registering, 5: for resetting the password
        findViewById(R.id.register_get_code).setOnClickListener(v ->
                mPresenter.SendValidateCode(mPhone.getText().toString(), isReset ? 5 : 4));
        findViewById(R.id.register_btn).setOnClickListener(v -> {
            // The fields are read at tap time and passed as typed, and this class does no checking
            // of its own.
            String phone = mPhone.getText().toString();
            String password = mPassword.getText().toString();
            String confirmPassword = mConfirmPassword.getText().toString();
            String code = mCode.getText().toString();
            if (isReset) {
                mPresenter.sendResetPassword(phone, password, confirmPassword, code);
            } else {
                mPresenter.sendRegister(phone, password, confirmPassword, code);
            }
        });
    }

    @Override
    public void RegisterResult(LoginBean result) {
        ToastUtils.show(result.getMsg());
        // On a refused result the screen stays open with the input kept, so the user can correct
        // it.
        if (result.ok) {
            finish();
        }
    }

    @Override
    public void ResetPasswordResult(LoginBean result) {
        // A reset answer is handled just like a registration answer: a toast, then closing on
        // success.
        RegisterResult(result);
    }

    @Override
    public void ValidateCodeResult(LoginBean result) {
        // Only a toast is shown; sending a code does not change the screen.
        ToastUtils.show(result.getMsg());
    }

    @Override
    public void showError() {
        ToastUtils.show(StringUtils.setTextLangage("网络异常，请稍后重试"));
    }

    @Override
    public void complete() {
    }
}
