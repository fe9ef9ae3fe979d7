/*
 * Declares the book server's endpoints for Retrofit: every method is a POST to a path relative to
 * the client's base URL, and its return type tells the Gson converter what to decode the reply
 * into, wrapped in an RxJava Single that emits once or fails. Most calls carry a RequestBody the
 * caller builds, while getBookCaseRecAlert, getBookChapters, getChapterInfo and getVipChapterInfo
 * put their arguments in the query string instead. RemoteRepository builds the one implementation
 * in this code and forwards each of its wrappers to it.
 */
package com.example.lefee.ireader.model.remote;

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

import java.util.List;

import io.reactivex.Single;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The book server's calls. Each posts its JSON body to api/ followed by the call's name.
 */
public interface BookApi {

    // launch and account
    @POST("api/YouKeLogin")
    Single<LoginBean> YouKeLogin(@Body RequestBody body);

    /**
     * The reply is decoded as LoginBean, like the other account calls in this group; what the body
     * must hold is decided by the caller that builds the RequestBody.
     */
    @POST("api/sendValidateCode")
    Single<LoginBean> sendValidateCode(@Body RequestBody body);

    @POST("api/sendLogin")
    Single<LoginBean> sendLogin(@Body RequestBody body);

    @POST("api/sendBangDingSJ")
    Single<LoginBean> sendBangDingSJ(@Body RequestBody body);

    @POST("api/sendGengHuanSJ")
    Single<LoginBean> sendGengHuanSJ(@Body RequestBody body);

    @POST("api/sendYiJianLogin")
    Single<LoginBean> sendYiJianLogin(@Body RequestBody body);

    @POST("api/sendZhiWenLogin")
    Single<LoginBean> sendZhiWenLogin(@Body RequestBody body);

    @POST("api/sendRegister")
    Single<LoginBean> sendRegister(@Body RequestBody body);

    @POST("api/sendResetPassword")
    Single<LoginBean> sendResetPassword(@Body RequestBody body);

    // main, me and about
    @POST("api/getMeData")
    Single<MeBean> getMeData(@Body RequestBody body);

    @POST("api/sendVersionCheck")
    Single<AboutVersion> sendVersionCheck(@Body RequestBody body);

    /**
     * Returns the raw ResponseBody rather than a bean, so nothing is decoded; a subscriber that
     * reads it owns the body and should close it.
     */
    @POST("api/setMyBadgs")
    Single<ResponseBody> setMyBadgs(@Body RequestBody body);

    @POST("api/getDeviceZhiWen")
    Single<ZhiWenBindBean> getDeviceZhiWen(@Body RequestBody body);

    /**
     * sendEnterPage and sendEndPage also yield a raw ResponseBody, so any reply content is left
     * undecoded.
     */
    @POST("api/sendEnterPage")
    Single<ResponseBody> sendEnterPage(@Body RequestBody body);

    @POST("api/sendEndPage")
    Single<ResponseBody> sendEndPage(@Body RequestBody body);

    @POST("api/sendLoginWX")
    Single<LoginBean> sendLoginWX(@Body RequestBody body);

    @POST("api/sendEndCancelAcnt")
    Single<LoginBean> sendEndCancelAcnt(@Body RequestBody body);

    // books
    @POST("api/getBookStoreFragmet")
    Single<BookStorePackage> getBookStoreFragmet(@Body RequestBody body);

    /**
     * The reply must be a JSON array; Gson decodes each element into a BookListBean, and an object
     * at the top level makes the Single fail.
     */
    @POST("api/getRankingList")
    Single<List<BookListBean>> getRankingList(@Body RequestBody body);

    /**
     * Expects a JSON array of strings, as getKeyWords below does.
     */
    @POST("api/getHotWords")
    Single<List<String>> getHotWords(@Body RequestBody body);

    @POST("api/getKeyWords")
    Single<List<String>> getKeyWords(@Body RequestBody body);

    /**
     * Decodes the whole wrapper; RemoteRepository keeps only its book list.
     */
    @POST("api/getSearchBooks")
    Single<SearchBookPackage> getSearchBooks(@Body RequestBody body);

