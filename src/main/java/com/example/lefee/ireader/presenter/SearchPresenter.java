/*
 * This presenter drives searching: hot words, keyword suggestions, book results, a one-way count
 * report and paged ranking lists, each sent as one JSON POST through RemoteRepository. Every body
 * carries fixed "ver" and "client_source" values, the caller's fields and an optional "os" object.
 * All requests except the hot-word one also carry a "md5" field computed from some of those
 * fields. The first three chains are wrapped by RxUtils::toSimpleSingle, while the rest set the io
 * and main-thread schedulers explicitly. refreshBookListDetail and moreBookListDetail send the
 * same request shape and differ only in which view callbacks receive the page.
 */
package com.example.lefee.ireader.presenter;

import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.contract.SearchContract;
import com.example.lefee.ireader.ui.base.RxPresenter;
import com.example.lefee.ireader.utils.LogUtils;
import com.example.lefee.ireader.utils.MD5Utils;
import com.example.lefee.ireader.utils.OSUtils;
import com.example.lefee.ireader.utils.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresenter extends RxPresenter<SearchContract.View> implements
        SearchContract.Presenter {

    /**
     * No "md5" field is added here. A failure is only logged, so the view is never told that hot
     * words failed to load.
     */
    @Override
    public void searchHotWord(String UserId) {

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("userId", UserId);
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
        addDisposable(RemoteRepository.getInstance()
                .getHotWords(body)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(stream -> mView.finishHotWords(stream), throwable -> LogUtils.e(throwable)));
    }

    @Override
    public void searchKeyWord(String UserId, String query) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            jsonParam.put("query", query);
            jsonParam.put("userId", UserId);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            // Only the query feeds the check value; userId is sent but is not part of it.
            jsonParam.put("md5", MD5Utils.MD5Param(query));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
        addDisposable(RemoteRepository.getInstance()
                .getKeyWords(body)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(stream -> mView.finishKeyWords(stream), throwable -> {
                    LogUtils.e(throwable);
                    mView.showError();
                }));
    }

    @Override
    public void searchBook(String UserId, String query) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            jsonParam.put("query", query);
            jsonParam.put("userId", UserId);
            // type is fixed at 0 for book searches.
            jsonParam.put("type", 0);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            jsonParam.put("md5", MD5Utils.MD5Param(query));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
        addDisposable(RemoteRepository.getInstance()
                .getSearchBooks(body)
                .compose(RxUtils::toSimpleSingle)
                .subscribe(stream -> mView.finishBooks(stream), throwable -> {
                    LogUtils.e(throwable);
                    // Book-search failures go to errorBooks rather than showError, giving the view
                    // a separate path for a failed result list.
                    mView.errorBooks();
                }));
    }

    /**
     * Sends a count report for the given id; the response body is ignored and errors are only
     * logged.
     */
    @Override
    public void sendDataCount(String id, String UserId, int type) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            jsonParam.put("_id", id);
            jsonParam.put("userId", UserId);
            jsonParam.put("type", type);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            // id + UserId + type is plain string concatenation, so "b7", "u1" and 2 give "b7u12".
            jsonParam.put("md5", MD5Utils.MD5Param(id + UserId + type));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
        addDisposable(RemoteRepository.getInstance()
                .sendDataCount(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                }, throwable -> {
                    LogUtils.e(throwable);
                }));
    }

    /**
     * Loads a ranking page; start and limit are passed through unchanged, so the caller chooses
     * the page window.
     */
    @Override
    public void refreshBookListDetail(String userId, String rankingId, int start, int limit) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("userId", userId);
            jsonParam.put("client_source", 11);
            jsonParam.put("ranking_id", rankingId);
            jsonParam.put("start", start);
            jsonParam.put("limit", limit);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            // The check string is rankingId followed by the decimal start and limit, so "r", 0 and
            // 20 give "r020". userId is not part of it.
            jsonParam.put("md5", MD5Utils.MD5Param(rankingId+String.valueOf(start)+String.valueOf(limit)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
        addDisposable(RemoteRepository.getInstance()
                .getRankingList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mView.finishRefresh(data);
                    mView.complete();
                }, throwable -> {
                    // The error callback receives null rather than the throwable, and complete is
                    // not called.
                    mView.finishRefreshError(null);
                    LogUtils.e(throwable);
                }));
    }

    /**
     * Sends the same request as refreshBookListDetail; the caller supplies the next start offset.
     * Results go to finishMore and failures go to showMoreError.
     */
    @Override
    public void moreBookListDetail(String userId, String rankingId, int start, int limit) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            jsonParam.put("ranking_id", rankingId);
            jsonParam.put("userId", userId);
            jsonParam.put("start", start);
            jsonParam.put("limit", limit);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            jsonParam.put("md5", MD5Utils.MD5Param(rankingId+String.valueOf(start)+String.valueOf(limit)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
        addDisposable(RemoteRepository.getInstance()
                .getRankingList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mView.finishMore(data);
                    mView.complete();
                }, throwable -> {
                    mView.showMoreError();
                    LogUtils.e(throwable);
                }));
    }
}
