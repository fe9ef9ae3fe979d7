/*
 * Fetches reward records for one user. getMyHongBaoList posts userID, client_source, an optional
 * os object and an md5 to GetMyInvtRwdInfo on the IO scheduler, then hands the result to
 * finishMyHongBaoListResult on the main thread.
 */
package com.example.lefee.ireader.presenter;

import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.contract.MeFriendSRecordContract;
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

public class MeFriendsRecordPresenter extends RxPresenter<MeFriendSRecordContract.View> implements MeFriendSRecordContract.Presenter {
    @Override
    public void getMyHongBaoList(String userID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("userId", userID);
            jsonObject.put("client_source",11);
            JSONObject os = OSUtils.getOSParam(null);
            if (os != null) {
                jsonObject.put("os", os);
            }
            // md5 is computed from userID alone, with no other field mixed in.
            String md5 = MD5Utils.MD5Param(userID);
            jsonObject.put("md5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody build = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        addDisposable(RemoteRepository.getInstance().GetMyInvtRwdInfo(build).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myreward -> {
                    mView.finishMyHongBaoListResult(myreward);
                },throwable -> {
                   // A failure is logged and then reported as finishMyHongBaoListResult(null), so
                   // the view must read null as the error case; no separate error callback is
                   // made.
                   LogUtils.e(throwable);
                   mView.finishMyHongBaoListResult(null);
                }));
    }
}
