/*
 * getRewadList ends in finishRewardList with the reward beans already unwrapped, matching
 * RemoteRepository.getReadRewardList, and sendRewad ends in finishSendRewarrd with the decoded
 * RewardExchangeBean.
 */
package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.model.bean.RewardExchangeBean;
import com.example.lefee.ireader.model.bean.RewardPackage;
import com.example.lefee.ireader.ui.base.BaseContract;

import java.util.List;

public interface ReadRewadContract {

    interface View extends BaseContract.BaseView {
        void finishRewardList(List<RewardPackage.RewardBean> rewardBeanList);

        void finishSendRewarrd(RewardExchangeBean rewardExchangeBean);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void sendRewad(String user_id, String read_id);

        void getRewadList(String user_id);
    }
}
