/*
 * Loads recharge options and sends recharge order requests, each as a JSON body holding the client
 * version string, client_source 11, a fixed PayType of 0, OS info when OSUtils returns it and an
 * md5 of the user and order fields. Responses are observed on the main thread. Success passes the
 * result to the view and then calls complete, and failure calls showError only.
 */
package com.example.lefee.ireader.presenter;

import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.contract.RechargeContract;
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

public class RechargePresenter extends RxPresenter<RechargeContract.View> implements RechargeContract.Presenter {


    @Override
    public void getRechargeContent(String userId) {
        JSONObject object = new JSONObject();
        try {
            object.put("ver", "1.6.4");
            object.put("client_source", 11);
            // PayType is always 0 here, and the md5 appends "0" to userId to match it; for example
            // "u7" gives "u70".
            object.put("PayType", 0);
            object.put("userId", userId);
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                object.put("os", os);
            }
            String md5 = MD5Utils.MD5Param(userId + "0");
            object.put("md5", md5);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        addDisposable(RemoteRepository.getInstance()
                .getRechargeContent(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rp -> {
                    // The view receives the recharge content and then complete; on failure only
                    // showError is called.
                    mView.RechargeContentResult(rp.getRechargeContent());
                    mView.complete();
                }, e -> {
                    mView.showError();
                    LogUtils.e(e);
                })
        );
    }

    @Override
    public void sendRechargeOrder(String userID, int activityId) {
        JSONObject object = new JSONObject();
        try {
            object.put("ver", "1.6.4");
            object.put("client_source", 11);
            // This body uses the keys "userID" and "ActivityID". The md5 joins userID, activityId
            // and "0"; for example "u7" and 12 give "u7120".
            object.put("userID", userID);
            object.put("ActivityID", activityId);
            object.put("PayType", 0);
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                object.put("os", os);
            }
            String md5 = MD5Utils.MD5Param(userID + activityId + "0");
            object.put("md5", md5);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        addDisposable(RemoteRepository.getInstance()
                .sendRechargeOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wxOrderData -> {
                    // The returned order data goes to the view before complete is called.
                    mView.RechargeOrderResult(wxOrderData);
                    mView.complete();
                }, e -> {
                    mView.showError();
                    LogUtils.e(e);

                })
        );
    }
}
