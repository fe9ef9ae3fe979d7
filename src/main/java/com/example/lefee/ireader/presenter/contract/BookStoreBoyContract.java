/*
 * LoadBookClass asks for a store page by type, and the view's finishLoadBookClass receives a
 * BookStorePackage; refreshBookListDetail pages one list by start and limit and hands BookListBean
 * items to finishRefresh.
 */
package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.model.bean.BookListBean;
import com.example.lefee.ireader.model.bean.packages.BookStorePackage;
import com.example.lefee.ireader.ui.base.BaseContract;

import java.util.List;

public interface BookStoreBoyContract {

    interface View extends BaseContract.BaseView {
        void finishLoadBookClass(BookStorePackage bookStorePackage);

        void finishRefresh(List<BookListBean> books);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void LoadBookClass(String userId, int type);

        void refreshBookListDetail(String userId, String id, int start, int limit);
    }
}
