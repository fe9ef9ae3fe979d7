/*
 * Shows the user's invite record. processLogic asks the presenter for it with the stored user id.
 * finishMyHongBaoListResult writes a totals line and fills a plain list with one row per invited
 * friend. A null result or a failed request shows a toast instead.
 */
package com.example.lefee.ireader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.MyInvtRwdBean;
import com.example.lefee.ireader.presenter.MeFriendsRecordPresenter;
import com.example.lefee.ireader.presenter.contract.MeFriendSRecordContract;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Invite friends: the friends the user invited and the rewards they brought.
 */
public class MeFriendsRecordActivity extends BaseMVPActivity<MeFriendSRecordContract.Presenter> implements MeFriendSRecordContract.View {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MeFriendsRecordActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_me_friends_record;
    }

    @Override
    protected MeFriendSRecordContract.Presenter bindPresenter() {
        return new MeFriendsRecordPresenter();
    }

    @Override
    protected void processLogic() {
        // Called once when the screen starts; nothing here reloads it, so reopening the screen is
        // what refreshes the record.
        mPresenter.getMyHongBaoList(PreferencesUtils.getUserId(this));
    }

    @Override
    public void finishMyHongBaoListResult(MyInvtRwdBean myreward) {
        if (myreward == null) {
            ToastUtils.show("网络异常");
            return;
        }
        TextView total = findViewById(R.id.me_friends_total);
        total.setText("已邀请" + myreward.getFriend_num() + "人，获得" + myreward.getAll_ledou() + "乐豆");
        List<String> rows = new ArrayList<>();
        for (MyInvtRwdBean.InviteBean invite : myreward.getList()) {
            // Row: name, two spaces, "+" and the reward, two spaces, then the time; for example "A
            // +50  time".
            rows.add(invite.getName() + "  +" + invite.getLedou() + "  " + invite.getTime());
        }
        ListView list = findViewById(R.id.me_friends_list);
        // A new adapter for each result, so the list shows only the latest answer.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void showError() {
        ToastUtils.show("网络异常");
    }

    @Override
    public void complete() {
    }
}
