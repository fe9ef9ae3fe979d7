/*
 * Sends the login-related requests to the server through RemoteRepository: verification code,
 * phone plus code login, AccessToken login, fingerprint-password login, code login via
 * sendLoginWX, phone binding and changing, and account cancellation. Every method follows the same
 * path. It fills a new JSONObject with the fixed ver and client_source fields, the caller's
 * arguments, an optional os object and usually an md5 value. It then wraps the JSON text as an
 * application/json RequestBody, subscribes on the IO scheduler and hands the result to an mView
 * callback on the Android main thread. Each subscription is passed to addDisposable, and the
 * presenter keeps no state of its own between calls.
 */
package com.example.lefee.ireader.presenter;

import android.text.TextUtils;

import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.contract.LoginContract;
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

/**
 * Holds no fields of its own; mView and addDisposable come from RxPresenter, and every callback
 * below calls mView directly.
 */
public class LoginPresenter extends RxPresenter<LoginContract.View> implements LoginContract.Presenter {
    @Override
    public void SendValidateCode(String userID, String Phone, int type) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("userId", userID);
            jsonObject.put("client_source", 11);
            jsonObject.put("phone", Phone);
            jsonObject.put("type", type);
            JSONObject os = OSUtils.getOSParam(null);
            // os is added only when getOSParam returns non-null, so a request can go out with no
            // os key at all.
            if (os != null) {
                jsonObject.put("os", os);
            }
            String md5 = MD5Utils.MD5Param(Phone + type);
            jsonObject.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody build = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // brings both callbacks back to it, so view methods can touch UI widgets.
        addDisposable(RemoteRepository.getInstance().sendValidateCode(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonBean -> {
                    mView.ValidateCodeResult(commonBean);
                }, throwable -> {
                    LogUtils.e(throwable);
                    mView.showError();
                }));


    }

    @Override
    public void sendEndCancelAcnt(String userId,boolean tingyong) {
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
                    mView.finishEndCancelAcnt(commonBean,tingyong);
                },throwable -> {
                    LogUtils.e(throwable);
                    mView.showError();
                }));
    }

    @Override
    public void sendYiJianLogin(String userID,String AccessToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("client_source", 11);
            jsonObject.put("AccessToken",AccessToken);
            if(!TextUtils.isEmpty(userID)){
                jsonObject.put("userId", userID);
            }else {
                jsonObject.put("userId", "");
            }
            JSONObject os = OSUtils.getOSParamMAC(null);
            if (os != null) {
                jsonObject.put("os", os);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody build = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addDisposable(RemoteRepository.getInstance().sendYiJianLogin(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonBean -> {
                    mView.finishYiJianLogin(commonBean);
                    mView.complete();
                },throwable -> {
                    mView.showError();
                    LogUtils.e(throwable);
                }));
    }

    @Override
    public void sendZhiWenDenglu(String userId, String FingerPWD, String shortKey) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("userId", userId);
            // fingerprint password and short key joined by a fixed separator
            jsonObject.put("FingerPWD", FingerPWD+"ldwx"+shortKey);
            String md5 = MD5Utils.MD5Param(userId);
            jsonObject.put("md5", md5);
            jsonObject.put("client_source", 11);
            JSONObject os = OSUtils.getOSParamMAC(null);
            if (os != null) {
                jsonObject.put("os", os);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody build = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addDisposable(RemoteRepository.getInstance().sendZhiWenLogin(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginBean -> {
                    mView.finishZHIWenDenglu(loginBean);
                }, throwable -> {
                    LogUtils.e(throwable);
                    mView.finishZHIWenDenglu(null);
                }));
    }


    @Override
    public void sendLogin(String Phone, String VerificationCode,String userId) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("client_source", 11);
            jsonObject.put("Phone", Phone);
            jsonObject.put("VerificationCode", VerificationCode);
            if(!TextUtils.isEmpty(userId)){
                jsonObject.put("userId", userId);
            }else {
                jsonObject.put("userId", "");
            }
            LogUtils.e("xyz 1111");
            JSONObject os = OSUtils.getOSParamMAC(null);
            if (os != null) {
                jsonObject.put("os", os);
            }
            String md5 = MD5Utils.MD5Param(Phone+VerificationCode);
            jsonObject.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody build = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addDisposable(RemoteRepository.getInstance().sendLogin(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginBean -> {
                    mView.LoginResult(loginBean);
                    mView.complete();
                }, throwable -> {
                    mView.showError();
                    LogUtils.e(throwable);
                }));

    }

    @Override
    public void sendBangDingSJ(String Phone, String VerificationCode, String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("client_source", 11);
            jsonObject.put("Phone", Phone);
            jsonObject.put("VerificationCode", VerificationCode);
            if(!TextUtils.isEmpty(userId)){
                jsonObject.put("userId", userId);
            }else {
                jsonObject.put("userId", "");
            }
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                jsonObject.put("os", os);
            }
            String md5 = MD5Utils.MD5Param(Phone+VerificationCode);
            jsonObject.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody build = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addDisposable(RemoteRepository.getInstance().sendBangDingSJ(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonBean -> {
                    mView.BangDingSJResult(commonBean);
                    mView.complete();
                }, throwable -> {
                    mView.showError();
                    LogUtils.e(throwable);
                }));

    }

    @Override
    public void sendGengHuanSJ(String Phone, String VerificationCode, String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("client_source", 11);
            jsonObject.put("Phone", Phone);
            jsonObject.put("VerificationCode", VerificationCode);
            if(!TextUtils.isEmpty(userId)){
                jsonObject.put("userId", userId);
            }else {
                jsonObject.put("userId", "");
            }
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                jsonObject.put("os", os);
            }
            String md5 = MD5Utils.MD5Param(Phone+VerificationCode);
            jsonObject.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody build = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addDisposable(RemoteRepository.getInstance().sendGengHuanSJ(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonBean -> {
                    mView.GengHuanSJResult(commonBean);
                    mView.complete();
                }, throwable -> {
                    mView.GengHuanSJResult(null);
                    LogUtils.e(throwable);
                }));

    }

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
            JSONObject os = OSUtils.getOSParamMAC(null);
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
}
