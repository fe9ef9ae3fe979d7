/*
 * Reports page entry and exit to the server. sendEnterPage and sendEndPage each post page_name, an
 * optional bookName and userId with an md5 of userId through RemoteRepository, on the IO
 * scheduler. On success they call mView.complete on the main thread. Failures are only logged, and
 * the view is not told about them.
 */
package com.example.lefee.ireader.presenter;

import android.text.TextUtils;

import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.contract.MainContract;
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

public class MainPresenter extends RxPresenter<MainContract.View> implements MainContract.Presenter {

    @Override
    public void sendEnterPage(String userId, String page_name,String book_name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("client_source", 11);
            jsonObject.put("page_name",page_name);
            if(!TextUtils.isEmpty(book_name)){
                jsonObject.put("bookName",book_name);
            }
            if(!TextUtils.isEmpty(userId)){
                jsonObject.put("userId",userId);
            }else {
                jsonObject.put("userId","");
            }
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

        addDisposable(RemoteRepository.getInstance().sendEnterPage(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonBean -> {
                    mView.complete();
                },throwable -> {
                   LogUtils.e(throwable);
                }));
    }

    @Override
    public void sendEndPage(String userId, String page_name,String book_name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("client_source", 11);
            jsonObject.put("page_name",page_name);
            if(!TextUtils.isEmpty(book_name)){
                // Only the first comma is removed, so ",Title" becomes "Title" and "a,b,c" becomes
                // "ab,c". sendEnterPage sends book_name unchanged.
                jsonObject.put("bookName",book_name.replaceFirst(",",""));
            }
            if(!TextUtils.isEmpty(userId)){
                jsonObject.put("userId",userId);
            }else {
                jsonObject.put("userId","");
            }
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

        addDisposable(RemoteRepository.getInstance().sendEndPage(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(commonBean -> {
                    mView.complete();
                },throwable -> {
                    // An error is logged only; no view callback runs, so the view receives neither
                    // complete nor an error signal.
                    LogUtils.e(throwable);
                }));
    }

}
