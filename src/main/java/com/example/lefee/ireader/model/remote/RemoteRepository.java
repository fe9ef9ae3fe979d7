/*
 * Builds the single Retrofit client for the book server on the first getInstance call and offers
 * one wrapper per BookApi endpoint. Most wrappers pass their arguments and the api's Single
 * straight through; getSearchBooks and getReadRewardList map the decoded package to its inner
 * list, and the two chapter calls take a TxtChapter and read its book id and link. Nothing goes
 * over the network until a caller subscribes. Because RxJava2CallAdapterFactory.create() runs the
 * request on the subscribing thread, callers must choose a background scheduler themselves, since
 * network calls on Android's main thread fail.
 */
package com.example.lefee.ireader.model.remote;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.AboutVersion;
import com.example.lefee.ireader.model.bean.BookCaseRecAlertBean;
import com.example.lefee.ireader.model.bean.BookChapterBean;
import com.example.lefee.ireader.model.bean.BookDetailBean;
import com.example.lefee.ireader.model.bean.BookListBean;
import com.example.lefee.ireader.model.bean.ChapterInfoBean;
import com.example.lefee.ireader.model.bean.CollBookBean;
import com.example.lefee.ireader.model.bean.HotCommentBean;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.model.bean.MeBean;
import com.example.lefee.ireader.model.bean.MyInvtRwdBean;
import com.example.lefee.ireader.model.bean.NoAdBean;
import com.example.lefee.ireader.model.bean.ReadNativeVideoKeyBean;
import com.example.lefee.ireader.model.bean.RechargePackage;
import com.example.lefee.ireader.model.bean.RewardExchangeBean;
import com.example.lefee.ireader.model.bean.RewardPackage;
import com.example.lefee.ireader.model.bean.ShengYuTimeBean;
import com.example.lefee.ireader.model.bean.TxContentBean;
import com.example.lefee.ireader.model.bean.TxDetailPackage;
import com.example.lefee.ireader.model.bean.WXOrderData;
import com.example.lefee.ireader.model.bean.ZhiWenBindBean;
import com.example.lefee.ireader.model.bean.packages.BookStorePackage;
import com.example.lefee.ireader.model.bean.packages.ReadTimePackage;
import com.example.lefee.ireader.model.bean.packages.SearchBookPackage;
import com.example.lefee.ireader.widget.page.TxtChapter;

import java.util.List;

import io.reactivex.Single;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one way to the book server. Its address is the setting api_base_url.
 */
public class RemoteRepository {

    /**
     * Created at most once, inside the synchronized getInstance, and then kept for the life of the
     * process.
     */
    private static RemoteRepository sInstance;
    /**
     * Retrofit's generated proxy; every wrapper below forwards to it, so all calls share one
     * client and one base URL.
     */
    private final BookApi mBookApi;

    /**
     * Private so that instances come only from getInstance; it reads a string resource through
     * App.getContext(), so the application context must exist before the first call.
     */
    private RemoteRepository() {
        // Retrofit requires the base URL to end with a slash, or baseUrl throws
        // IllegalArgumentException; BookApi's relative paths resolve under it, so a base ending in
        // /x/ sends getMeData to .../x/api/getMeData. Gson decodes replies into the declared
        // beans, and the RxJava2 adapter is what lets methods return Single; without it a call
        // would fail when Retrofit looked for an adapter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // create only builds the proxy; Retrofit checks each BookApi method's annotations the
        // first time that method is called.
        mBookApi = retrofit.create(BookApi.class);
    }

