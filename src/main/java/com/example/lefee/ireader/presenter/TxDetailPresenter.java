/*
 * Pages of a user's records are loaded from getTxDetailPackage, with getTxDetail for the first
 * load and moreTxDetail for later pages. Both methods send an identical JSON body: fixed "ver" and
 * "client_source" values, "userID", "start" and "limit", an optional "os" object, and a "md5"
 * field. They differ only in the view callbacks that receive the result or the failure. The call
 * runs on the io scheduler, and the callbacks run on the Android main thread.
 */
package com.example.lefee.ireader.presenter;

import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.contract.TxDetailContract;
import com.example.lefee.ireader.ui.base.RxPresenter;
import com.example.lefee.ireader.utils.LogUtils;
import com.example.lefee.ireader.utils.MD5Utils;
import com.example.lefee.ireader.utils.OSUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TxDetailPresenter extends RxPresenter<TxDetailContract.View> implements TxDetailContract.Presenter {

    @Override
    public void getTxDetail(String userid, int start, int limit) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            // The key is spelled "userID" here, not "userId" as in the search requests.
            jsonParam.put("userID", userid);
            jsonParam.put("start", start);
            jsonParam.put("limit", limit);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            // Concatenates the user id with the decimal start and limit, so "u1", 10 and 20 give
            // "u11020".
            String str_md5 = userid + String.valueOf(start) + String.valueOf(limit);
            jsonParam.put("md5", MD5Utils.MD5Param(str_md5));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
        addDisposable(RemoteRepository.getInstance()
                .getTxDetailPackage(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // A successful page goes to TxDetailResult and then complete; a failure calls
                    // showError and skips complete.
                    mView.TxDetailResult(data);
                    mView.complete();
                }, throwable -> {
                    mView.showError();
                    LogUtils.e(throwable);
                }));
    }

    @Override
    public void moreTxDetail(String userid, int start, int limit) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            jsonParam.put("userID", userid);
            jsonParam.put("start", start);
            jsonParam.put("limit", limit);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            String str_md5 = userid + String.valueOf(start) + String.valueOf(limit);
            jsonParam.put("md5", MD5Utils.MD5Param(str_md5));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
        addDisposable(RemoteRepository.getInstance()
                .getTxDetailPackage(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mView.finishMore(data);
                    mView.complete();
                }, throwable -> {
                    // Paging failures use showMoreError instead of showError, keeping them apart
                    // from a failed first load.
                    mView.showMoreError();
                    LogUtils.e(throwable);
                }));
    }
}
