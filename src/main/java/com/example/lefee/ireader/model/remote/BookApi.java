package com.example.lefee.ireader.model.remote;

import com.example.lefee.ireader.model.bean.AboutVersion;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.model.bean.MeBean;
import com.example.lefee.ireader.model.bean.MyInvtRwdBean;
import com.example.lefee.ireader.model.bean.RechargePackage;
import com.example.lefee.ireader.model.bean.RewardExchangeBean;
import com.example.lefee.ireader.model.bean.RewardPackage;
import com.example.lefee.ireader.model.bean.TxContentBean;
import com.example.lefee.ireader.model.bean.TxDetailPackage;
import com.example.lefee.ireader.model.bean.WXOrderData;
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
    @POST("api/getReadRewardList")
    Single<RewardPackage> getReadRewardList(@Body RequestBody body);

    @POST("api/sendReadReward")
    Single<RewardExchangeBean> sendReadReward(@Body RequestBody body);

    @POST("api/GetMyInvtRwdInfo")
    Single<MyInvtRwdBean> GetMyInvtRwdInfo(@Body RequestBody body);

    @POST("api/getRechargeContent")
    Single<RechargePackage> getRechargeContent(@Body RequestBody body);

    @POST("api/sendRechargeOrder")
    Single<WXOrderData> sendRechargeOrder(@Body RequestBody body);

    @POST("api/getTxContent")
    Single<TxContentBean> getTxContent(@Body RequestBody body);

    @POST("api/SetMyAlyInfo")
    Single<TxContentBean> SetMyAlyInfo(@Body RequestBody body);

    @POST("api/sendCashout")
    Single<TxContentBean> sendCashout(@Body RequestBody body);

    @POST("api/getTxDetailPackage")
    Single<TxDetailPackage> getTxDetailPackage(@Body RequestBody body);
}