    /**
     * Decoded as MeBean, the same type that several unrelated calls here reuse.
     */
    @POST("api/sendDataCount")
    Single<MeBean> sendDataCount(@Body RequestBody body);

    @POST("api/getSyncBookother")
    Single<List<CollBookBean>> getSyncBookother(@Body RequestBody body);

    @POST("api/getCarefullyMore")
    Single<List<CollBookBean>> getCarefullyMore(@Body RequestBody body);

    @POST("api/getBookCaseRecAlert")
    Single<BookCaseRecAlertBean> getBookCaseRecAlert(@Query("userId") String userId);

    @POST("api/getBookDetail")
    Single<BookDetailBean> getBookDetail(@Body RequestBody body);

    /**
     * Both ids travel as query parameters, so bookId "b1" and userId "u2" become
     * ?bookId=b1&userId=u2 after the path.
     */
    @POST("api/getBookChapters")
    Single<List<BookChapterBean>> getBookChapters(@Query("bookId") String bookId, @Query("userId") String userId);

    @POST("api/getDetailRecommendBookList")
    Single<List<BookListBean>> getDetailRecommendBookList(@Body RequestBody body);

    @POST("api/getHotComments")
    Single<List<HotCommentBean>> getHotComments(@Body RequestBody body);

    @POST("api/sendReplyBookReviews")
    Single<MeBean> sendReplyBookReviews(@Body RequestBody body);

    @POST("api/getReadTime")
    Single<ReadTimePackage> getReadTime(@Body RequestBody body);

    // reader
    @POST("api/getChapterInfo")
    Single<ChapterInfoBean> getChapterInfo(@Query("bookId") String bookId, @Query("link") String link, @Query("userId") String userId);

    /**
     * Takes the same query parameters as getChapterInfo but goes to its own path; both decode into
     * ChapterInfoBean.
     */
    @POST("api/getVipChapterInfo")
    Single<ChapterInfoBean> getVipChapterInfo(@Query("bookId") String bookId, @Query("link") String link, @Query("userId") String userId);

    @POST("api/sendNoAd")
    Single<NoAdBean> sendNoAd(@Body RequestBody body);

    @POST("api/sendReadVideoType")
    Single<MeBean> sendReadVideoType(@Body RequestBody body);

    @POST("api/getReadNativeVideoKey")
    Single<ReadNativeVideoKeyBean> getReadNativeVideoKey(@Body RequestBody body);

    @POST("api/getReadChapter")
    Single<MeBean> getReadChapter(@Body RequestBody body);

    @POST("api/sendUserReadSetting")
    Single<MeBean> sendUserReadSetting(@Body RequestBody body);

    @POST("api/getShengYuReadTime")
    Single<ShengYuTimeBean> getShengYuReadTime(@Body RequestBody body);

    // rewards and wallet
    @POST("api/getReadRewardList")
    Single<RewardPackage> getReadRewardList(@Body RequestBody body);

    /**
     * The exchange reply is decoded as RewardExchangeBean; the list call above is reduced to its
     * inner list by RemoteRepository.
     */
    @POST("api/sendReadReward")
    Single<RewardExchangeBean> sendReadReward(@Body RequestBody body);

    /**
     * The path begins with a capital letter, as SetMyAlyInfo's does, and the string is sent
     * exactly as written.
     */
    @POST("api/GetMyInvtRwdInfo")
    Single<MyInvtRwdBean> GetMyInvtRwdInfo(@Body RequestBody body);

    @POST("api/getRechargeContent")
    Single<RechargePackage> getRechargeContent(@Body RequestBody body);

    @POST("api/sendRechargeOrder")
    Single<WXOrderData> sendRechargeOrder(@Body RequestBody body);

    @POST("api/getTxContent")
    Single<TxContentBean> getTxContent(@Body RequestBody body);

    /**
     * getTxContent, SetMyAlyInfo and sendCashout all decode into TxContentBean.
     */
    @POST("api/SetMyAlyInfo")
    Single<TxContentBean> SetMyAlyInfo(@Body RequestBody body);

    @POST("api/sendCashout")
    Single<TxContentBean> sendCashout(@Body RequestBody body);

    @POST("api/getTxDetailPackage")
    Single<TxDetailPackage> getTxDetailPackage(@Body RequestBody body);
}
