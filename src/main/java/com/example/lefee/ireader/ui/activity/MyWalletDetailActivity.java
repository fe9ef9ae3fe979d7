/*
 * Lists the user's cash-out records in pages of LIMIT. processLogic asks for the first page, and
 * the more button asks for the next one, starting at the current row count. The presenter answers
 * in TxDetailResult for the first page, which clears the rows, or in finishMore, which appends.
 * mRows is the adapter's backing list, so changes to it show after notifyDataSetChanged.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.TxDetailPackage;
import com.example.lefee.ireader.presenter.TxDetailPresenter;
import com.example.lefee.ireader.presenter.contract.TxDetailContract;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet records: the user's cash-outs, a page at a time ("more" loads the next).
 */
public class MyWalletDetailActivity extends BaseMVPActivity<TxDetailContract.Presenter> implements TxDetailContract.View {

    private static final int LIMIT = 10;
    /**
     * Backs the adapter directly, and its size is the offset of the next page.
     */
    private final List<String> mRows = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyWalletDetailActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_my_wallet_detail;
    }

    @Override
    protected TxDetailContract.Presenter bindPresenter() {
        return new TxDetailPresenter();
    }

    @Override
    protected void initWidget() {
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRows);
        ListView listView = findViewById(R.id.wallet_detail_list);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void initClick() {
        // The offset is the number of rows shown: after two full pages it is 20, so the request
        // starts at row 20.
        findViewById(R.id.wallet_detail_more).setOnClickListener(v ->
                mPresenter.moreTxDetail(PreferencesUtils.getUserId(this), mRows.size(), LIMIT));
    }

    @Override
    protected void processLogic() {
        mPresenter.getTxDetail(PreferencesUtils.getUserId(this), 0, LIMIT);
    }

    @Override
    public void TxDetailResult(TxDetailPackage data) {
        // A first-page answer replaces the rows, then uses finishMore's append path.
        mRows.clear();
        finishMore(data);
    }

    @Override
    public void finishMore(TxDetailPackage data) {
        // An empty page toasts but still refreshes the list, which stays the same.
        if (data.getList().isEmpty()) {
            ToastUtils.show("没有更多了");
        }
        for (TxDetailPackage.TxDetailBean detail : data.getList()) {
            // Row: time, cash amount, beans deducted and the record's code, separated by spaces.
            mRows.add(detail.getTime() + "  提现￥" + detail.getCash() + "  -" + detail.getEgold() + "乐豆  " + detail.getAlycode());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMoreError() {
        ToastUtils.show("网络异常");
    }

    @Override
    public void showError() {
        ToastUtils.show("网络异常");
    }

    @Override
    public void complete() {
    }
}
