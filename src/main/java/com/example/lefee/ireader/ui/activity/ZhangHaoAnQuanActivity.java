/*
 * Runs the account security screen. The phone and fingerprint state arrive as intent extras.
 * Getting a code, changing the phone and cancelling the account each go to the presenter inherited
 * from BaseLoginActivity. The result callbacks show the message and, on success, update the shown
 * phone or close the screen.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.event.ZhangHaoZhuXiaoSuccessMessage;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.ToastUtils;

/**
 * Account security: shows the phone and whether fingerprint login is on (fngflg 1), changes the
 * phone (checked by an SMS code to the new one) and cancels the account, after which the Me tab
 * goes back to a guest (ZhangHaoZhuXiaoSuccessMessage).
 */
public class ZhangHaoAnQuanActivity extends BaseLoginActivity {

    private TextView mPhoneText;
    private EditText mPhone;
    private EditText mCode;

    /**
     * The phone string and fngflg int go in as extras; initWidget reads them back under the same
     * keys.
     */
    public static void startActivity(Context context, String phone, int fngflg) {
        Intent intent = new Intent(context, ZhangHaoAnQuanActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("fngflg", fngflg);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_zhanghao_anquan;
    }

    @Override
    protected void initWidget() {
        mPhoneText = findViewById(R.id.anquan_phone_text);
        mPhone = findViewById(R.id.anquan_phone);
        mCode = findViewById(R.id.anquan_code);
        mPhoneText.setText(getIntent().getStringExtra("phone"));
        TextView zhiWen = findViewById(R.id.anquan_zhiwen);
        // A missing extra counts as 0, which shows the off text, just as any value other than 1
        // does.
        zhiWen.setText(getIntent().getIntExtra("fngflg", 0) == 1 ? "已开启" : "未开启");
    }

    @Override
    protected void initClick() {
        super.initClick();
        // The user id is read once when the listeners are set up, so every click sends that id.
        String userId = PreferencesUtils.getUserId(this);
        // type 3: a code for changing the phone
        findViewById(R.id.anquan_get_code).setOnClickListener(v ->
                mPresenter.SendValidateCode(userId, mPhone.getText().toString(), 3));
        // Sends the new phone and the code as typed; the server checks the code.
        findViewById(R.id.anquan_genghuan).setOnClickListener(v ->
                mPresenter.sendGengHuanSJ(mPhone.getText().toString(), mCode.getText().toString(), userId));
        findViewById(R.id.anquan_zhuxiao).setOnClickListener(v -> mPresenter.sendEndCancelAcnt(userId, true));
    }

    @Override
    public void GengHuanSJResult(LoginBean result) {
        // A null result is treated like a network error.
        if (result == null) {
            showError();
            return;
        }
        ToastUtils.show(result.getMsg());
        if (result.ok) {
            // Shows the phone field's text as it is when the result arrives, not a value returned
            // by the server.
            mPhoneText.setText(mPhone.getText().toString());
            PreferencesUtils.savePreferences(this, "IS_LOAD_ME_DATA", true);
        }
    }

    @Override
    public void finishEndCancelAcnt(LoginBean result, boolean tingyong) {
        ToastUtils.show(result.getMsg());
        if (result.ok) {
            // Listeners for ZhangHaoZhuXiaoSuccessMessage hear the cancellation before this screen
            // closes.
            RxBus.getInstance().post(new ZhangHaoZhuXiaoSuccessMessage());
            finish();
        }
    }
}
