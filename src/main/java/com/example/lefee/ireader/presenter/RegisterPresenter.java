/*
 * Registration, password reset and verification-code requests are built here as JSON bodies, sent
 * through the shared RemoteRepository instance, and their results are reported to the attached
 * view. Each method fills a JSONObject with fixed "ver" and "client_source" values, the caller's
 * fields, an optional "os" object and a "md5" field derived from some of those fields. It then
 * posts the object as application/json. The network call runs on the io scheduler, and observeOn
 * moves the view callbacks onto the Android main thread.
 */
package com.example.lefee.ireader.presenter;

import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.contract.RegisterContract;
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

public class RegisterPresenter extends RxPresenter<RegisterContract.View> implements RegisterContract.Presenter {

    /**
     * Both password fields pass through MD5Utils.strToMd5By32 before going into the body, so the
     * raw password strings are never put in the JSON. The outcome reaches the view as
     * RegisterResult followed by complete, or as showError on failure.
     */
    @Override
    public void sendRegister(String Phone, String password, String ConfirmPassword, String Verificationcode) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            jsonParam.put("Phone", Phone);
            jsonParam.put("Password", MD5Utils.strToMd5By32(password));
            jsonParam.put("ConfirmPassword", MD5Utils.strToMd5By32(ConfirmPassword));
            jsonParam.put("Verificationcode", Verificationcode);
            // OSUtils.getOSParam can return null; in that case the "os" key is left out entirely
            // rather than set to null.
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            // The check string joins the phone, both hashed passwords and the code in exactly this
            // order. With phone "p", hashes "h1" and "h2", and code "c", MD5Param receives
            // "ph1h2c". Reordering the parts changes the value sent as "md5".
            String str_md5 = Phone + MD5Utils.strToMd5By32(password) + MD5Utils.strToMd5By32(ConfirmPassword) + Verificationcode;
            jsonParam.put("md5", MD5Utils.MD5Param(str_md5));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
        addDisposable(RemoteRepository.getInstance()
                .sendRegister(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // complete is called only after a successful result; the error path calls
                    // showError without complete.
                    mView.RegisterResult(data);
                    mView.complete();
                }, throwable -> {
                    mView.showError();
                    LogUtils.e(throwable);
                }));
    }

    /**
     * Sends the same field set and the same check string as sendRegister, but posts to the
     * reset-password call and reports through ResetPasswordResult.
     */
    @Override
    public void sendResetPassword(String Phone, String password, String ConfirmPassword, String Verificationcode) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            jsonParam.put("Phone", Phone);
            jsonParam.put("Password", MD5Utils.strToMd5By32(password));
            jsonParam.put("ConfirmPassword", MD5Utils.strToMd5By32(ConfirmPassword));
            jsonParam.put("Verificationcode", Verificationcode);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            String str_md5 = Phone + MD5Utils.strToMd5By32(password) + MD5Utils.strToMd5By32(ConfirmPassword) + Verificationcode;
            jsonParam.put("md5", MD5Utils.MD5Param(str_md5));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
        addDisposable(RemoteRepository.getInstance()
                .sendResetPassword(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mView.ResetPasswordResult(data);
                    mView.complete();
                }, throwable -> {
                    mView.showError();
                    LogUtils.e(throwable);
                }));
    }

    @Override
    public void SendValidateCode(String phone, int type) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            jsonParam.put("phone", phone);
            jsonParam.put("type", type);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            // phone + type appends the int's decimal digits to the string, so "p" and 2 give "p2".
            jsonParam.put("md5", MD5Utils.MD5Param(phone + type));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
        addDisposable(RemoteRepository.getInstance()
                .sendValidateCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Unlike the other two methods, no complete call follows a successful result.
                    mView.ValidateCodeResult(data);
                }, throwable -> {
                    LogUtils.e(throwable);
                    mView.showError();
                }));
    }
}
