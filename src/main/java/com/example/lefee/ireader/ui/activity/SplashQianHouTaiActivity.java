/*
 * Shows a full-screen background image and a third-party splash ad, then closes itself once the ad
 * closes, a 7000 ms timeout fires, or focus returns after a successful ad. onCreate builds the
 * timeout runnable and then runs initApp, which calls initAD and then inttADD; inttADD attaches
 * the ad listener and posts that runnable on a main-looper Handler. Every path that ends the
 * screen goes through jumpWhenCanClick. It finishes only when the window has focus or
 * canJumpImmediately is set; otherwise it sets that flag so the next onResume finishes instead.
 * isJump and isSkip keep finish() to a single call.
 */
package com.example.lefee.ireader.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lannoto.splash.LannoToSplash;
import com.lannoto.splash.LannoToSplashListener;
import com.lannoto.util.LannoToLog;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.ui.dialog.CommomDialog;
import com.example.lefee.ireader.utils.LogUtils;
import com.example.lefee.ireader.utils.PermissionsChecker;
import com.example.lefee.ireader.utils.StatusBarUtil;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Splash screen that hosts the LannoTo splash ad. The shown code only ever leaves it through
 * skipToMain, which calls finish(); it never starts another activity itself.
 */
public class SplashQianHouTaiActivity extends Activity {

    private LannoToSplash lannotoSplash;
    protected CompositeDisposable mDisposable;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private CommomDialog mCommomDialog;
    private Unbinder unbinder;
    private ImageView mImageView;

    private static final int WAIT_TIME = 3000;
    /**
     * Set on the first successful jump so later triggers (timeout, close callback, focus change,
     * resume) do nothing.
     */
    private boolean isJump = false;
    /**
     * True once the ad reports success; onWindowFocusChanged checks it, onSplashClose uses it to
     * choose an immediate or delayed jump, and it is cleared again on jumping.
     */
    private boolean isSuccessed = false;
    /**
     * False until the first onResume finishes and again after every onPause; jumpWhenCanClick sets
     * it when it cannot finish yet, so the following onResume finishes instead.
     */
    public boolean canJumpImmediately = false;
    /**
     * Bound to the main looper so the timeout runs on the UI thread, and kept as a field so
     * onDestroy and onSplashClose can cancel it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards finish(); onDestroy also sets it so a callback arriving after destruction cannot
     * finish again.
     */
    private boolean isSkip = false;
    private boolean isClickSubMit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_qianhoutai);
        mDisposable = new CompositeDisposable();


        mImageView = findViewById(R.id.splash_bg);
        mImageView.setImageResource(R.mipmap.ld_xiaoshuo); //设置背景

        // inttADD posts this exact instance and onDestroy removes it by identity, so it has to
        // exist before initApp runs.
        mTimeOutRunnble = new TimeOutRunnble(); //运行超时

        initApp();



    }


    /**
     * 准备
     */
    public void initApp(){
        StatusBarUtil.setImmersiveStatusBar(this,true);
        unbinder = ButterKnife.bind(this);

        DisplayMetrics dm = new DisplayMetrics();//获取设置中的系统参数
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mHeightPixels = dm.heightPixels;
        int mWidthPixels = dm.widthPixels;

        // Pixels divided by density give dp; for example 1080x2340 px at density 3.0 gives 360x780
        // dp and a smallest width of 360. The value is only logged.
        float heightDp = mHeightPixels / dm.density;
        float widthDp = mWidthPixels / dm.density;
        float smallestWidthDP = heightDp < widthDp ? heightDp : widthDp;
        LogUtils.e("开屏界面 smallestWidthDP == "+smallestWidthDP+"dm.densityDpi  == "+dm.densityDpi+"  density == "+dm.density);
        // 初始化广告
        initAD();
    }





    /**
     * Synchronized together with isSkip so finish() runs once even when several paths reach here.
     */
    private synchronized void skipToMain() {
        if (!isSkip) {
            isSkip = true;
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSkip = true;
        // Cancels the pending timeout so it cannot run jumpWhenCanClick on a destroyed activity.
        mHandler.removeCallbacks(mTimeOutRunnble);
        if(unbinder != null){
            unbinder.unbind();
        }

        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume sees false and only sets the flag. After a pause, onPause has cleared
        // it, so a later onResume jumps only if jumpWhenCanClick set the flag while the activity
        // was away.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJumpImmediately = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes BACK so the user cannot leave before the ad flow ends.
            return true;//禁止按全局的返回键
        }
        return super.onKeyDown(keyCode, event);
    }


    private void jumpWhenCanClick() {
        LogUtils.e("this.hasWindowFocus() == "+this.hasWindowFocus()+"   canJumpImmediately == "+canJumpImmediately);
        // Example: if the timeout fires while the screen is paused and unfocused, the else branch
        // sets the flag and the next onResume does the finish.
        if (this.hasWindowFocus() || canJumpImmediately) {
            if (!isJump) {
                isJump = true;
                // Clearing success stops onWindowFocusChanged from calling back in after the jump.
                isSuccessed = false;
                skipToMain();
            }
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only after a successful ad does regaining focus end the splash; before success, focus
        // changes are ignored.
        if (hasFocus && isSuccessed){
            jumpWhenCanClick();
        }
        super.onWindowFocusChanged(hasFocus);
    }




    /**
     * AD
     */
    public void initAD() {
        inttADD();
    }



    public void inttADD() {
            LogUtils.e("初始化广告了");
        RelativeLayout rooView = findViewById(R.id.splash_view);
        LannoToLog.debug_Develop = true;
        lannotoSplash = new LannoToSplash(SplashQianHouTaiActivity.this, "YOUR_LANNOTO_APP_ID", rooView);
        lannotoSplash.setLannoToSplashListener(new LannoToSplashListener() {
            @Override
            public void onSplashClose() {
                LogUtils.e("开屏广告关闭  onSplashClose");
                // The close callback cancels the timeout so jumpWhenCanClick is not triggered a
                // second time by it.
                mHandler.removeCallbacks(mTimeOutRunnble);
                // If no success was reported, the jump waits 1000 ms on the ad container's queue;
                // after success it happens at once.
                if (!isSuccessed) { // 如果没有成功--
                    rooView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            jumpWhenCanClick();
                        }
                    },1000);

                } else {
                    jumpWhenCanClick();
                }

            }

            @Override
            public void onSplashError(String s) {
                LogUtils.e("开屏广告失败");
            }
            @Override
            public void onSplashClickAd(String s) {

            }

            @Override
            public void onSplashRealClickAd(String s) {

            }

            @Override
            public void onSplashSucceed() {
                isSuccessed = true;
            }
        });

        // 7 * 1000 = 7000 ms fallback that runs jumpWhenCanClick if the ad never closes.
        mHandler.postDelayed(mTimeOutRunnble, 7 * 1000);
    }


    /**
     * A named Runnable kept in a field, so the same instance can be both posted and removed.
     */
    class TimeOutRunnble implements Runnable {

        @Override
        public void run() {
            jumpWhenCanClick();
        }

    }

    TimeOutRunnble mTimeOutRunnble;

}
