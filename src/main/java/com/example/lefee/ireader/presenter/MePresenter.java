/*
 * Serves the user profile screen by posting JSON bodies through RemoteRepository on the IO
 * scheduler, with results delivered to mView on the main thread. It covers profile data, badge
 * setting, the device fingerprint lookup, the about check, account cancellation and code-based
 * login. Every body starts with the same ver and client_source fields plus an optional os object
 * from getOSParam. All but getDeviceZhiWen can carry an md5 over the method's key arguments.
 * Depending on the method, errors either call showError or pass null to the matching result
 * callback.
 */
package com.example.lefee.ireader.presenter;

import android.text.TextUtils;

import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.contract.MeContract;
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

public class MePresenter extends RxPresenter<MeContract.View> implements MeContract.Presenter {

    @Override
    public void WXLoginResult(String code,String userID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("client_source",11);
            jsonObject.put("code", code);
            if(!TextUtils.isEmpty(userID)){
                jsonObject.put("userId", userID);
            }else {
                jsonObject.put("userId", "");
            }
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                jsonObject.put("os", os);
            }
            String md5 = MD5Utils.MD5Param(code);
            jsonObject.put("md5",md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody build = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addDisposable(RemoteRepository.getInstance().sendLoginWX(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonBean -> {
                    mView.WXLoginResult(commonBean);
                    mView.complete();
                }, throwable -> {
                    mView.showError();
                    LogUtils.e(throwable);
                }));
    }

    @Override
    public void sendEndCancelAcnt(String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            if(!TextUtils.isEmpty(userId)){
                jsonObject.put("userId",userId);
                String md5 = MD5Utils.MD5Param(userId);
                jsonObject.put("md5",md5);
            }
            jsonObject.put("client_source", 11);
            JSONObject os = OSUtils.getOSParam(null);
            if(os!=null){
                jsonObject.put("os",os);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody build = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addDisposable(RemoteRepository.getInstance().sendEndCancelAcnt(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonBean -> {
                    mView.finishEndCancelAcnt(commonBean);
                },throwable -> {
                    LogUtils.e(throwable);
                    mView.showError();
                }));
    }

    @Override
    public void getMeData(String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("client_source", 11);
            jsonObject.put("userId",userId);
            JSONObject os = OSUtils.getOSParam(null);
            if(os!=null){
                jsonObject.put("os",os);
            }
            String md5 = MD5Utils.MD5Param(userId);
            jsonObject.put("md5",md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody build = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        addDisposable(RemoteRepository.getInstance().getMeData(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mebean -> {
                    mView.finishMeData(mebean);
                    mView.complete();
                },throwable -> {
                    mView.showError();
                    LogUtils.e(throwable);
                }));
    }

    @Override
    public void getShengYuReadTime(String userId) {



    }

    @Override
    public void SetMyBadgs(String userId,String badgs) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("client_source",11);
            jsonObject.put("userId",userId);
            jsonObject.put("badgs",badgs);
            JSONObject os = OSUtils.getOSParam(null);
            if(os!=null){
                jsonObject.put("os",os);
            }
            String md5 = MD5Utils.MD5Param(userId+badgs);
            jsonObject.put("md5",md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody build = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        addDisposable(RemoteRepository.getInstance().setMyBadgs(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonBean -> {
                },throwable -> {
                }));
    }

    @Override
    public void getDeviceZhiWen(String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("client_source",11);
            jsonObject.put("userId", userId);
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                jsonObject.put("os", os);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody build = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addDisposable(RemoteRepository.getInstance().getDeviceZhiWen(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(zhiWen -> {
                    mView.finishDeviceZhiWen(zhiWen);
                },throwable -> {
                    mView.finishDeviceZhiWen(null);
                    LogUtils.e(throwable);
                }));
    }

    @Override
    public void sendAbout(String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("userId", userId);
            jsonObject.put("client_source", 11);
            JSONObject os = OSUtils.getOSParam(null);
            String md5 = MD5Utils.MD5Param(userId);
            jsonObject.put("md5", md5);
            if (os != null) {
                jsonObject.put("os", os);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody build = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addDisposable(RemoteRepository.getInstance().sendVersionCheck(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonBean -> {
                    mView.AboutResult(commonBean);
                }, throwable -> {
                    LogUtils.e(throwable);
                    mView.showError();
                }));
    }
}
