/*
 * Lists recharge packages and places an order for the one tapped, through RechargePresenter.
 * processLogic asks for the packages, and RechargeContentResult stores them in mContent and shows
 * one row for each. A row tap sends that package's activity id. RechargeOrderResult then writes
 * the order line or toasts the server's message.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.RechargePackage;
import com.example.lefee.ireader.model.bean.WXOrderData;
import com.example.lefee.ireader.presenter.RechargePresenter;
import com.example.lefee.ireader.presenter.contract.RechargeContract;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge: the options, and an order for the one tapped (it stays unpaid until billing pays it).
 */
public class RechargeActivity extends BaseMVPActivity<RechargeContract.Presenter> implements RechargeContract.View {

    private ListView mListView;
    /**
     * Starts empty, so no rows exist to tap before the packages arrive. Each result replaces it
     * whole, and row positions index into it.
     */
    private List<RechargePackage.RechargeContentBean> mContent = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected RechargeContract.Presenter bindPresenter() {
        return new RechargePresenter();
    }

    @Override
    protected void initWidget() {
        mListView = findViewById(R.id.recharge_list);
    }

    @Override
    protected void initClick() {
        mListView.setOnItemClickListener((parent, view, position, id) ->
                mPresenter.sendRechargeOrder(PreferencesUtils.getUserId(this), mContent.get(position).getActivityID()));
    }

    @Override
    protected void processLogic() {
        mPresenter.getRechargeContent(PreferencesUtils.getUserId(this));
    }

    @Override
    public void RechargeContentResult(List<RechargePackage.RechargeContentBean> rechargeContent) {
        mContent = rechargeContent;
        List<String> rows = new ArrayList<>();
        for (RechargePackage.RechargeContentBean content : rechargeContent) {
            // Each row is the title, two spaces, then the amount after a yuan sign.
            rows.add(content.getTitle() + "  ￥" + content.getMoney());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void RechargeOrderResult(WXOrderData wxOrderData) {
        // A refused order keeps any earlier order line on screen and only toasts the reason.
        if (!wxOrderData.ok) {
            ToastUtils.show(wxOrderData.getMsg());
            return;
        }
        TextView order = findViewById(R.id.recharge_order);
        order.setText("订单" + wxOrderData.getOrder_id() + "  ￥" + wxOrderData.getMoney() + "  "
                + (wxOrderData.getStatus() == 0 ? "未支付" : "已支付"));
    }

    @Override
    public void showError() {
        ToastUtils.show("网络异常");
    }

    @Override
    public void complete() {
    }
}
