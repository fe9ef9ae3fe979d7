/*
 * Shows a splash ad inside a view group the caller supplies, with loading split across the UI
 * thread and a scheduler. The constructor starts an advertising-ID lookup on its own thread, waits
 * for the view's first layout pass to learn its size, and starts a 4-second timer in case that
 * pass never comes. The first layout pass calls init, which resolves the top-level activity and
 * schedules InitRunnable to fill configCenter and then load configuration. The configuration
 * callbacks either start LannoToSplashCore rotation or report error and close. The listener is a
 * static field, so every instance shares it.
 */
package com.lannoto.splash;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lannoto.adapters.LannoToAdapter;
import com.lannoto.adapters.LannoToAdapterFactory;
import com.lannoto.controller.LannoToCountryCodeHelp;
import com.lannoto.controller.audiance.LannoToAudiance;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.controller.configsource.LannoToConfigSource;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.util.LannoToDeviceInfo;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToNetwork;
import com.lannoto.util.LannoToScheduledExecutorService;
import com.lannoto.util.LannoToScreenCalc;
import com.lannoto.util.LannoToSplashMode;
import com.lannoto.util.LannoToUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class LannoToSplash implements LannoToConfigInterface {

    /**
     * Static, so setting it through any instance replaces it for all instances; a core built later
     * receives whatever value it holds at that moment.
     */
    public static LannoToSplashListener adslefeeSplashListener;
    private static boolean isSendAudiance = true;
    /**
     * Null until init runs; it then holds the top-level activity found by walking getParent, held
     * weakly so this object does not keep the activity reachable.
     */
    public WeakReference<Activity> activityReference;
    private LannoToSplashCore adslefeeSplashCore;
    private String ua;
    /**
     * Set true when configuration has loaded, in isReadyLoadAd.
     */
    private boolean getInfoFinishFlag = false;
    private final LannoToScheduledExecutorService scheduler = new LannoToScheduledExecutorService();
    /**
     * new Handler() binds to the constructing thread's Looper, so the constructor must run on a
     * thread that has one; the no-network callbacks are posted here.
     */
    protected final Handler handler = new Handler();
    /**
     * Written by the background thread in the constructor, so it can still be "" when
     * configuration loading begins.
     */
    private String ad_id = "";
    protected LannoToConfigCenter configCenter;
    private ViewGroup ownView;
    /**
     * Decides between init and the timeout path: the first layout pass and the timer each set it,
     * and only the first of them acts.
     */
    private boolean isGetWh;
    private CountDownTimer mCountDownTimer_noad;

    public LannoToSplash(final Activity context, String keyLannoto, ViewGroup view) {

        LannoToLog.d_developer("adslefee SDK", "Welcome to use lefeeSplash SDK 2.0.6\nYour appId is " + keyLannoto);
        LannoToLog.d("adslefee SDK", "Internal version number :2000601");
        configCenter = new LannoToConfigCenter();

        // With a null view the constructor stops after creating configCenter, so no layout
        // listener or timer is set and the listener is never called.
        if (view == null) {// 判断是否有传viewgroup
            LannoToLog.e("adslefee SDK", "开屏viewgroup 不能为空");
            return;
        }

        isGetWh = false;

        ownView = view;

        // Nothing waits for this thread, so configCenter's gpid may be set before or after
        // InitRunnable runs.
        new Thread(new Runnable() {
            public void run() {
                ad_id = LannoToDeviceInfo.getAdvertisingIdThread(context);
                configCenter.setGpid(ad_id);
                LannoToLog.i("adslefee SDK", "开屏 adid == " + ad_id);
            }
        }).start();

        LannoToUtil.isConfiguredInstalledReceiver(context);
        //获取开屏宽高值
        getSplashViewWH(context, keyLannoto, view);

        // Overall 4-second limit. init cancels it, so it fires only if the view has no layout pass
        // within 4 seconds. In that case the listener gets onSplashError("") and then
        // onSplashClose, and a later layout pass starts nothing.
        mCountDownTimer_noad = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LannoToLog.d("4秒总超时定时器finish 执行错误回调，关闭回调。");
                isGetWh = true;

                if (adslefeeSplashListener != null) {
                    adslefeeSplashListener.onSplashError("");
                    adslefeeSplashListener.onSplashClose();
                }

                if (mCountDownTimer_noad != null)
                    mCountDownTimer_noad.cancel();

            }
        };

        LannoToLog.d("启动4秒总超时定时器");
        // Started after the layout listener is registered; init cancels it on the first layout
        // pass.
        mCountDownTimer_noad.start();
    }

    private void getSplashViewWH(final Activity context, final String keyLannoto, final ViewGroup view) {

        LannoToLog.d("启动获取view w，h方法");

        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // Removed before anything else so only the first layout pass is handled;
                        // later resizes of the view do not re-run init.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (!isGetWh) {

                            isGetWh = true;


                            // Measured after layout; a container with no size gives 0, which is
                            // passed unchanged to configCenter.
                            int h = view.getMeasuredHeight();
                            int w = view.getMeasuredWidth();

                            LannoToLog.d("view获取 w，h成功 width == " + w + " height == " + h);

                            // ownView serves as both the container and the custom view, and no
                            // mode is passed, so setViewPosition is not used on this path.
                            init(context, keyLannoto, ownView, ownView, w, h, null);

                        }

                    }
                });
    }

    /**
     * Runs on the thread of the layout callback; the slower work is handed to the scheduler at the
     * end.
     */
    protected void init(final Activity activity, final String keyLannoto, final ViewGroup containerView, final ViewGroup view, final int width, final int height, LannoToSplashMode mode) {

        LannoToLog.d("开屏进入init方法，获取配置，取消4秒超时");
        if (mCountDownTimer_noad != null) {
            mCountDownTimer_noad.cancel();
        }
        Activity notChildActivity = activity;
        try {
            // Climbs from an embedded child activity to its outermost parent, e.g. a child hosted
            // in a parent activity resolves to the parent; any exception falls back to the
            // activity passed in.
            while (notChildActivity.isChild()) {
                notChildActivity = notChildActivity.getParent();
            }
        } catch (Exception e) {
            notChildActivity = activity;
        }
        // Read here, before scheduling, because InitRunnable copies the ua field into
        // configCenter.
        ua = LannoToDeviceInfo.getUserAgent(activity);

        activityReference = new WeakReference<Activity>(notChildActivity);
        scheduler.schedule(
                new InitRunnable(this, notChildActivity, keyLannoto, containerView, view, width, height, mode),
                0, TimeUnit.SECONDS);
    }

    /**
     * Adds a new FrameLayout over the activity content and returns it; mode must be non-null since
     * equals is called on it, and each call adds another layer.
     */
    private ViewGroup setViewPosition(Activity activity, LannoToSplashMode mode) {
        // Width always fills, and height fills unless TOP or BOTTOM sets it.
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        int height = FrameLayout.LayoutParams.MATCH_PARENT;
        int gravity;
        FrameLayout splashViewParent = new FrameLayout(activity);

        int[] widthAndHeight = LannoToScreenCalc.getWidthAndHeight(activity);
        if (mode.equals(LannoToSplashMode.TOP)) {
            gravity = Gravity.TOP;
            if (widthAndHeight.length > 1) {
                int screenwh;
                if (LannoToScreenCalc.getScreenIsHorizontal(activity)) {
                    screenwh = widthAndHeight[0];
                } else {
                    screenwh = widthAndHeight[1];
                }
                // For TOP or BOTTOM the height is 80% of the chosen screen dimension, e.g. 1920
                // gives (int)(1920 * 0.8f) = 1536; with fewer than two values it stays
                // MATCH_PARENT.
                height = (int) (screenwh * 0.8f);
            }
        } else if (mode.equals(LannoToSplashMode.BOTTOM)) {
            gravity = Gravity.BOTTOM;
            if (widthAndHeight.length > 1) {
                int screenwh;
                if (LannoToScreenCalc.getScreenIsHorizontal(activity)) {
                    screenwh = widthAndHeight[0];
                } else {
                    screenwh = widthAndHeight[1];
                }
                height = (int) (screenwh * 0.8f);
            }

        } else {
            gravity = Gravity.CENTER;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = gravity;
        activity.addContentView(splashViewParent, layoutParams);

        return splashViewParent;
    }

    /**
     * The core is only given this listener if it exists and has none yet, so replacing the
     * listener later changes the static field but not a core that already holds one.
     */
    public void setLannoToSplashListener(
            LannoToSplashListener adslefeeSplashListener) {
        LannoToSplash.adslefeeSplashListener = adslefeeSplashListener;
        if (adslefeeSplashCore != null && adslefeeSplashCore.getadslefeeSplashListener() == null) {
            adslefeeSplashCore.setadslefeeSplashListener(adslefeeSplashListener);
        }
    }


    public LannoToSplashListener getadslefeeSplashListener() {
        return adslefeeSplashListener;
    }

    /**
     * Stops the scheduler that init, configuration loading and location lookup all run on;
     * getScheduler hands this same scheduler to other code.
     */
    public void clearThread() {
        LannoToLog.d("adslefee SDK", "Thread Is Cleaning");
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler.shutdownNow();
        }
    }

    /**
     * Static and acts on shared state: it stops every network runnable and empties the adapter
     * list used by all instances, not only this one.
     */
    public static void clear() {
        LannoToLog.d_developer("adslefee SDK", "cache Is Cleaning");

        LannoToNetwork.stopAllNetworkRunnable();
        LannoToAdapter.lefeeAdapterList.clear();
    }

    @Override
    public void isReadyLoadAd() {
        LannoToLog.e("adslefee SDK", "splash getInfo finish");

        // Reads the current configuration's extra settings; only a locationOn value of 1 starts
        // the location task.
        if (configCenter.adslefeeConfigDataList.getCurConfigData().getExtra().locationOn == 1) {
            scheduler.schedule(new GetLatLonRunnable(this), 0, TimeUnit.SECONDS);
        }
        getInfoFinishFlag = true;

        // The core is created once and reused, so a repeated call restarts rotation on the same
        // core.
        if (adslefeeSplashCore == null) {
            adslefeeSplashCore = new LannoToSplashCore(this, adslefeeSplashListener);
        }

        adslefeeSplashCore.startRotate();
    }

    /**
     * 获取配置完成，失败
     */
    @Override
    public void isSplashNotGetInfo() {
        LannoToLog.e("adslefee SDK", "rom and service not configured,缓存与服务均没有获取到配置");


        // Same outcome as the timeout: onSplashError("") followed by onSplashClose.
        if (adslefeeSplashListener != null) {
            adslefeeSplashListener.onSplashError("");
            adslefeeSplashListener.onSplashClose();
        }
    }

    /**
     * These interface hooks do nothing for the splash; the boolean ones below return fixed false
     * values.
     */
    @Override
    public void addLeFeeView(ViewGroup view, RelativeLayout.LayoutParams lp) {

    }

    @Override
    public void removeLeFeeView() {

    }

    @Override
    public boolean getDownloadIsShowDialog() {
        return false;
    }

    @Override
    public boolean isGetinfoRefresh() {
        return false;
    }

    @Override
    public boolean getIsOtherSizes() {
        return false;
    }

    /**
     * These getters expose configCenter, the activity, the handler and the scheduler to
     * LannoToSplashCore, which is constructed with this object.
     */
    @Override
    public LannoToConfigCenter getadslefeeConfigCenter() {
        return configCenter;
    }

    @Override
    public WeakReference<Activity> getActivityReference() {
        return activityReference;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public LannoToScheduledExecutorService getScheduler() {
        return scheduler;
    }

    @Override
    public void setCloseButtonVisibility(int visibility) {

    }

    /**
     * Builds a new LannoToConfigSource each run; it is scheduled only after InitRunnable has
     * filled configCenter.
     */
    class GetConfigInfoRunnable implements Runnable {
        @Override
        public void run() {
            LannoToConfigSource configRefresher = new LannoToConfigSource(LannoToSplash.this);
            configRefresher.refreshConfig();
        }

    }

    class GetLatLonRunnable implements Runnable {
        LannoToSplash adslefeeSplash;

        public GetLatLonRunnable(LannoToSplash adslefeeSplash) {
            this.adslefeeSplash = adslefeeSplash;
        }

        @Override
        public void run() {
            LannoToAudiance audiance = new LannoToAudiance(adslefeeSplash);
            // Hands this splash to LannoToAudiance and starts its location lookup with the
            // argument 0.
            audiance.startLocationAndGeocode(0);
        }
    }

    /**
     * Carries the values from init to the scheduler thread; mode is stored but not read in run.
     */
    class InitRunnable implements Runnable {
        final String keyLannoto;
        final Activity context;
        final int widht;
        final int height;
        LannoToSplash adslefeeSplash;
        ImageView imageV;
        LannoToSplashMode mode;
        ViewGroup view;
        ViewGroup customView;

        public InitRunnable(LannoToSplash adslefeeSplash, Activity context, String keyLannoto, ViewGroup viewGroup, ViewGroup customView, int width, int height, LannoToSplashMode mode) {
            this.adslefeeSplash = adslefeeSplash;
            this.context = context;
            this.keyLannoto = keyLannoto;
            this.view = viewGroup;
            this.customView = customView;
            this.widht = width;
            this.height = height;
            this.mode = mode;
        }

        @Override
        public void run() {

            // 设置宽高
            configCenter.setWidth(widht);
            configCenter.setHeight(height);

            configCenter.setAppid(keyLannoto);
            configCenter.setView(view);
            configCenter.setCustomView(customView);
            configCenter.setExpressMode(true);

            configCenter.setUa(ua);

            configCenter.setAdType(LannoToAdapterFactory.AD_TYPE_SPLASH);

            configCenter.setCountryCode(LannoToCountryCodeHelp.getCountryCode(context));

            configCenter.setPngSize(LannoToScreenCalc.getPngSize(context));

            LannoToLog.d_developer("adslefee SDK", "getInfo start");

            if (!LannoToDeviceInfo.isNetworkConnected(context)) {
                LannoToLog.e("adslefee SDK", "splash No network");
                // The listener is checked now but called 1 second later on the handler's thread,
                // reading the static field again at that time.
                if (adslefeeSplashListener != null) {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            adslefeeSplashListener.onSplashError("");
                            adslefeeSplashListener.onSplashClose();
                        }
                    }, 1000);
                }
                // Returning here skips configuration loading, so no core is created and only error
                // and close are reported.
                return;
            }

            // Loading config is a separate task. LannoToConfigSource receives this object as its
            // LannoToConfigInterface.
            scheduler.schedule(new GetConfigInfoRunnable(), 0, TimeUnit.SECONDS);
        }
    }
}
