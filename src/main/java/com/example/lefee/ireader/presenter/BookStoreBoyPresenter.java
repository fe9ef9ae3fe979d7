/*
 * Builds signed JSON request bodies for two bookstore calls, sends them through the
 * RemoteRepository singleton and passes results or errors to the attached view. Each method fills
 * a JSONObject with a fixed version and client source, the caller's fields, optional OS parameters
 * and an MD5 over selected fields. It then posts the object as application/json, runs the call on
 * the IO scheduler and delivers callbacks on the Android main thread.
 */
package com.example.lefee.ireader.presenter;

import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.contract.BookStoreBoyContract;
import com.example.lefee.ireader.ui.base.RxPresenter;
import com.example.lefee.ireader.utils.LogUtils;
import com.example.lefee.ireader.utils.MD5Utils;
import com.example.lefee.ireader.utils.OSUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BookStoreBoyPresenter extends RxPresenter<BookStoreBoyContract.View>
        implements BookStoreBoyContract.Presenter {

    @Override
    public void LoadBookClass(String userId, int type) {
        JSONObject args = new JSONObject();
        try {
            args.put("ver", "1.6.4");
            args.put("client_source", 11);
            args.put("userId", userId);
            args.put("type", type);
            JSONObject osParam = OSUtils.getOSParam(null);
            if (osParam != null) {
                args.put("os", osParam);
            }
            // The signature covers userId followed by type as text, so userId "u1" with type 2
            // hashes "u12".
            args.put("md5", MD5Utils.MD5Param(userId + type));

        } catch (JSONException e1) {
            // A JSON failure is only printed; the request still goes out with whatever fields were
            // put before it.
            e1.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), args.toString());
        Disposable subscribe = RemoteRepository.getInstance().getBookStoreFragmet(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn (AndroidSchedulers.mainThread())
                .subscribe(bookStorePackage -> {
                    // The view may be gone when the response arrives, so each callback checks
                    // mView before using it.
                    if(mView != null){
                        mView.finishLoadBookClass(bookStorePackage);
                    }
                }, throwable -> {
                    LogUtils.e(throwable);
                    if(mView != null){
                        mView.showError();
                    }
                });
        // Registers the subscription with the RxPresenter base so it is tracked with the
        // presenter.
        addDisposable(subscribe);
    }

    @Override
    public void refreshBookListDetail(String userId, String id, int start, int limit) {
        JSONObject args = new JSONObject();
        try {
            args.put("ver", "1.6.4");
            args.put("userId", userId);
            args.put("client_source", 11);
            args.put("ranking_id", id);
            args.put("start", start);
            args.put("limit", limit);
            JSONObject osParam = OSUtils.getOSParam(null);
            if (osParam != null) {
                args.put("os", osParam);
            }
            // Unlike LoadBookClass, userId is left out of the hash: id "7", start 0, limit 20
            // hashes "7020".
            args.put("md5", MD5Utils.MD5Param(id + String.valueOf(start) + String.valueOf(limit)));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), args.toString());
        Disposable subscribe = RemoteRepository.getInstance()
                .getRankingList(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detailBeans -> {
                    if(mView != null){
                        mView.finishRefresh(detailBeans);
                        // complete is called only on success; the error path calls only showError.
                        mView.complete();
                    }
                }, throwable -> {
                    if(mView != null){
                        mView.showError();
                    }
                    LogUtils.e(throwable);
                });
        addDisposable(subscribe);
    }
}
