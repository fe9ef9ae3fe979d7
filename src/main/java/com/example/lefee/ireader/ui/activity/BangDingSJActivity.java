/*
 * Binds a phone number to the stored user. One button asks the presenter for an SMS code of type 2
 * for the typed number, and the other sends the number, the code and the user id. The answer comes
 * back in BangDingSJResult, which toasts the message and, on success, stores the account through
 * saveLogin and closes. BaseLoginActivity toasts code-request answers and network errors.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.ToastUtils;

/**
 * Binds a phone to the current (guest) user, checked by an SMS code; the user then counts as a
 * phone user.
 */
public class BangDingSJActivity extends BaseLoginActivity {

    private EditText mPhone;
    private EditText mCode;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BangDingSJActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_bangding_sj;
    }

    @Override
    protected void initWidget() {
        mPhone = findViewById(R.id.bangding_phone);
        mCode = findViewById(R.id.bangding_code);
    }

    @Override
    protected void initClick() {
        super.initClick();
        // Read once, when the clicks are set up, so both buttons send the id that was stored at
        // that moment.
        String userId = PreferencesUtils.getUserId(this);
        // type 2: a code for binding a phone
        findViewById(R.id.bangding_get_code).setOnClickListener(v ->
                mPresenter.SendValidateCode(userId, mPhone.getText().toString(), 2));
        findViewById(R.id.bangding_btn).setOnClickListener(v ->
                mPresenter.sendBangDingSJ(mPhone.getText().toString(), mCode.getText().toString(), userId));
    }

    @Override
    public void BangDingSJResult(LoginBean result) {
        ToastUtils.show(result.getMsg());
        // On failure the screen stays open with its fields filled, so the user can correct them
        // and try again.
        if (result.ok) {
            saveLogin(result);
            finish();
        }
    }
}