    /**
     * Being synchronized means two threads asking at first use get the same instance instead of
     * building two clients.
     */
    public static synchronized RemoteRepository getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteRepository();
        }
        return sInstance;
    }

    // launch and account
    public Single<LoginBean> YouKeLogin(RequestBody body) {
        return mBookApi.YouKeLogin(body);
    }

    /**
     * Each account wrapper returns the api's Single as it is, so retries, threading and error
     * handling are left to the subscriber.
     */
    public Single<LoginBean> sendValidateCode(RequestBody body) {
        return mBookApi.sendValidateCode(body);
    }

    public Single<LoginBean> sendLogin(RequestBody body) {
        return mBookApi.sendLogin(body);
    }

    public Single<LoginBean> sendBangDingSJ(RequestBody body) {
        return mBookApi.sendBangDingSJ(body);
    }

    public Single<LoginBean> sendGengHuanSJ(RequestBody body) {
        return mBookApi.sendGengHuanSJ(body);
    }

    public Single<LoginBean> sendYiJianLogin(RequestBody body) {
        return mBookApi.sendYiJianLogin(body);
    }

    public Single<LoginBean> sendZhiWenLogin(RequestBody body) {
        return mBookApi.sendZhiWenLogin(body);
    }

    public Single<LoginBean> sendRegister(RequestBody body) {
        return mBookApi.sendRegister(body);
    }

    public Single<LoginBean> sendResetPassword(RequestBody body) {
        return mBookApi.sendResetPassword(body);
    }

    // main, me and about
    public Single<MeBean> getMeData(RequestBody body) {
        return mBookApi.getMeData(body);
    }

    public Single<AboutVersion> sendVersionCheck(RequestBody body) {
        return mBookApi.sendVersionCheck(body);
    }

    public Single<ResponseBody> setMyBadgs(RequestBody body) {
        return mBookApi.setMyBadgs(body);
    }

    public Single<ZhiWenBindBean> getDeviceZhiWen(RequestBody body) {
        return mBookApi.getDeviceZhiWen(body);
    }

    public Single<ResponseBody> sendEnterPage(RequestBody body) {
        return mBookApi.sendEnterPage(body);
    }

    public Single<ResponseBody> sendEndPage(RequestBody body) {
        return mBookApi.sendEndPage(body);
    }

    public Single<LoginBean> sendLoginWX(RequestBody body) {
        return mBookApi.sendLoginWX(body);
    }

    public Single<LoginBean> sendEndCancelAcnt(RequestBody body) {
        return mBookApi.sendEndCancelAcnt(body);
    }

    // books
    public Single<BookStorePackage> getBookStoreFragmet(RequestBody body) {
        return mBookApi.getBookStoreFragmet(body);
    }

    public Single<List<BookListBean>> getRankingList(RequestBody body) {
        return mBookApi.getRankingList(body);
    }

    public Single<List<String>> getHotWords(RequestBody body) {
        return mBookApi.getHotWords(body);
    }

    public Single<List<String>> getKeyWords(RequestBody body) {
        return mBookApi.getKeyWords(body);
    }

    /**
     * Maps the decoded SearchBookPackage to getBooks(); if that returns null, RxJava's map turns
     * it into a NullPointerException and the Single fails instead of emitting an empty list.
     */
    public Single<List<SearchBookPackage.BooksBean>> getSearchBooks(RequestBody body) {
        return mBookApi.getSearchBooks(body).map(SearchBookPackage::getBooks);
    }

    public Single<MeBean> sendDataCount(RequestBody body) {
        return mBookApi.sendDataCount(body);
    }

    public Single<List<CollBookBean>> getSyncBookother(RequestBody body) {
        return mBookApi.getSyncBookother(body);
    }

    public Single<List<CollBookBean>> getCarefullyMore(RequestBody body) {
        return mBookApi.getCarefullyMore(body);
    }

    /**
     * userId goes straight into the query string, and no body is built here.
     */
    public Single<BookCaseRecAlertBean> getBookCaseRecAlert(String userId) {
        return mBookApi.getBookCaseRecAlert(userId);
    }

    public Single<BookDetailBean> getBookDetail(RequestBody body) {
        return mBookApi.getBookDetail(body);
    }

    public Single<List<BookChapterBean>> getBookChapters(String bookId, String userId) {
        return mBookApi.getBookChapters(bookId, userId);
    }

    public Single<List<BookListBean>> getDetailRecommendBookList(RequestBody body) {
        return mBookApi.getDetailRecommendBookList(body);
    }

    public Single<List<HotCommentBean>> getHotComments(RequestBody body) {
        return mBookApi.getHotComments(body);
    }

    public Single<MeBean> sendReplyBookReviews(RequestBody body) {
        return mBookApi.sendReplyBookReviews(body);
    }

    public Single<ReadTimePackage> getReadTime(RequestBody body) {
        return mBookApi.getReadTime(body);
    }

    // reader
    public Single<ChapterInfoBean> getChapterInfo(TxtChapter chapter, String userId) {
        // chapter must not be null: its book id and link are read at once, when the Single is
        // built, not when it is subscribed.
        return mBookApi.getChapterInfo(chapter.getBookId(), chapter.getLink(), userId);
    }

    public Single<ChapterInfoBean> getVipChapterInfo(TxtChapter chapter, String userId) {
        // Takes the same arguments as getChapterInfo but uses the VIP chapter path; the caller
        // decides which of the two to call.
        return mBookApi.getVipChapterInfo(chapter.getBookId(), chapter.getLink(), userId);
    }

    public Single<NoAdBean> sendNoAd(RequestBody body) {
        return mBookApi.sendNoAd(body);
    }

    public Single<MeBean> sendReadVideoType(RequestBody body) {
        return mBookApi.sendReadVideoType(body);
    }

    public Single<ReadNativeVideoKeyBean> getReadNativeVideoKey(RequestBody body) {
        return mBookApi.getReadNativeVideoKey(body);
    }

    public Single<MeBean> getReadChapter(RequestBody body) {
        return mBookApi.getReadChapter(body);
    }

    public Single<MeBean> sendUserReadSetting(RequestBody body) {
        return mBookApi.sendUserReadSetting(body);
    }

    public Single<ShengYuTimeBean> getShengYuReadTime(RequestBody body) {
        return mBookApi.getShengYuReadTime(body);
    }

    // rewards and wallet
    public Single<List<RewardPackage.RewardBean>> getReadRewardList(RequestBody body) {
        // Keeps only getList() of the decoded RewardPackage; a null list fails the Single with
        // NullPointerException, as in getSearchBooks.
        return mBookApi.getReadRewardList(body).map(RewardPackage::getList);
    }

    public Single<RewardExchangeBean> sendReadReward(RequestBody body) {
        return mBookApi.sendReadReward(body);
    }

    public Single<MyInvtRwdBean> GetMyInvtRwdInfo(RequestBody body) {
        return mBookApi.GetMyInvtRwdInfo(body);
    }

    /**
     * Unlike the two list calls, this returns the whole RechargePackage, so callers pull out its
     * content themselves.
     */
    public Single<RechargePackage> getRechargeContent(RequestBody body) {
        return mBookApi.getRechargeContent(body);
    }

    public Single<WXOrderData> sendRechargeOrder(RequestBody body) {
        return mBookApi.sendRechargeOrder(body);
    }

    public Single<TxContentBean> getTxContent(RequestBody body) {
        return mBookApi.getTxContent(body);
    }

    public Single<TxContentBean> SetMyAlyInfo(RequestBody body) {
        return mBookApi.SetMyAlyInfo(body);
    }

    public Single<TxContentBean> sendCashout(RequestBody body) {
        return mBookApi.sendCashout(body);
    }

    public Single<TxDetailPackage> getTxDetailPackage(RequestBody body) {
        return mBookApi.getTxDetailPackage(body);
    }
}
