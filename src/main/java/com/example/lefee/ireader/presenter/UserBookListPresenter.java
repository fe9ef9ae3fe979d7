/*
 * Book lists for a user are fetched from two RemoteRepository calls, getSyncBookother and
 * getCarefullyMore, and both results go to the same finishSyncBookshelf view callback. Each
 * request is a JSON body with fixed "ver" and "client_source" values, "userID" and any other
 * caller values, an optional "os" object and a "md5" field. Both chains pass through
 * RxUtils::toSimpleSingle. They call complete on failure as well as on success, so the view
 * receives complete whichever way the request ends.
 */
package com.example.lefee.ireader.presenter;

import com.example.lefee.ireader.model.bean.CollBookBean;
import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.contract.UserBookListContract;
import com.example.lefee.ireader.ui.base.RxPresenter;
import com.example.lefee.ireader.utils.LogUtils;
import com.example.lefee.ireader.utils.MD5Utils;
import com.example.lefee.ireader.utils.OSUtils;
import com.example.lefee.ireader.utils.RxUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBookListPresenter extends RxPresenter<UserBookListContract.View>
        implements UserBookListContract.Presenter {

    @Override
    public void getSyncBookshelf(String userid) {

        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            jsonParam.put("userID", userid);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            // The check value is computed from the user id alone.
            jsonParam.put("md5", MD5Utils.MD5Param(userid));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());

        addDisposable(RemoteRepository.getInstance()
                .getSyncBookother(body)
                .doOnSuccess(new Consumer<List<CollBookBean>>() {
                    @Override
                    public void accept(List<CollBookBean> collBookBeans) throws Exception {
                    }
                })
                .compose(RxUtils::toSimpleSingle)
                .subscribe(data -> {
                    mView.finishSyncBookshelf(data);
                    mView.complete();
                }, throwable -> {
                    // Only the throwable's message is logged, not its stack. complete follows
                    // showError, so the view gets complete on this path too.
                    LogUtils.e(throwable.getMessage());
                    mView.showError();
                    mView.complete();
                }));
    }

    @Override
    public void getCarefullyMore(String userid, int type, int articleId, String Gender) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("ver", "1.6.4");
            jsonParam.put("client_source", 11);
            jsonParam.put("userID", userid);
            jsonParam.put("type", type);
            jsonParam.put("articleId", articleId);
            jsonParam.put("Gender", Gender);
            JSONObject osObject = OSUtils.getOSParam(null);
            if (osObject != null) {
                jsonParam.put("os", osObject);
            }
            // The int comes first here, so type 3 and userid "u1" give "3u1".
            jsonParam.put("md5", MD5Utils.MD5Param(type + userid));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());

        addDisposable(RemoteRepository.getInstance()
                .getCarefullyMore(body).doOnSuccess(new Consumer<List<CollBookBean>>() {
                    @Override
                    public void accept(List<CollBookBean> collBookBeans) throws Exception {

                    }
                }).compose(RxUtils::toSimpleSingle)
                .subscribe(data -> {
                    // Results reach finishSyncBookshelf, the same callback getSyncBookshelf uses,
                    // so the callback alone does not tell the view which request produced the
                    // list.
                    mView.finishSyncBookshelf(data);
                    mView.complete();
                }, throwable -> {
                    LogUtils.e(throwable.getMessage());
                    mView.showError();
                    mView.complete();
                }));
    }
}
