package com.example.lefee.ireader.model.remote;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.model.bean.BookChapterBean;
import com.example.lefee.ireader.model.bean.ChapterInfoBean;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.model.bean.MeBean;
import com.example.lefee.ireader.model.bean.NoAdBean;
import com.example.lefee.ireader.model.bean.ReadNativeVideoKeyBean;
import com.example.lefee.ireader.model.bean.ShengYuTimeBean;
import com.example.lefee.ireader.widget.page.TxtChapter;

import java.util.List;

import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one way to the book server. Its address is the setting api_base_url.
 */
public class RemoteRepository {

    private static RemoteRepository sInstance;
    private final BookApi mBookApi;

    private RemoteRepository() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mBookApi = retrofit.create(BookApi.class);
    }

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

    // main, me and about
    public Single<MeBean> getMeData(RequestBody body) {
        return mBookApi.getMeData(body);
    }

    // books
    public Single<List<BookChapterBean>> getBookChapters(String bookId, String userId) {
        return mBookApi.getBookChapters(bookId, userId);
    }

    public Single<MeBean> sendDataCount(RequestBody body) {
        return mBookApi.sendDataCount(body);
    }

    // reader
    public Single<ChapterInfoBean> getChapterInfo(TxtChapter chapter, String userId) {
        return mBookApi.getChapterInfo(chapter.getBookId(), chapter.getLink(), userId);
    }

    public Single<ChapterInfoBean> getVipChapterInfo(TxtChapter chapter, String userId) {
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
}
