/*
 * Both requests produce CollBookBean lists, as their RemoteRepository calls do, yet the view
 * declares only finishSyncBookshelf to receive them.
 */
package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.model.bean.CollBookBean;
import com.example.lefee.ireader.ui.base.BaseContract;

import java.util.List;

public interface UserBookListContract {

    interface View extends BaseContract.BaseView {
        void finishSyncBookshelf(List<CollBookBean> books);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void getSyncBookshelf(String userid);

        void getCarefullyMore(String userid, int type, int articleId, String Gender);
    }
}
