package com.example.lefee.ireader.model.remote;

import com.example.lefee.ireader.model.bean.BookChapterBean;
import com.example.lefee.ireader.model.bean.ChapterInfoBean;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.model.bean.MeBean;
import com.example.lefee.ireader.model.bean.NoAdBean;
import com.example.lefee.ireader.model.bean.ReadNativeVideoKeyBean;
import com.example.lefee.ireader.model.bean.ShengYuTimeBean;

import java.util.List;

import io.reactivex.Single;
import okhttp3.RequestBody;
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

    // main, me and about
    @POST("api/getMeData")
    Single<MeBean> getMeData(@Body RequestBody body);

    // books
    @POST("api/getBookChapters")
    Single<List<BookChapterBean>> getBookChapters(@Query("bookId") String bookId, @Query("userId") String userId);

    @POST("api/sendDataCount")
    Single<MeBean> sendDataCount(@Body RequestBody body);

    // reader
    @POST("api/getChapterInfo")
    Single<ChapterInfoBean> getChapterInfo(@Query("bookId") String bookId, @Query("link") String link, @Query("userId") String userId);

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
}
