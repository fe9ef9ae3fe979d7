/*
 * Lists reward rows in a ListView and sends a claim for the tapped one. The reward list and the
 * rows are built from the same list in the same order, so a row's position is an index into
 * mRewards. After a claim the server answers ok, the event is posted and the list is fetched
 * again, so the rows show the new status.
 */
package com.example.lefee.ireader.ui.fragment;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.event.ReadJiangLIEvent;
import com.example.lefee.ireader.model.bean.RewardExchangeBean;
import com.example.lefee.ireader.model.bean.RewardPackage;
import com.example.lefee.ireader.presenter.ReadRewardPresenter;
import com.example.lefee.ireader.presenter.contract.ReadRewadContract;
import com.example.lefee.ireader.ui.base.BaseMVPFragment;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The welfare tab: the reading rewards, each claimed by a tap. A claim posts ReadJiangLIEvent so
 * the Me tab reloads the balance.
 */
public class FuLiFragment extends BaseMVPFragment<ReadRewadContract.Presenter> implements ReadRewadContract.View {

    private ListView mListView;
    /**
     * Starts empty and is replaced by each list the presenter returns; it must stay in step with
     * the adapter's rows, as click positions index into it.
     */
    private List<RewardPackage.RewardBean> mRewards = new ArrayList<>();

    @Override
    protected int getContentId() {
        return R.layout.fragment_fuli;
    }

    @Override
    protected ReadRewadContract.Presenter bindPresenter() {
        return new ReadRewardPresenter();
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mListView = getView().findViewById(R.id.fuli_list);
    }

    @Override
    protected void initClick() {
        // position indexes mRewards, whose order matches the rows built in finishRewardList; the
        // reward's numeric id is sent as a string.
        mListView.setOnItemClickListener((parent, view, position, id) ->
                mPresenter.sendRewad(PreferencesUtils.getUserId(getContext()), String.valueOf(mRewards.get(position).getId())));
    }

    @Override
    protected void processLogic() {
        mPresenter.getRewadList(PreferencesUtils.getUserId(getContext()));
    }

    @Override
    public void finishRewardList(List<RewardPackage.RewardBean> rewardBeanList) {
        mRewards = rewardBeanList;
        List<String> rows = new ArrayList<>();
        for (RewardPackage.RewardBean reward : rewardBeanList) {
            // For a reward titled "A" with ledou 5, the row reads "A  +5" followed by one suffix
            // when status is 1 and the other for any other status.
            rows.add(reward.getTitle() + "  +" + reward.getLedou() + (reward.getStatus() == 1 ? "  已领取" : "  领取"));
        }
        // A new adapter is set each time, so the rows are always rebuilt from the latest list.
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void finishSendRewarrd(RewardExchangeBean rewardExchangeBean) {
        // A null answer is shown with the same network toast as showError, and no event is posted.
        if (rewardExchangeBean == null) {
            ToastUtils.show("网络异常");
            return;
        }
        ToastUtils.show(rewardExchangeBean.getMsg());
        // Only an ok answer posts the event and reloads the list; any other answer only shows its
        // message.
        if (rewardExchangeBean.ok) {
            RxBus.getInstance().post(new ReadJiangLIEvent());
            processLogic();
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
