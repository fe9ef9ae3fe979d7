package com.example.lefee.ireader.model.remote;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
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

import java.util.List;

import io.reactivex.Single;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one way to the book server. Its address is the setting api_base_url.
 */
public class RemoteRepository {

    private static RemoteRepository sInstance;
    private final BookApi mBookApi;

    private RemoteRepository() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mBookApi = retrofit.create(BookApi.class);
    }

    public static synchronized RemoteRepository getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteRepository();
        }
        return sInstance;
    }

    // launch and account
    public Single<LoginBean> YouKeLogin(RequestBody body) {
        return mBookApi.YouKeLogin(body);
    }

    public Single<LoginBean> sendValidateCode(RequestBody body) {
        return mBookApi.sendValidateCode(body);
    }

    public Single<LoginBean> sendLogin(RequestBody body) {
        return mBookApi.sendLogin(body);
    }

    public Single<LoginBean> sendBangDingSJ(RequestBody body) {
        return mBookApi.sendBangDingSJ(body);
    }

    public Single<LoginBean> sendGengHuanSJ(RequestBody body) {
        return mBookApi.sendGengHuanSJ(body);
    }

    public Single<LoginBean> sendYiJianLogin(RequestBody body) {
        return mBookApi.sendYiJianLogin(body);
    }

    public Single<LoginBean> sendZhiWenLogin(RequestBody body) {
        return mBookApi.sendZhiWenLogin(body);
    }

    public Single<LoginBean> sendRegister(RequestBody body) {
        return mBookApi.sendRegister(body);
    }

    public Single<LoginBean> sendResetPassword(RequestBody body) {
        return mBookApi.sendResetPassword(body);
    }

    // main, me and about
    public Single<MeBean> getMeData(RequestBody body) {
        return mBookApi.getMeData(body);
    }

    public Single<AboutVersion> sendVersionCheck(RequestBody body) {
        return mBookApi.sendVersionCheck(body);
    }

    public Single<ResponseBody> setMyBadgs(RequestBody body) {
        return mBookApi.setMyBadgs(body);
    }

    public Single<ZhiWenBindBean> getDeviceZhiWen(RequestBody body) {
        return mBookApi.getDeviceZhiWen(body);
    }

    public Single<ResponseBody> sendEnterPage(RequestBody body) {
        return mBookApi.sendEnterPage(body);
    }

    public Single<ResponseBody> sendEndPage(RequestBody body) {
        return mBookApi.sendEndPage(body);
    }

    public Single<LoginBean> sendLoginWX(RequestBody body) {
        return mBookApi.sendLoginWX(body);
    }

    public Single<LoginBean> sendEndCancelAcnt(RequestBody body) {
        return mBookApi.sendEndCancelAcnt(body);
    }

    // books

    // reader

    // rewards and wallet
    public Single<List<RewardPackage.RewardBean>> getReadRewardList(RequestBody body) {
        return mBookApi.getReadRewardList(body).map(RewardPackage::getList);
    }

    public Single<RewardExchangeBean> sendReadReward(RequestBody body) {
        return mBookApi.sendReadReward(body);
    }

    public Single<MyInvtRwdBean> GetMyInvtRwdInfo(RequestBody body) {
        return mBookApi.GetMyInvtRwdInfo(body);
    }

    public Single<RechargePackage> getRechargeContent(RequestBody body) {
        return mBookApi.getRechargeContent(body);
    }

    public Single<WXOrderData> sendRechargeOrder(RequestBody body) {
        return mBookApi.sendRechargeOrder(body);
    }

    public Single<TxContentBean> getTxContent(RequestBody body) {
        return mBookApi.getTxContent(body);
    }

    public Single<TxContentBean> SetMyAlyInfo(RequestBody body) {
        return mBookApi.SetMyAlyInfo(body);
    }

    public Single<TxContentBean> sendCashout(RequestBody body) {
        return mBookApi.sendCashout(body);
    }

    public Single<TxDetailPackage> getTxDetailPackage(RequestBody body) {
        return mBookApi.getTxDetailPackage(body);
    }
}
