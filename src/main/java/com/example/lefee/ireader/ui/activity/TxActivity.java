/*
 * Runs the withdraw screen. At start it loads the balance, the saved Alipay details and the
 * cash-out options, and lists each option as a row. The save button sends the name and code as
 * typed. A row tap sends an order for that option's egold and cash. The presenter answers through
 * the result callbacks, which show its message and, on success, the new balance.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.TxContentBean;
import com.example.lefee.ireader.presenter.TxPresenter;
import com.example.lefee.ireader.presenter.contract.TxContract;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Withdraw: the balance, the Alipay details to pay to, and the cash-out amounts; tapping one
 * cashes it out.
 */
public class TxActivity extends BaseMVPActivity<TxContract.Presenter> implements TxContract.View {

    private TextView mBalance;
    private EditText mAlyName;
    private EditText mAlyCode;
    private ListView mListView;
    /**
     * Starts empty and is replaced on each load. Row positions index this list, so it must match
     * the rows the adapter shows.
     */
    private List<TxContentBean.TxBean> mContent = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TxActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_tx;
    }

    @Override
    protected TxContract.Presenter bindPresenter() {
        return new TxPresenter();
    }

    @Override
    protected void initWidget() {
        mBalance = findViewById(R.id.tx_balance);
        mAlyName = findViewById(R.id.tx_alyname);
        mAlyCode = findViewById(R.id.tx_alycode);
        mListView = findViewById(R.id.tx_list);
    }

    @Override
    protected void initClick() {
        // The fields are sent exactly as typed, with no check on the client side.
        findViewById(R.id.tx_save).setOnClickListener(v -> mPresenter.SetMyAlyInfo(PreferencesUtils.getUserId(this),
                mAlyName.getText().toString(), mAlyCode.getText().toString()));
        // The position maps straight into mContent, because the rows were built from it in the
        // same order.
        mListView.setOnItemClickListener((parent, view, position, id) -> mPresenter.sendRechargeOrder(
                PreferencesUtils.getUserId(this), mContent.get(position).getEgold(), mContent.get(position).getCash()));
    }

    @Override
    protected void processLogic() {
        // true asks the result callback to fill in the saved Alipay fields as well.
        mPresenter.getRechargeContent(PreferencesUtils.getUserId(this), true);
    }

    /** isShow: also fill in the saved Alipay details. */
    @Override
    public void finishRechargeContentResult(TxContentBean rp, boolean isShow) {
        // On failure only the message is shown, and the balance and rows stay as they were.
        if (!rp.ok) {
            ToastUtils.show(rp.getMsg());
            return;
        }
        mBalance.setText(rp.getLe_money());
        if (isShow) {
            mAlyName.setText(rp.getAlyname());
            mAlyCode.setText(rp.getAlycode());
        }
        // Replaced before the rows are built, so the list and the adapter stay in step.
        mContent = rp.getTxContent();
        List<String> rows = new ArrayList<>();
        for (TxContentBean.TxBean tx : mContent) {
            // For example, egold 100 and cash 10 give the row "100乐豆  提现￥10".
            rows.add(tx.getEgold() + "乐豆  提现￥" + tx.getCash());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void finishSetMyAlyInfo(TxContentBean bean) {
        // A null response shows the network-error text; otherwise the server's message is shown.
        ToastUtils.show(bean == null ? "网络异常" : bean.getMsg());
    }

    @Override
    public void RechargeOrderResult(TxContentBean data) {
        ToastUtils.show(data == null ? "网络异常" : data.getMsg());
        // The balance is only updated when the order succeeds; a failed order just shows the
        // message.
        if (data != null && data.ok) {
            mBalance.setText(data.getLe_money());
            // The Me tab reloads the balance when it shows again.
            PreferencesUtils.savePreferences(this, PreferencesUtils.IS_LOAD_ME_DATA, true);
        }
    }

    @Override
    public void showError() {
        ToastUtils.show("网络异常");
    }

    @Override
    public void complete() {
    }
}
