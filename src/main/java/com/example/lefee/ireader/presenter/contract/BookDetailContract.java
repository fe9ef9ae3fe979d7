/*
 * Splits the book detail screen into presenter requests and view callbacks: each presenter method
 * starts work, and the view method its name pairs with receives the outcome, as with
 * refreshBookDetail and finishRefresh, refreshBookHotComment and finishHotComment, or searchBook
 * and finishBooks. No callback returns a value, so results flow one way, from presenter to view.
 */
package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.model.bean.BookChapterBean;
import com.example.lefee.ireader.model.bean.BookDetailBean;
import com.example.lefee.ireader.model.bean.BookListBean;
import com.example.lefee.ireader.model.bean.CollBookBean;
import com.example.lefee.ireader.model.bean.HotCommentBean;
import com.example.lefee.ireader.model.bean.MeBean;
import com.example.lefee.ireader.model.bean.ReadTime;
import com.example.lefee.ireader.model.bean.packages.SearchBookPackage;
import com.example.lefee.ireader.ui.base.BaseContract;

import java.util.ArrayList;
import java.util.List;

public interface BookDetailContract {

    interface View extends BaseContract.BaseView {
        void finishRefresh(BookDetailBean bookDetailBean);

        void finishHotComment(List<HotCommentBean> commentList);

        void finishRecommendBookList(List<BookListBean> recommendBookList);

        void waitToBookShelf();

        void errorToBookShelf();

        void succeedToBookShelf();

        void finishCategory(List<BookChapterBean> chapterBeans);

        void finishBooks(List<SearchBookPackage.BooksBean> books);

        void finishReadTime(int time, boolean isPrivate);

        /**
         * Carries the same isPrivate flag and ReadTime list that sedReadTime takes, while
         * finishReadTime carries an int time instead.
         */
        void finishReadTimeError(boolean isPrivate, ArrayList<ReadTime> readTimes);

        void finishBookCircle(MeBean meBean, boolean more);

        void finishReplyBookReviews(MeBean meBean);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void refreshBookDetail(String bookId, String userID, boolean refresh);

        void refreshBookHotComment(String _id, String userID);

        /**
         * Its name pairs it with the three shelf callbacks waitToBookShelf, errorToBookShelf and
         * succeedToBookShelf.
         */
        void addToBookShelf(CollBookBean bean, String userID);

        void sendReplyBookReviews(String _id, String userId, String tid, int like);

        void searchBook(String userId, String param);

        void sendDataCount(String _id, String userId, int type);

        void sendBookCircle(String _id, String userId, int like);

        /**
         * is17k and source_bookid travel together with bookId, and the chapter list returns
         * through finishCategory as BookChapterBean items.
         */
        void loadCategory(String bookId, String userId, boolean is17k, String source_bookid);

        void sedReadTime(String userId, ArrayList<ReadTime> durationRead, int allDuration, boolean isPrivate);
    }
}
