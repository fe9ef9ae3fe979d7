package com.example.lefee.ireader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.lefee.ireader.ui.activity.SplashActivity;
import com.example.lefee.ireader.ui.activity.SplashQianHouTaiActivity;
import com.example.lefee.ireader.ui.activity.SplashXieYiDialogActivity;
import com.example.lefee.ireader.ui.activity.SplashXieYiDialogTwoActivity;
import com.example.lefee.ireader.utils.LogUtils;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

/**
 * The application: gives the app's context to code without one, sets the SDKs up for a user who
 * agreed earlier, and shows the splash again (SplashQianHouTaiActivity) when the app comes back
 * from the background.
 */
public class App extends Application {

    private static Context sInstance;
    /** True once the user agreed to the privacy policy in this process. */
    public static boolean isInit = false;
    private int startedActivities = 0;
    private boolean wentToBackground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // A user who agreed on an earlier launch goes straight to SplashActivity.initApp: set the
        // SDKs up for them here.
        if (!PreferencesUtils.getSplashXieyi(this)) {
            initSdk(this);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                if (wentToBackground && startedActivities == 1 && isInit && !isSplash(activity)) {
                    Intent intent = new Intent(activity, SplashQianHouTaiActivity.class);
                    activity.startActivity(intent);
                }
                wentToBackground = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                if (startedActivities == 0) {
                    wentToBackground = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static boolean isSplash(Activity activity) {
        return activity instanceof SplashActivity || activity instanceof SplashQianHouTaiActivity
                || activity instanceof SplashXieYiDialogActivity || activity instanceof SplashXieYiDialogTwoActivity;
    }

    /** Sets up the statistics and ad SDKs, once the user has agreed to the privacy policy. */
    public static void initSdk(Context context) {
        UMConfigure.init(context, "UMENG_APP_KEY_PLACEHOLDER","", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

        //-----
        HashMap<String, Boolean> permissionContent = new HashMap();
        // Privacy switches passed to the ad SDK before its init call. The MAC address is not
        // allowed; the device identifiers are.
        permissionContent.put("mac_address", false);//mac信息不允许获取
        permissionContent.put("android_id", true);//手机识别码可以
        permissionContent.put("device_id", true);//设备识别码
        GlobalSetting.setAgreeReadPrivacyInfo(permissionContent);
        //-----
        // app Id 替换为您在广点通联盟平台申请的appId
        GDTAdSdk.init(context, "GDT_APP_ID_PLACEHOLDER");
        //穿山甲开始用户同意才初始化
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("TT_APP_ID_PLACEHOLDER")
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName("乐读小说极速版")
                .titleBarTheme(1)
                .allowShowNotify(false) //是否允许sdk展示通知栏提示
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType()//允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build());

        //启动穿山甲
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
            }
            @Override
            public void fail(int code, String msg) {
                LogUtils.e("穿山甲初始化失败 "+code+"  "+msg);
            }
        });
    }

    public static Context getContext() {
        return sInstance;
    }
}
