/*
 * Three search steps share one view: hot words and key words for a query return as string lists,
 * and a query's books return as BooksBean already unwrapped by RemoteRepository.getSearchBooks, or
 * else errorBooks is called. Ranking lists page by start and limit: a refresh ends in
 * finishRefresh or finishRefreshError, which still carries a list, and a load of more ends in
 * finishMore or showMoreError.
 */
package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.model.bean.BookListBean;
import com.example.lefee.ireader.model.bean.packages.SearchBookPackage;
import com.example.lefee.ireader.ui.base.BaseContract;

import java.util.List;

public interface SearchContract {

    interface View extends BaseContract.BaseView {
        void finishHotWords(List<String> hotWords);

        void finishKeyWords(List<String> keyWords);

        void finishBooks(List<SearchBookPackage.BooksBean> books);

        void errorBooks();

        void finishRefresh(List<BookListBean> books);

        void finishRefreshError(List<BookListBean> books);

        void finishMore(List<BookListBean> books);

        void showMoreError();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void searchHotWord(String UserId);

        void searchKeyWord(String UserId, String query);

        void searchBook(String UserId, String query);

        void sendDataCount(String id, String UserId, int type);

        void refreshBookListDetail(String userId, String rankingId, int start, int limit);

        void moreBookListDetail(String userId, String rankingId, int start, int limit);
    }
}
