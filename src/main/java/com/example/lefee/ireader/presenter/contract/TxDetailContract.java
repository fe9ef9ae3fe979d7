/*
 * The first page comes from getTxDetail and lands in TxDetailResult; later pages use moreTxDetail
 * with a further start offset and land in finishMore or showMoreError.
 */
package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.model.bean.TxDetailPackage;
import com.example.lefee.ireader.ui.base.BaseContract;

public interface TxDetailContract {

    interface View extends BaseContract.BaseView {
        void TxDetailResult(TxDetailPackage data);

        void finishMore(TxDetailPackage data);

        void showMoreError();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getTxDetail(String userid, int start, int limit);

        void moreTxDetail(String userid, int start, int limit);
    }
}
