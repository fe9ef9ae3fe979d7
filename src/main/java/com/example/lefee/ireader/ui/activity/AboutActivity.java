/*
 * Shows the about screen: app name and installed version, a rounded launcher icon, and rows that
 * open store rating, version check, network diagnosis, web pages for legal texts and the system
 * permission page. An AboutVersion passed under the "bean" extra survives recreation through
 * initData and onSaveInstanceState, and setUpAdapter and checkVersion report failure when it is
 * absent. The rating row matches a fixed list of store packages against installed packages with
 * getFilterInstallMarkets, which also fills appInfos, and the popup listener later reads appInfos
 * by position. A download path streams an APK to external storage on a worker thread and hands it
 * to OSUtils for install, posting failures back to the main thread through mHandler.
 */
package com.example.lefee.ireader.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.event.MainEndDataMessage;
import com.example.lefee.ireader.event.MainEnterDataMessage;
import com.example.lefee.ireader.model.bean.AboutVersion;
import com.example.lefee.ireader.model.local.ReadSettingManager;
import com.example.lefee.ireader.presenter.AboutVersionPresenter;
import com.example.lefee.ireader.presenter.contract.AboutContract;
import com.example.lefee.ireader.ui.base.BaseMVPActivity;
import com.example.lefee.ireader.ui.dialog.ContentItemListener;
import com.example.lefee.ireader.ui.dialog.ListDialog;
import com.example.lefee.ireader.utils.LogUtils;
import com.example.lefee.ireader.utils.OSUtils;
import com.example.lefee.ireader.utils.PermissionPageUtils;
import com.example.lefee.ireader.utils.ScreenUtils;
import com.example.lefee.ireader.utils.ToastUtils;
import com.example.lefee.ireader.widget.PingLunShiChangPopwindow;
import com.example.lefee.ireader.widget.transform.CornerTransform;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseMVPActivity<AboutContract.Presenter> implements AboutContract.View{

    @BindView(R.id.about_check_version)
    RelativeLayout mRelativeLayout_about_check_version;

    @BindView(R.id.me_adbout_tip)
    ImageButton mImageButton_me_adbout_tip;
    @BindView(R.id.iv_icon_layout_version)
    TextView mTextView_iv_icon_layout_version;
    @BindView(R.id.iv_icon)
    ImageView mImageView_iv_icon;
    @BindView(R.id.networok_layout)
    LinearLayout mLinearLayout_networok_layout;
    @BindView(R.id.about_UserProtocol)
    LinearLayout mLinearLayout_about_UserProtocol;
    @BindView(R.id.about_mianze)
    LinearLayout mLinearLayout_about_mianze;
    @BindView(R.id.about_yinsi)
    LinearLayout mLinearLayout_about_yinsi;
    @BindView(R.id.haoping_layout)
    LinearLayout mLinearLayout_haoping_layout;
    @BindView(R.id.about_yinsi_set)
    LinearLayout mLinearLayout_about_yinsi_set;

    @BindView(R.id.about_appbeianhao)
    RelativeLayout mRelativeLayout_about_appbeianhao;



    /**
     * Version data from the launching intent or restored state; null means none was given, which
     * makes setUpAdapter and checkVersion show the failure toast.
     */
    private AboutVersion mAboutVersion = null;
    /**
     * Bound to the main looper so the download thread can post the dialog dismissal and failure
     * toast back to the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    ContentItemListener contentItemListener;
    ListDialog listDialog;

    /**
     * Created anew on each rating click when more than one store is installed; the item listener
     * dismisses it before opening a store.
     */
    private PingLunShiChangPopwindow mPopwindow;//评论

    /**
     * Plain holder for one installed store's label, icon, package and version, filled by
     * getFilterInstallMarkets and handed to the rating popup.
     */
    public class AppInfo{

        private String appName;
        private Drawable appIcon;
        private String packageName;
        private int versionCode;
        private String versionName;

        public AppInfo() {

        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public Drawable getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(Drawable appIcon) {
            this.appIcon = appIcon;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }

    /**
     * Rebuilt on every getFilterInstallMarkets call in the same order as its returned list, so
     * popup position n maps to the nth installed store in pkgs order.
     */
    private ArrayList<AppInfo> appInfos = new ArrayList<>();
    /**
     * Candidate store package names filled in setUpAdapter; their order decides the order of the
     * popup entries.
     */
    private ArrayList<String> pkgs = new ArrayList<>();


    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy with the same label as the enter message from
        // processLogic, so listeners receive a matching enter and end pair.
        RxBus.getInstance().post(new MainEndDataMessage("关于我们"));
        super.onDestroy();
    }

    @Override
    protected void initClick() {
        super.initClick();

        // Chooses by how many listed stores are installed: none gives a toast, exactly one opens
        // that store's detail page directly, more than one shows a popup to pick from. For
        // example, if only the second and third listed stores are installed the list has size 2
        // and the popup shows them in that order.
        mLinearLayout_haoping_layout.setOnClickListener(v -> {

            ArrayList<String> filterInstallMarkets = getFilterInstallMarkets(this, pkgs);

            if (filterInstallMarkets.size() == 0){
                ToastUtils.show(getResources().getString(R.string.shangpingtishi));
            }else if (filterInstallMarkets.size() > 1){
                mPopwindow = new PingLunShiChangPopwindow(this, itemsFenXiangOnClick,appInfos);
                mPopwindow.setRelativeLayoutBG(ReadSettingManager.getInstance().isNightMode());
                mPopwindow.showAtLocation(mLinearLayout_haoping_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            }else {
                launchAppDetail(getPackageName(this),filterInstallMarkets.get(0));
            }
        });



        //版本更新
        mRelativeLayout_about_check_version.setOnClickListener(v ->{
            checkVersion();
        });

        //网络诊断
        mLinearLayout_networok_layout.setOnClickListener(v -> {
            NetworkDiagnosisActivity.startActivity(this);
        });


        //免责声明
        mLinearLayout_about_mianze.setOnClickListener(v -> {

            // Each legal-text row opens the same web activity, differing only in the string
            // resource passed in.
            AboutWebviewActivity.startActivity(this,getResources().getString(R.string.mianzeshengming));
        });

        //隐私保护
        mLinearLayout_about_yinsi.setOnClickListener(v -> {

            AboutWebviewActivity.startActivity(this,getResources().getString(R.string.yinsibaohu));
        });

        //用户服务，使用协议
        mLinearLayout_about_UserProtocol.setOnClickListener(v -> {
            AboutWebviewActivity.startActivity(this,getResources().getString(R.string.yonghufuwu));
        });

        //隐私设置
        mLinearLayout_about_yinsi_set.setOnClickListener(v ->{

            //跳转隐私设置
            new PermissionPageUtils(this).jumpPermissionPage();
        });


        //备案编号
        mRelativeLayout_about_appbeianhao.setOnClickListener(v -> {


        });


    }

    @Override
    protected void processLogic() {
        super.processLogic();

        RxBus.getInstance().post(new MainEnterDataMessage("关于我们"));

    }

    @Override
    protected int getContentId() {
        return R.layout.activity_adbout;
    }



    //设置适配器
    private void setUpAdapter() {

        // These three package names are the only stores the rating row looks for; the order they
        // are added in becomes the popup order.
        pkgs.add("com.bbk.appstore");
        pkgs.add("com.heytap.market");
        pkgs.add("com.oppo.market");

        // Set before the null check, so the name and installed version show even without an
        // AboutVersion; getVerName yields an empty string if its lookup fails.
        mTextView_iv_icon_layout_version.setText(getResources().getString(R.string.app_name)+" "+ getVerName(this));

        // Depends on initData having already read mAboutVersion; when it is null the Glide icon
        // load below never runs.
        if (mAboutVersion == null) {
            ToastUtils.show(getResources().getString(R.string.jianceshibai));
            return;
        }else{
            mAboutVersion.getVersion();
        }

        // Rounds the launcher icon with a 10dp radius converted to pixels for this screen; the
        // options also cache it in memory and on disk at high priority.
        CornerTransform transformation = new CornerTransform(this, ScreenUtils.dpToPx(10));
        transformation.setExceptCorner(false, false, false, false);
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.transform(transformation);
        options.fitCenter();
        Glide.with(this)
                .load(R.mipmap.ic_launcher)
                .apply(options)
                .into(mImageView_iv_icon);
    }



    @Override
    protected void initWidget() {
        super.initWidget();
        setUpAdapter();
    }



    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Saved state wins over the intent so a recreated activity keeps what onSaveInstanceState
        // stored; the key "bean" must match the one used in startActivity and onSaveInstanceState.
        if (savedInstanceState != null) {
            mAboutVersion = (AboutVersion) savedInstanceState.getSerializable("bean");
        } else {
            mAboutVersion = (AboutVersion) getIntent().getSerializableExtra("bean");
        }
    }

    @Override
    protected String setUpToolbar(Toolbar toolbar) {
        super.setUpToolbar(toolbar);
        // Clears the action bar's own title; the string resource returned below is handed back to
        // the base class instead.
        getSupportActionBar().setTitle("");
        return getResources().getString(R.string.guanyuwomen);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bean", mAboutVersion);
    }

    /**
     * Entry point for other screens: the AboutVersion travels as a Serializable extra under
     * "bean", the key initData reads.
     */
    public static void startActivity(Context context, AboutVersion aboutVersion) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("bean", aboutVersion);
        context.startActivity(intent);
    }

    @Override
    protected AboutContract.Presenter bindPresenter() {
        return new AboutVersionPresenter();
    }

    @Override
    public void showError() {
        // Presenter failure callback; only a network-error toast is shown.
        ToastUtils.show(getResources().getString(R.string.wangluoyichang));
    }

    @Override
    public void complete() {

    }

    @Override
    public void AboutResult(AboutVersion Aboutreslt) {

    }

    /**
     * 检查版本
     */
    public  void checkVersion() {

        // Only checks that version data exists: null gives the failure toast, anything else the
        // up-to-date toast, without comparing the bean's contents with the installed version.
        if (mAboutVersion == null) {
            ToastUtils.show(getResources().getString(R.string.jianceshibai));
            return;
        }else{
            //已经是最新的
            ToastUtils.show(getResources().getString(R.string.dangqianxinbanben));
        }
    }

    //发现新版本,提示更新
    private void showDialogUpdate() {
        // Cannot be dismissed by touching outside; the positive button starts
        // loadNewVersionProgress, the negative button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.banbenshengji))
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(getResources().getString(R.string.faxianxinbanben))
                .setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadNewVersionProgress();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.quxiao), null);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 下载新版本
     */
    private void loadNewVersionProgress() {
        // Reads the APK address from mAboutVersion, so the bean must be non-null before this runs.
        final String uri = mAboutVersion.getApk_url();
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(getResources().getString(R.string.zhengzaixiazai));
        // getFileFromServer sets max and progress in whole megabytes, matching this format.
        pd.setProgressNumberFormat("%1d Mb /%2d Mb");
        pd.show();
        // Download, pause and install run off the main thread, with a three-second sleep between
        // download and install.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(uri, pd);
                    sleep(3000);
                    OSUtils.installApk(file, AboutActivity.this);
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    // Any exception from download, sleep or install ends here; dismissal and toast
                    // are posted to the main looper through mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            ToastUtils.show(getResources().getString(R.string.xiazaixinbanbenshibai));
                        }
                    });
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Returns null without touching the network when external storage is not mounted; otherwise
     * downloads path into a new file and returns it after every stream is closed.
     */
    public File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示SD卡存在，并可以使用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            long currentTimeMillis = System.currentTimeMillis();


            File file ;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                 // From Android Q the app-specific Downloads directory is used and older versions
                 // write to the storage root; the millisecond timestamp prefix gives each download
                 // a distinct name.
                 file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), currentTimeMillis + "updata.apk");
            } else {
                 file = new File(Environment.getExternalStorageDirectory(), currentTimeMillis + "updata.apk");

            }

            //在获取连接之前设置请求超时时间
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);

            //获取到文件的大小
            pd.setMax(conn.getContentLength() / (1024 * 1024));

            InputStream is = conn.getInputStream();

            FileOutputStream out = new FileOutputStream(file);
            BufferedInputStream in = new BufferedInputStream(is);
            try {
                byte[] buffer = new byte[1024];
                int len;
                int total = 0;
                // Copies in 1 KB chunks; total counts bytes so far and progress shows its
                // whole-megabyte part, so 3,200,000 bytes shows 3.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    total += len;
                    pd.setProgress(total / (1024 * 1024));
                }
            } finally {
                out.close();
                in.close();
                is.close();
                conn.disconnect();
            }
            return file;
        }
        return null;

    }

    /**
     * 获取当前应用的版本号
     *
     * @param context
     * @return
     */
    public static String getVerName(Context context) {
        // Stays empty when the package lookup fails, so callers get "" rather than null.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Looks up this app's own package info and returns its name, or null if the lookup throws;
     * launchAppDetail treats null or empty as nothing to open.
     */
    public static synchronized  String getPackageName(Context context) {
        String packageName = null;
        try {
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageName;
    }

    /**
     * 过滤市场应用列表
     *
     * @param markets markets
     * @return ArrayList
     */
    public ArrayList<String> getFilterInstallMarkets(Context ctx, ArrayList<String> markets) {
        // Cleared first so appInfos describes only the stores found in this call and stays
        // index-aligned with the returned list.
        appInfos.clear();
        ArrayList<String> realInstalledMarkets = new ArrayList<String>();
        // A null context or an empty candidate list returns an empty list, which the rating click
        // turns into the no-store toast.
        if (ctx == null || markets == null || markets.size() == 0) {
            return realInstalledMarkets;
        }

        PackageManager packageManager = ctx.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        int getInstallAppSize = packageInfos.size();
        int filterAppSize = markets.size();
        // The outer loop over candidates keeps the result in candidate order; the break stops the
        // inner scan at the first installed package with that name.
        for (int i = 0; i < filterAppSize; i++) {
            for (int j = 0; j < getInstallAppSize; j++) {
                String pkgName = "";
                String marketPkgName = markets.get(i);
                PackageInfo packageInfo = packageInfos.get(j);
                try {
                    pkgName = packageInfo.packageName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Installed entries with an empty package name are skipped before comparing.
                if (TextUtils.isEmpty(pkgName)) {
                    continue;
                }
                if (pkgName.equals(marketPkgName)) {

                    //获取到包的信息
                    AppInfo appInfo = new AppInfo();
                    // Label and icon are loaded through this activity's package manager, not the
                    // one from ctx.
                    appInfo.setAppName(packageInfo.applicationInfo.loadLabel(this.getPackageManager()).toString());
                    appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(this.getPackageManager()));
                    appInfo.setPackageName(packageInfo.packageName);
                    appInfo.setVersionCode(packageInfo.versionCode);
                    appInfo.setVersionName(packageInfo.versionName);
                    LogUtils.e( "市场versionName == "+packageInfo.versionName+"  versionCode =="+packageInfo.versionCode);
                    appInfos.add(appInfo);
                    realInstalledMarkets.add(pkgName);
                    break;
                }
            }
        }
        return realInstalledMarkets;
    }


    /**
     * Opens the market details page for appPkg; when marketPkg is set the intent is pinned to that
     * store, otherwise any handler may take it. An empty appPkg returns silently, and exceptions
     * such as no matching activity are caught and printed.
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void requestCoverImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imgurl = "http://www.books.example/Upload/Book/zhong/1546828256.jpg";

                try {

                    URL httpUrl = new URL(imgurl);
                    // 利用HttpURLConnection对象从网络中获取数据
                    HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
                    conn.setRequestMethod("GET");
                    conn.connect();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    // 为弹出窗口popupWindow项的监听
    private View.OnClickListener itemsFenXiangOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Dismisses the popup and restores full window alpha, then item one opens the store at
            // appInfos index 0, item two index 1, and so on, relying on the order from the last
            // getFilterInstallMarkets call.
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(AboutActivity.this, 1f);
            switch (v.getId()) {
                case R.id.one:
                    launchAppDetail(getPackageName(AboutActivity.this), appInfos.get(0).getPackageName());
                    break;
                case R.id.two:
                    launchAppDetail(getPackageName(AboutActivity.this), appInfos.get(1).getPackageName());
                    break;
                case R.id.three:
                    launchAppDetail(getPackageName(AboutActivity.this), appInfos.get(2).getPackageName());
                    break;
                case R.id.four:
                    launchAppDetail(getPackageName(AboutActivity.this), appInfos.get(3).getPackageName());
                    break;
                default:
                    break;
            }
        }
    };

}
