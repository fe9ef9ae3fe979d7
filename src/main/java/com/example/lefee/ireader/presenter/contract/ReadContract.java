/*
 * Connects the reading screen with its presenter: the presenter loads the chapter list and chapter
 * text, reports reading progress and settings, and makes the sendNoAd, video-key and
 * getShengYuReadTime calls, while the view receives each result through a callback. Category loads
 * return BookChapterBean lists to finshCategory with isRefresh echoed back, and chapter loads end
 * in finishChapter or errorChapter, which is told whether the chapter was a VIP one.
 */
package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.model.bean.BookChapterBean;
import com.example.lefee.ireader.model.bean.CollBookBean;
import com.example.lefee.ireader.model.bean.MeBean;
import com.example.lefee.ireader.model.bean.NoAdBean;
import com.example.lefee.ireader.model.bean.ReadNativeVideoKeyBean;
import com.example.lefee.ireader.model.bean.ShengYuTimeBean;
import com.example.lefee.ireader.ui.base.BaseContract;
import com.example.lefee.ireader.widget.page.TxtChapter;

import java.util.List;

public interface ReadContract {
    interface View extends BaseContract.BaseView {
        void finshCategory(List<BookChapterBean> bookChapterList, boolean isRefresh);

        void finishChapter();

        void errorChapter(boolean isVip);

        void vipSuccessRefreshView(String le_money);

        void meDataResult(MeBean meBean);

        /**
         * Echoes the isLoad, textSize and isRefreshMain arguments of the longer sendNoAd overload
         * alongside the decoded NoAdBean.
         */
        void finishNoAd(NoAdBean noAdBean, boolean isLoad, int textSize, boolean isRefreshMain);

        void finishReadNativeVideoKey(ReadNativeVideoKeyBean bean);

        void finishReadChapter();

        void finishShengYuReadTime(ShengYuTimeBean shengYuTimeBean);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadCategory(String bookId, boolean isRefresh, String userId, boolean isVip, String BookType);

        void loadChapter(String bookId, List<TxtChapter> bookChapters, boolean isVip, String userID);

        /**
         * Differs from loadChapter only by the extra num string.
         */
        void loadChapter_17k(String bookId, List<TxtChapter> bookChapters, boolean isVip, String userID, String num);

        void getMeData(String userId);

        void createDownloadTask(CollBookBean collBookBean);

        void sendDataCount(String read_id, String userId, int type);

        void sendNoAd(String userId, int isEnd, boolean isLoad, int isYoung, int textSize, boolean isRefreshMain);

        /**
         * This shorter overload has no textSize or isRefreshMain; what it passes to finishNoAd for
         * those is up to the implementation.
         */
        void sendNoAd(String userId, int isEnd, boolean isLoad, int isYoung);

        void sendReadVideoType(String user_id, String _id, int videoType, int isWant);

        void getReadNativeVideoKey(String userId, String collBookBean_id);

        void sendReadChapter(String book_id, String chapter_id, String user_id);

        void sendUserReadSetting(String user_id, int textSize, int pageModel);

        void getShengYuReadTime(String user_id);
    }
}
