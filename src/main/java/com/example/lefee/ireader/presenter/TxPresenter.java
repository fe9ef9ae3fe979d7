/*
 * Three account requests are made against RemoteRepository: fetching content for a screen, saving
 * the user's aly name and code, and submitting an order with egold and cash amounts. Each builds a
 * JSON body with fixed "ver" and "client_source" values, the caller's values, an optional "os"
 * object and a "md5" field over those values. The call runs on the io scheduler and its result is
 * delivered on the Android main thread. Two of the methods signal failure by passing null to the
 * same callback they use for success, so that view code must accept a null result.
 */
package com.example.lefee.ireader.presenter;

import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.contract.TxContract;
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

public class TxPresenter extends RxPresenter<TxContract.View> implements TxContract.Presenter {

    @Override
    public void getRechargeContent(String userid,boolean isShow) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            jsonParam.put("userId", userid);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            // The check value covers the user id alone.
            jsonParam.put("md5", MD5Utils.MD5Param(userid));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
        addDisposable(RemoteRepository.getInstance()
                .getTxContent(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rp -> {
                    mView.finishRechargeContentResult(rp,isShow);
                    mView.complete();
                }, throwable -> {
                    mView.showError();
                    LogUtils.e(throwable);
                }));
    }

    @Override
    public void SetMyAlyInfo(String userid, String aly_name, String aly_code) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            jsonParam.put("userID", userid);
            jsonParam.put("alyname", aly_name);
            jsonParam.put("alycode", aly_code);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            // Joins the user id, name and code in that order, so "u1", "n" and "c" give "u1nc".
            String str = userid + aly_name + aly_code;
            jsonParam.put("md5", MD5Utils.MD5Param(str));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
        addDisposable(RemoteRepository.getInstance()
                .SetMyAlyInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    mView.finishSetMyAlyInfo(bean);
                    mView.complete();
                }, throwable -> {
                    // A failure reports null through finishSetMyAlyInfo, and complete is not
                    // called.
                    mView.finishSetMyAlyInfo(null);
                    LogUtils.e(throwable);
                }));
    }

    @Override
    public void sendRechargeOrder(String userID, int egold, int cash) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            jsonParam.put("userID", userID);
            jsonParam.put("egold", egold);
            jsonParam.put("cash", cash);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            // String + int + int concatenates left to right with no separator, so "u1", 100 and 10
            // give "u110010".
            String str = userID + egold + cash;
            jsonParam.put("md5", MD5Utils.MD5Param(str));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
        addDisposable(RemoteRepository.getInstance()
                .sendCashout(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mView.RechargeOrderResult(data);
                    mView.complete();
                }, throwable -> {
                    // null marks a failure here, and it arrives through the same
                    // RechargeOrderResult callback as a successful result.
                    mView.RechargeOrderResult(null);
                    LogUtils.e(throwable);
                }));
    }
}
