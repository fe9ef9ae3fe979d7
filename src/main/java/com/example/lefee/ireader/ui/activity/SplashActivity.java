/*
 * Shows the launch screen, holds startup until the privacy agreement is accepted, then saves
 * device marks, runs a guest login or an optional splash ad, and opens MainActivity (or
 * ReadLikeSelectActivity when no reading preference is stored). onCreate either opens the
 * agreement activity and waits for a SplashXieYiSuccesstMessage on the RxBus, or calls initApp
 * directly; initApp calls initAD, which runs youkeDengLu for users without a login and inttADD
 * otherwise. These routes end in jumpWhenCanClick or skipToMain, where the isJump and isSkip flags
 * hold navigation to one MainActivity launch. canJumpImmediately, isSuccessed and window focus
 * decide whether a jump happens now or waits for onResume or onWindowFocusChanged. Delayed work
 * runs on mHandler and subscriptions live in mDisposable; onDestroy clears both.
 */
package com.example.lefee.ireader.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lannoto.splash.LannoToSplash;
import com.lannoto.splash.LannoToSplashListener;
import com.lannoto.util.LannoToLog;
import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.event.AppExitMessage;
import com.example.lefee.ireader.event.SplashXieYiSuccesstMessage;
import com.example.lefee.ireader.model.local.ReadSettingManager;
import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.ui.dialog.CommomDialog;
import com.example.lefee.ireader.utils.LogUtils;
import com.example.lefee.ireader.utils.OSUtils;
import com.example.lefee.ireader.utils.PermissionPageUtils;
import com.example.lefee.ireader.utils.PermissionsChecker;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Request codes passed to ActivityCompat.requestPermissions; onRequestPermissionsResult
     * switches on them to pick the next step of the permission chain.
     */
    private final static int PERMISSIONS_REQUEST_Read_PHONE = 1;
    private final static int PERMISSIONS_REQUEST_STORAGE = 0;
    static final String[] PERMISSIONS_readphone = new String[]{Manifest.permission.READ_PHONE_STATE};
    static final String[] PERMISSIONS_duxie = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Permission checker held for the activity.
     */
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    private Unbinder unbinder;
    /**
     * Delay in milliseconds before skipToMain when inttADD finds QSN mode 0 and shows no ad.
     */
    private final static int WAIT_TIME = 3000;
    /**
     * Set once by jumpWhenCanClick so later timeout, close or login callbacks do not call
     * skipToMain again.
     */
    private boolean isJump = false;
    /**
     * Set by onSplashSucceed and reset by jumpWhenCanClick; onWindowFocusChanged jumps only while
     * it is true, and onSplashClose uses it to choose between an immediate and a
     * one-second-delayed jump.
     */
    private boolean isSuccessed = false;
    /**
     * False until the first onResume and again after each onPause; jumpWhenCanClick sets it while
     * the window lacks focus so that the next onResume completes the deferred jump.
     */
    public boolean canJumpImmediately = false;

    /**
     * Rebuilt on every check with only the permissions still missing; the request methods copy
     * them into arrays.
     */
    List<String> mPermissionList_readphone = new ArrayList<>();
    List<String> mPermissionList_duxie = new ArrayList<>();

    /**
     * Bound to the main looper so delayed skips and the ad timeout run on the UI thread; onDestroy
     * removes all its callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards the MainActivity branch of skipToMain; set just before starting MainActivity and in
     * onDestroy.
     */
    private boolean isSkip = false;
    private ImageView mImageView;
    private CommomDialog mCommomDialog;

    /**
     * Set when the user confirms the permission dialog and is sent to the system permission page.
     */
    private boolean isClickSubMit = false;

    private LinearLayout mLinearLayout_quanxian_layout;
    private TextView mTextView_quanxian_tv;
    protected CompositeDisposable mDisposable;

    private LannoToSplash lannotoSplash;
    /**
     * Native methods from the library loaded below; their strings are stored by initApp as
     * "bookmark" and "updatemark".
     */
    public native String stringFromJNIbootwzc();
    public native String stringFromJNIupdatewzc();
    static {
        // Runs at class initialisation, so the library is loaded before any native call; if it
        // cannot be found, loading the class fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib-wzc");
    }
    /**
     * Created in both consent branches before initApp; inttADD posts it with a 7000 ms delay and
     * onSplashClose removes it.
     */
    TimeOutRunnble mTimeOutRunnble;

    //权限检查
    private void checkPermission_read_phone(){
        mPermissionList_readphone.clear();
        for (String permission : PERMISSIONS_readphone) {
            int permissionState = ContextCompat.checkSelfPermission(this, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {//权限没有通过
                mPermissionList_readphone.add(permission);
            }
        }
        if (!mPermissionList_readphone.isEmpty()) {//有未授予的权限，请求权限
            requestPermission_phone();
        } else {//权限都已授予
            checkPermission_duxie();
        }
    }

    /**
     * Same pattern for storage permissions; when both are already granted it goes straight to
     * initAD.
     */
    public void checkPermission_duxie() {
        mPermissionList_duxie.clear();
        for (String permission : PERMISSIONS_duxie) {
            int permissionState = ContextCompat.checkSelfPermission(this, permission);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {//权限没有通过
                mPermissionList_duxie.add(permission);
            }
        }
        if (!mPermissionList_duxie.isEmpty()) {//有未授予的权限，请求权限
            requestPermission_duxie();
        } else {//权限都已授予
            initAD();
        }
    }

    /**
     * 1 selects simplified and 2 selects traditional Chinese; any other value leaves the locale as
     * it is but still reapplies the configuration.
     */
    public void setLanguage(int types) {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        String country = config.locale.getCountry();
        String language = config.locale.getLanguage();
        if (types == 1) {
            //简体中文
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (types == 2) {
            //繁体中文
            config.locale = Locale.TRADITIONAL_CHINESE;
        }
        resources.updateConfiguration(config, dm);
    }

    /**
     * Read from the preference key "0" with default "0"; "0" means no language has been saved yet,
     * and skipToMain relies on this field being set before it runs.
     */
    String languageType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // When the activity is not the root of its task, for example relaunched from the launcher
        // while the app is already running, it closes so the existing task shows instead of a
        // second startup.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        mImageView = findViewById(R.id.splash_bg);
        mLinearLayout_quanxian_layout = findViewById(R.id.quanxian_layout);
        mTextView_quanxian_tv = findViewById(R.id.quanxian_tv);
        // 设置显示图片
        mImageView.setImageResource(R.mipmap.ld_xiaoshuo);

        // Created before the RxBus subscriptions that are added to it; onDestroy disposes it.
        mDisposable = new CompositeDisposable();
        //接收退出应用消息
        Disposable disposable = RxBus.getInstance().toObservable(AppExitMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<AppExitMessage>) message -> {
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                });
        mDisposable.add(disposable);
        Disposable disposable1 = RxBus.getInstance().toObservable(SplashXieYiSuccesstMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<SplashXieYiSuccesstMessage>) message -> {
                    // Type 0 means agreement: the stored flag is cleared so later launches and
                    // onResume/onPause treat consent as given, and the SDKs are set up in
                    // userTongYi before initApp uses them.
                    if (message.type == 0) {//用户同意
                        PreferencesUtils.savePreferencesSplashXieyi(SplashActivity.this, false);
                        App.isInit = true;//已经初始化

                        mTimeOutRunnble = new TimeOutRunnble();
                        //语言类型
                        languageType = PreferencesUtils.getPreferences(this, "0", "0");
                        // Third-party SDKs are initialised here, after consent. Returning users
                        // reach initApp directly; App.onCreate has set their SDKs up.
                        userTongYi();
                        initApp();
                    } else if (message.type == 2) {//查看隐私协议
                        // Type 2 only opens the second agreement screen; startup keeps waiting for
                        // another message.
                        SplashXieYiDialogTwoActivity.startActivity(this);
                    } else if (message.type == 1) {//跳过
                        // Type 1 skips straight to navigation; languageType is loaded first
                        // because skipToMain calls equals on it and would throw on null.
                        PreferencesUtils.savePreferences(SplashActivity.this, "READ_LIKE_REQ_LIST",true);
                        languageType = PreferencesUtils.getPreferences(this, "0", "0");
                        skipToMain();
                    }
                });
        mDisposable.add(disposable1);
       // The stored flag is true until consent is given; in that case all further startup waits
       // for the RxBus message above.
       if(PreferencesUtils.getSplashXieyi(this)){//尚未同意隐私协议
           SplashXieYiDialogActivity.startActivity(this);
       }else {//已经同意
           // Returning users who already agreed take the same steps as the agreement branch,
           // without userTongYi.
           App.isInit = true;//已经初始化

           mTimeOutRunnble = new TimeOutRunnble();
           //语言类型
           languageType = PreferencesUtils.getPreferences(this, "0", "0");
           initApp();
       }
    }

    /**
     * Upper bound on the ad phase: when it fires, it routes through jumpWhenCanClick like every
     * other exit.
     */
    class TimeOutRunnble implements Runnable {
        @Override
        public void run() {
            jumpWhenCanClick();
        }
    }

    public void initApp(){
        UMConfigure.getOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                // The OAID arrives asynchronously; an empty value is not saved, so a previously
                // stored one is kept.
                if(!TextUtils.isEmpty(oaid)){
                    PreferencesUtils.savePreferences(SplashActivity.this,"oaid",oaid);
                }
                LogUtils.e("oaid  友盟返回的oaid ==== "+oaid);
            }
        });
        //bookmark
        String bookmark = stringFromJNIbootwzc();
        // When the native string has several lines, only the first is kept, e.g. "a\nb" is stored
        // as "a"; a single-line string is stored unchanged.
        String[] splitImportUrl = bookmark.split("\\n");
        if(splitImportUrl!=null&&splitImportUrl.length>1){
            bookmark = splitImportUrl[0];
        }
        String updatemark = stringFromJNIupdatewzc();
        LogUtils.e("bookmark == "+bookmark);
        LogUtils.e("updatemark == "+updatemark);
        PreferencesUtils.savePreferences(SplashActivity.this, "bookmark",bookmark);
        PreferencesUtils.savePreferences(SplashActivity.this, "updatemark",updatemark);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Binding happens here rather than in onCreate, so unbinder stays null when consent is
        // still pending, hence the null check in onDestroy.
        unbinder = ButterKnife.bind(this);//绑定视图
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayHeightPx = dm.heightPixels;//竖屏高
        int displayWidthPx = dm.widthPixels;//竖屏宽
        // Pixel sizes are turned into dp for the log only, e.g. 1080×2340 px at density 3.0 gives
        // 360×780 dp, so smallestWidthDP is 360.
        float height = displayHeightPx / dm.density;
        float width = displayWidthPx / dm.density;
        float smallestWidthDP = width < height ? width : height;
        LogUtils.e("开屏界面 smallestWidthDP == " + smallestWidthDP + "dm.densityDpi  == " + dm.densityDpi + "  density == " + dm.density);

        //初始化数据
        mCommomDialog = new CommomDialog(this, R.style.dialog, getResources().getString(R.string.kaipingquanxian), new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    isClickSubMit = true;
                    new PermissionPageUtils(SplashActivity.this).jumpPermissionPage();
                } else {
                    SplashActivity.this.finish();
                }
            }
        });
        mCommomDialog.setTitle(getResources().getString(R.string.app_name));

        LogUtils.e("启动了");
        // Startup continues without going through the permission chain.
        initAD();
    }
    //请求SD卡读写权限
    private void requestPermission_duxie() {
        // ActivityCompat.requestPermissions takes an array, so the list of missing permissions is
        // copied into one.
        String[] permissions = new String[mPermissionList_duxie.size()];
        for (int i = 0; i < mPermissionList_duxie.size(); i++) {
            permissions[i] = mPermissionList_duxie.get(i);
        }
        // Shows the explanation text above the system dialog; the storage branch of
        // onRequestPermissionsResult hides it again.
        if (mLinearLayout_quanxian_layout.getVisibility() == View.GONE) {
            mLinearLayout_quanxian_layout.setVisibility(View.VISIBLE);
        }
        mTextView_quanxian_tv.setText("用于阅读时缓存章节内容，导入书籍，上传用户头像");
        ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_STORAGE);
    }
    //请求设备信息
    private void requestPermission_phone() {
        String[] permissions = new String[mPermissionList_readphone.size()];
        for (int i = 0; i < mPermissionList_readphone.size(); i++) {
            permissions[i] = mPermissionList_readphone.get(i);
        }
        if (mLinearLayout_quanxian_layout.getVisibility() == View.GONE) {
            mLinearLayout_quanxian_layout.setVisibility(View.VISIBLE);
        }
        mTextView_quanxian_tv.setText("为了识别手机设备,用于统计和账户安全风险");
        ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_Read_PHONE);
    }

    //防止被点多次
    private synchronized void skipToMain() {
            String ReadLikeJson = PreferencesUtils.getPreferences(this, "READ_LIKE","");
            boolean readLikeTiaoggo = PreferencesUtils.getPreferences(this, "READ_LIKE_TIAOGUO",false);
            if((TextUtils.isEmpty(ReadLikeJson)&&!readLikeTiaoggo)){
                ReadLikeSelectActivity.startActivity(this);
            }else {
                if (isSkip) {
                    return;
                }
                PreferencesUtils.savePreferences(SplashActivity.this, "isSplash", true);
                PreferencesUtils.savePreferences(SplashActivity.this, "isSplash_auto", true);
                // On first run, simplified Chinese is applied and "1" is saved under key "0";
                // later runs parse the stored value, so "2" gives traditional Chinese and a
                // non-numeric value would throw NumberFormatException.
                if (languageType.equals("0")) {
                    setLanguage(1);
                    PreferencesUtils.savePreferences(SplashActivity.this, "0", "1");
                    OSUtils.getOSParam(this);
                    // isSkip is set before the activity starts, so a second call that arrives
                    // afterwards returns early.
                    isSkip = true;
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }else {
                    setLanguage(Integer.parseInt(languageType));
                    OSUtils.getOSParam(this);
                    isSkip = true;
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both grant and denial move on: a phone result leads to the storage check and a storage
        // result to initAD. Only grantResults[0] is read, and an empty array (a cancelled request)
        // counts as denial.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_STORAGE://请求SD卡读写权限后的处理
                mLinearLayout_quanxian_layout.setVisibility(View.GONE);
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //请求成功
                    LogUtils.e("申请sd卡读写成功");
                    initAD();
                } else {
                    LogUtils.e("申请sd卡读写失败");
                    initAD();
                }
                break;
            case PERMISSIONS_REQUEST_Read_PHONE://请求设备信息权限后的处理
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //请求成功
                    LogUtils.e("申请设备信息权限成功");
                    checkPermission_duxie();
                } else {
                    LogUtils.e("申请设备信息权限失败");
                    checkPermission_duxie();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Besides clearing mHandler, this blocks the MainActivity branch of late skipToMain calls,
        // such as the one posted on splash_view in onSplashClose, which mHandler does not own.
        isSkip = true;
        mHandler.removeCallbacksAndMessages(null);
        if (unbinder != null) unbinder.unbind();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking runs only once the agreement flag is cleared, that is after
        // consent.
        if(!PreferencesUtils.getSplashXieyi(this)){
            MobclickAgent.onPageStart(this.getClass().getName());
            MobclickAgent.onResume(this);
        }
        // The first onResume only sets the flag. A jump waits for onResume only when
        // jumpWhenCanClick ran while paused and unfocused, for example after leaving for an ad or
        // the settings page.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        this.canJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!PreferencesUtils.getSplashXieyi(this)){//友盟
            MobclickAgent.onPageEnd(this.getClass().getName());
            MobclickAgent.onPause(this);
        }

        this.canJumpImmediately = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the splash cannot be left with the back key while startup runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void jumpWhenCanClick() {
        LogUtils.e("this.hasWindowFocus() == " + this.hasWindowFocus() + "   canJumpImmediately == " + canJumpImmediately);
        // Without focus and before a resume, the jump is only marked as pending for onResume; in
        // every other case the first call goes on to skipToMain.
        if (!this.hasWindowFocus() && canJumpImmediately == false) {
            canJumpImmediately = true;
        } else if (!isJump) {//跳过开屏
            isJump = true;
            this.isSuccessed = false;
            skipToMain();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // After a successful ad, regaining focus (e.g. returning from the ad's landing page)
        // triggers the jump.
        if (hasFocus && isSuccessed) {
            jumpWhenCanClick();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void userTongYi(){
            LogUtils.e("wzc 开屏界面用户同意隐私协议，可以初始化");

        // Runs only on the consent path; initApp, called right after, requests the OAID again.
        App.initSdk(this);
        UMConfigure.getOaid(this, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                if(!TextUtils.isEmpty(oaid)){
                    PreferencesUtils.savePreferences(SplashActivity.this,"oaid",oaid);
                }
                LogUtils.e("oaid  友盟返回的oaid ==== "+oaid);
            }
        });

        //穿山甲
        initCSj();
    }
    public void initCSj(){
    }
    public void initAD(){
        // A user with neither kind of login gets a guest login and no ad; logged-in users get
        // SPLASHN_YOUKE 0 and the ad flow.
        boolean isLogin = PreferencesUtils.isLogin(this);
        boolean isPhoneLogin = PreferencesUtils.isPhoneLogin(this);
        if(!isLogin&&!isPhoneLogin){
            youkeDengLu();
        }else {
            PreferencesUtils.savePreferences(this, "SPLASHN_YOUKE",0);
            inttADD();
        }
    }
    public void inttADD() {
        LogUtils.e("初始化广告了");
        // With QSN mode 0 no ad is loaded, and skipToMain runs after WAIT_TIME, bypassing
        // jumpWhenCanClick and its isJump flag.
        if (PreferencesUtils.getQSN_MODE(App.getContext())== 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    skipToMain();
                }
            }, WAIT_TIME);
            return;
        }
        RelativeLayout splash_view = findViewById(R.id.splash_view);
        LannoToLog.debug_Develop = true;
        lannotoSplash = new LannoToSplash(this, "LANNOTO_SPLASH_ID_PLACEHOLDER", splash_view);
        lannotoSplash.setLannoToSplashListener(new LannoToSplashListener() {
            @Override
            public void onSplashClickAd(String s) {
            }

            @Override
            public void onSplashError(String s) {
                // Errors are only logged; onSplashClose or the 7000 ms timeout moves startup on.
                LogUtils.e("开屏广告失败");
            }

            @Override
            public void onSplashClose() {
                LogUtils.e("开屏广告关闭  onSplashClose");
                // Once the ad closes, the timeout is cancelled; without a prior success it waits
                // one second before jumping.
                mHandler.removeCallbacks(mTimeOutRunnble);
                if (!isSuccessed) {
                    splash_view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            jumpWhenCanClick();
                        }
                    }, 1000);
                } else {
                    jumpWhenCanClick();
                }
            }

            @Override
            public void onSplashSucceed() {
                SplashActivity.this.isSuccessed = true;
            }

            @Override
            public void onSplashRealClickAd(String s) {
            }
        });
        // If neither close nor focus triggers a jump within 7 seconds, TimeOutRunnble forces one.
        mHandler.postDelayed(mTimeOutRunnble, 7000);
    }
    //游客登录接口
    public void youkeDengLu(){
        // Request body: version, client_source 11 and, when available, an "os" object; a
        // JSONException is only logged and the request is sent with whatever fields were added.
        JSONObject object = new JSONObject();
        try {
            object.put("ver", "1.6.4");
            object.put("client_source", 11);
            JSONObject jsonObject = OSUtils.getOSParamMAC(this);
            if (jsonObject != null) {
                object.put("os", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = null;
        requestBody = RequestBody.create(MediaType.parse("application/json"), object.toString());
        // The network call runs on the io scheduler and the result is handled on the main thread,
        // where preferences and navigation are touched.
        Disposable subscribe = RemoteRepository.getInstance().YouKeLogin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginBean -> {
                    // On success the guest state is stored, phone login is cleared, and a
                    // non-empty reading label is saved so skipToMain skips the preference picker;
                    // -1 page mode or text size means the server sent none.
                    if (loginBean.ok) {
                        PreferencesUtils.savePreferences(this, "SPLASHN_YOUKE",0);
                        PreferencesUtils.savePreferencesPHONE_login(this,false);
                        if(loginBean.getRead_lable()!=null&&!TextUtils.isEmpty(loginBean.getRead_lable())){
                            //已经选择过，不需要自动选择 skipToMain
                            PreferencesUtils.savePreferences(this, "READ_LIKE",loginBean.getRead_lable());
                            PreferencesUtils.savePreferences(this, "READ_LIKE_REQ_LIST",true);
                        }

                        if(loginBean.getPageModel()!=-1){
                            //设置翻页模式
                            ReadSettingManager.getInstance().setPageMode(loginBean.getPageModel());
                        }
                        if(loginBean.getTextSize()!=-1){
                            //设置字体
                            ReadSettingManager.getInstance().setTextSize(loginBean.getTextSize());
                        }



                        PreferencesUtils.savePreferences(this, "USER_ID",loginBean.getUserId());
                        PreferencesUtils.savePreferences(this, "USER_ld",loginBean.getLe_money());
                        PreferencesUtils.savePreferences(this, "USER_jf",loginBean.getLe_integral());
                        PreferencesUtils.savePreferences(this, "if_online",true);
                    }else {
                        // A failed login or network error sets SPLASHN_YOUKE to 1, yet startup
                        // still continues.
                        PreferencesUtils.savePreferences(this, "SPLASHN_YOUKE",1);
                    }
                    // Whatever the outcome, navigation goes through jumpWhenCanClick.
                    jumpWhenCanClick();
                }, throwable -> {
                    LogUtils.e(throwable);
                    PreferencesUtils.savePreferences(this, "SPLASHN_YOUKE",1);
                    jumpWhenCanClick();
                });
        // Kept in mDisposable so onDestroy cancels an unfinished login.
        mDisposable.add(subscribe);
    }
}
