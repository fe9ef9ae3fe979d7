/*
 * The presenter asks for profile data, the getDeviceZhiWen result, the version reply and account
 * cancellation, and the view receives each as MeBean, ZhiWenBindBean, AboutVersion or LoginBean.
 * getShengYuReadTime and SetMyBadgs have no matching callback here, and WXLoginResult sits on both
 * sides, taking a code on the presenter and a LoginBean on the view.
 */
package com.example.lefee.ireader.presenter.contract;

import com.example.lefee.ireader.model.bean.AboutVersion;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.model.bean.MeBean;
import com.example.lefee.ireader.model.bean.ZhiWenBindBean;
import com.example.lefee.ireader.ui.base.BaseContract;

public interface MeContract {

    interface View extends BaseContract.BaseView {
        void finishMeData(MeBean result);

        void finishDeviceZhiWen(ZhiWenBindBean result);

        void finishEndCancelAcnt(LoginBean result);

        void AboutResult(AboutVersion aboutVersion);

        void WXLoginResult(LoginBean result);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void WXLoginResult(String code, String userID);

        void sendEndCancelAcnt(String userId);

        void getMeData(String userId);

        void getShengYuReadTime(String userId);

        void SetMyBadgs(String userId, String badgs);

        void getDeviceZhiWen(String userId);

        void sendAbout(String userId);
    }
}
