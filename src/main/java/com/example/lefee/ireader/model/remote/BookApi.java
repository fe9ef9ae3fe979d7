package com.example.lefee.ireader.model.remote;

import com.example.lefee.ireader.model.bean.AboutVersion;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.model.bean.MeBean;
import com.example.lefee.ireader.model.bean.ZhiWenBindBean;

import io.reactivex.Single;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The book server's calls. Each posts its JSON body to api/ followed by the call's name.
 */
public interface BookApi {

    // launch and account
    @POST("api/YouKeLogin")
    Single<LoginBean> YouKeLogin(@Body RequestBody body);

    @POST("api/sendValidateCode")
    Single<LoginBean> sendValidateCode(@Body RequestBody body);

    @POST("api/sendLogin")
    Single<LoginBean> sendLogin(@Body RequestBody body);

    @POST("api/sendBangDingSJ")
    Single<LoginBean> sendBangDingSJ(@Body RequestBody body);

    @POST("api/sendGengHuanSJ")
    Single<LoginBean> sendGengHuanSJ(@Body RequestBody body);

    @POST("api/sendYiJianLogin")
    Single<LoginBean> sendYiJianLogin(@Body RequestBody body);

    @POST("api/sendZhiWenLogin")
    Single<LoginBean> sendZhiWenLogin(@Body RequestBody body);

    @POST("api/sendRegister")
    Single<LoginBean> sendRegister(@Body RequestBody body);

    @POST("api/sendResetPassword")
    Single<LoginBean> sendResetPassword(@Body RequestBody body);

    // main, me and about
    @POST("api/getMeData")
    Single<MeBean> getMeData(@Body RequestBody body);

    @POST("api/sendVersionCheck")
    Single<AboutVersion> sendVersionCheck(@Body RequestBody body);

    @POST("api/setMyBadgs")
    Single<ResponseBody> setMyBadgs(@Body RequestBody body);

    @POST("api/getDeviceZhiWen")
    Single<ZhiWenBindBean> getDeviceZhiWen(@Body RequestBody body);

    @POST("api/sendEnterPage")
    Single<ResponseBody> sendEnterPage(@Body RequestBody body);

    @POST("api/sendEndPage")
    Single<ResponseBody> sendEndPage(@Body RequestBody body);

    @POST("api/sendLoginWX")
    Single<LoginBean> sendLoginWX(@Body RequestBody body);

    @POST("api/sendEndCancelAcnt")
    Single<LoginBean> sendEndCancelAcnt(@Body RequestBody body);

    // books

    // reader

    // rewards and wallet
}
