/*
 * Sends a reward request for a read item and fetches the list of rewards, each as a JSON body
 * holding the client version string, client_source 11, OS info when OSUtils returns it and an md5
 * of the identifying fields. Responses are observed on the main thread and handed to the view. On
 * failure, sendRewad passes null, while getRewadList calls showError.
 */
package com.example.lefee.ireader.presenter;

import android.text.TextUtils;

import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.contract.ReadRewadContract;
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

public class ReadRewardPresenter extends RxPresenter<ReadRewadContract.View> implements ReadRewadContract.Presenter {
    @Override
    public void sendRewad(String user_id, String read_id) {
        // read_id travels as the "id" field; the md5 is over user_id and read_id joined, for
        // example "u1" and "9" give "u19".
        JSONObject object = new JSONObject();
        try {
            object.put("ver", "1.6.4");
            object.put("client_source", 11);
            object.put("userId", user_id);
            object.put("id", read_id);
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                object.put("os", os);
            }
            String md5 = MD5Utils.MD5Param(user_id + read_id);
            object.put("md5", md5);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        addDisposable(
                RemoteRepository.getInstance()
                        .sendReadReward(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(rewardExchangeBean -> {
                            // The reward result goes to the view, and the error branch passes null
                            // so the view can tell failure from success.
                            mView.finishSendRewarrd(rewardExchangeBean);
                        }, e -> {
                            LogUtils.e(e);
                            mView.finishSendRewarrd(null);
                        })
        );
    }

    @Override
    public void getRewadList(String user_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("ver", "1.6.4");
            // userId and md5 are added only for a non-empty user_id, so a request without a user
            // carries neither field.
            if (!TextUtils.isEmpty(user_id)) {
                object.put("userId", user_id);
                String md5 = MD5Utils.MD5Param(user_id);
                object.put("md5", md5);
            }
            object.put("client_source", 11);
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                object.put("os", os);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        addDisposable(
                RemoteRepository.getInstance()
                        .getReadRewardList(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(rewardBeanList -> {
                            mView.finishRewardList(rewardBeanList);
                        }, e -> {
                            LogUtils.e(e);
                            // Failure calls showError rather than passing an empty list.
                            mView.showError();
                        })
        );
    }
}
