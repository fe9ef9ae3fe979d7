/*
 * Builds and runs the account screen. setUpAdapter inflates an item layout into the
 * pull-to-refresh container, initClick wires bus subscriptions and click handlers, and
 * processLogic starts the first load. Requests go through the MVP presenter, and its callbacks
 * (finishMeData, AboutResult, finishDeviceZhiWen, finishEndCancelAcnt, WXLoginResult, showError)
 * fill the views and copy user data into PreferencesUtils keys such as USER_ID, USER_ld and
 * if_online. The SPLASHN_YOUKE preference chooses between the error view and the loaded list, and
 * youkeDengLu calls RemoteRepository.YouKeLogin directly. A version result with isUpdate 1 can
 * start an APK download on a worker thread, which checks the package and signatures before OSUtils
 * installs it.
 */
package com.example.lefee.ireader.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.lefee.ireader.App;
import com.example.lefee.ireader.R;
import com.example.lefee.ireader.RxBus;
import com.example.lefee.ireader.biometricdemo.ACache;
import com.example.lefee.ireader.event.CommnetRefreshMessage;
import com.example.lefee.ireader.event.JieChuZhiWenMessage;
import com.example.lefee.ireader.event.LeDouBianHuaMessage;
import com.example.lefee.ireader.event.MainXiaoXiTipMessage;
import com.example.lefee.ireader.event.MeToUpdateMessage;
import com.example.lefee.ireader.event.NoticeMessage;
import com.example.lefee.ireader.event.QSNSuccessMessage;
import com.example.lefee.ireader.event.ReadJiangLIEvent;
import com.example.lefee.ireader.event.SplashXieYiSuccesstMessage;
import com.example.lefee.ireader.event.ZhangHaoZhuXiaoSuccessMessage;
import com.example.lefee.ireader.model.bean.AboutVersion;
import com.example.lefee.ireader.model.bean.LoginBean;
import com.example.lefee.ireader.model.bean.MeBean;
import com.example.lefee.ireader.model.bean.ZhiWenBindBean;
import com.example.lefee.ireader.model.local.ReadSettingManager;
import com.example.lefee.ireader.model.remote.RemoteRepository;
import com.example.lefee.ireader.presenter.MePresenter;
import com.example.lefee.ireader.presenter.contract.MeContract;
import com.example.lefee.ireader.ui.activity.AboutActivity;
import com.example.lefee.ireader.ui.activity.BangDingSJActivity;
import com.example.lefee.ireader.ui.activity.FeedBackActivity;
import com.example.lefee.ireader.ui.activity.LoginActivity;
import com.example.lefee.ireader.ui.activity.MainActivity;
import com.example.lefee.ireader.ui.activity.MeFriendsRecordActivity;
import com.example.lefee.ireader.ui.activity.MyDataSettingActivity;
import com.example.lefee.ireader.ui.activity.MyWalletDetailActivity;
import com.example.lefee.ireader.ui.activity.MyWalletDetailWebViewActivity;
import com.example.lefee.ireader.ui.activity.NoticeActivity;
import com.example.lefee.ireader.ui.activity.QSNDescActivity;
import com.example.lefee.ireader.ui.activity.QianDaoLiActivity;
import com.example.lefee.ireader.ui.activity.QuanZiActivity;
import com.example.lefee.ireader.ui.activity.ReadLikeSelectActivity;
import com.example.lefee.ireader.ui.activity.RechargeActivity;
import com.example.lefee.ireader.ui.activity.TxActivity;
import com.example.lefee.ireader.ui.activity.ZhangHaoAnQuanActivity;
import com.example.lefee.ireader.ui.base.BaseMVPFragment;
import com.example.lefee.ireader.utils.LogUtils;
import com.example.lefee.ireader.utils.OSUtils;
import com.example.lefee.ireader.utils.PreferencesUtils;
import com.example.lefee.ireader.utils.StringUtils;
import com.example.lefee.ireader.utils.ToastUtils;
import com.example.lefee.ireader.widget.CustomProgressDialog;
import com.example.lefee.ireader.widget.ShanDongViiew;
import com.example.lefee.ireader.widget.refresh.RefreshLinearLayout;
import com.example.lefee.ireader.widget.transform.CircleTransform;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import signin.WeChatSignIn;

/**
 * Serves as the MeContract view for MePresenter and as the one click listener for every row of the
 * item layout. onClick dispatches on the view id, so a new row needs both a
 * setOnClickListener(this) line in initClick and a case in onClick.
 */
public class MeFragment extends BaseMVPFragment<MeContract.Presenter> implements MeContract.View, View.OnClickListener {

    public static final String WX_Login_ACTION = "wxLogin";
    LinearLayout mLinearLayout_melayout;
    LinearLayout mLinearLayout_mTextView_youke_ledou;

    /**
     * The three ButterKnife-bound views belong to the fragment's own layout. The remaining widgets
     * are looked up inside me_layout after it is inflated.
     */
    @BindView(R.id.mefragment_scroll)
    RefreshLinearLayout mRefreshLinearLayout;

    @BindView(R.id.me_error_click)
    LinearLayout mLinearLayout_error_click;

    @BindView(R.id.me_error)
    RelativeLayout mRelativeLayout_me_error;

    private LayoutInflater inflater;
    private CustomProgressDialog mProgressDialog;
    /**
     * Root of fragment_me_item. It is inflated with no parent and then handed to
     * mRefreshLinearLayout.addMeView, so every findViewById for the profile rows has to go through
     * this view and not the fragment root.
     */
    LinearLayout me_layout;
    RelativeLayout user_info_layout;
    private TextView mLeDou, ledou_youke;
    private ImageView image_logo, isVip;
    private TextView text_name;
    private TextView me_yuyan_textview;
    private TextView me_exit_tv;
    private ImageView mImageView_me_xiaoxi_tip;
    private boolean isLoadData = false;
    /**
     * Created only when a download starts. Until then it stays null, and onResume uses that to
     * avoid reopening the update dialog before any download attempt.
     */
    public ProgressDialog pd;
    /**
     * Last successful profile result. Several click cases and the MeToUpdateMessage handler need
     * it and show the huoqugerenshibai toast while it is still null.
     */
    private MeBean mMeBean;
    LinearLayout mLinearLayout_me_name_layout;
    RelativeLayout mRelativeLayout_me_vip_layout;
    LinearLayout mRelativeLayout_me_login_layout;
    private TextView me_dianji_denglu;
    private ImageView mImageView_me_xiaoxi;
    private TextView mTextView_profile_link;
    private TextView mTextView_tv_qingchuhuancun;

    public SwitchCompat mScRead;
    private ShanDongViiew mShanDongViiew;
    private LoginBean mLoginBean;
    /**
     * Read once from the isAutoRead preference in setUpAdapter. After that, the switch row toggles
     * it in memory and writes it back.
     */
    boolean isAutoRead;
    /**
     * Stays null until AboutResult receives a non-null version. Several handlers treat null as
     * "not fetched yet" and call sendAbout again.
     */
    private AboutVersion mAboutVersion;
    LinearLayout linear_me_vip;
    private ACache aCache;
    private ImageButton mImageView_me_adbout_tip;
    /**
     * Bound to the main looper so the download thread and delayed tasks can reach the views from
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        setUpAdapter();
    }

    /**
     * Must run before initClick, because initClick reads me_layout, user_info_layout and the other
     * widgets assigned here and would throw a NullPointerException on null fields.
     */
    private void setUpAdapter() {
        aCache = ACache.get(App.getContext());
        mProgressDialog = CustomProgressDialog.getCustomProgressDialog(getContext());
        inflater = (LayoutInflater) getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        // Passing null as the parent means the root's layout attributes do not apply until
        // addMeView places it in the refresh container.
        me_layout = (LinearLayout) inflater.inflate(R.layout.fragment_me_item, null);

        mLinearLayout_melayout = me_layout.findViewById(R.id.me_layout);
        user_info_layout = me_layout.findViewById(R.id.user_info_layout);
        mScRead = me_layout.findViewById(R.id.linear_me_read_setting_sc);

        // Preference default is false, so on a fresh install the switch starts unchecked.
        isAutoRead = PreferencesUtils.getPreferences(getContext(), "isAutoRead", false);
        mScRead.setChecked(isAutoRead);

        mLeDou = me_layout.findViewById(R.id.ledou);
        ledou_youke = me_layout.findViewById(R.id.ledou_youke);
        me_dianji_denglu = me_layout.findViewById(R.id.me_dianji_denglu);
        mTextView_profile_link = me_layout.findViewById(R.id.kkkkk);
        mLinearLayout_mTextView_youke_ledou = me_layout.findViewById(R.id.youke_ledou_layout);
        image_logo = me_layout.findViewById(R.id.image_logo);
        text_name = me_layout.findViewById(R.id.text_name);
        me_yuyan_textview = me_layout.findViewById(R.id.me_yuyan_textview);
        mImageView_me_xiaoxi = me_layout.findViewById(R.id.me_xiaoxi);
        me_exit_tv = me_layout.findViewById(R.id.me_exit_tv);
        mImageView_me_xiaoxi_tip = me_layout.findViewById(R.id.me_xiaoxi_tip);
        mTextView_tv_qingchuhuancun = me_layout.findViewById(R.id.tv_qingchuhuancun);
        setTvCanch();
        isVip = me_layout.findViewById(R.id.image_vip);
        linear_me_vip = me_layout.findViewById(R.id.linear_me_vip);
        mLinearLayout_me_name_layout = me_layout.findViewById(R.id.me_name_layout);
        mRelativeLayout_me_vip_layout = me_layout.findViewById(R.id.me_vip_layout);
        mRelativeLayout_me_login_layout = me_layout.findViewById(R.id.me_login_layout);
        PreferencesUtils.getPreferences(App.getContext(), "0", "0");
        mShanDongViiew = me_layout.findViewById(R.id.me_shandongview);
        mImageView_me_adbout_tip = me_layout.findViewById(R.id.me_adbout_tip);
        // Runs only after every widget has been found. From this point the inflated rows show
        // inside the pull-to-refresh container.
        mRefreshLinearLayout.addMeView(me_layout);

        // Both branches show the logo and call setNameLayoutLogin. They differ only in label text:
        // a phone login gets the edit-profile wording and the exit row says log out, while any
        // other state gets the tap-to-login wording. onResume and finishMeData repeat the same
        // choice.
        if (me_exit_tv != null && me_dianji_denglu != null) {
            if (PreferencesUtils.isPhoneLogin(getContext())) {   //手机号登录
                me_dianji_denglu.setText(StringUtils.setTextLangage("修改资料"));
                mTextView_profile_link.setText(StringUtils.setTextLangage("修改资料 >"));
                image_logo.setVisibility(View.VISIBLE);
                setNameLayoutLogin();
                me_exit_tv.setText(StringUtils.setTextLangage("退出登录"));
            } else {
                mTextView_profile_link.setText(StringUtils.setTextLangage("点击登录 >"));
                me_dianji_denglu.setText(StringUtils.setTextLangage("点击登录"));
                image_logo.setVisibility(View.VISIBLE);
                setNameLayoutLogin();
                me_exit_tv.setText(StringUtils.setTextLangage("账号登录"));
            }
        }
    }

    /**
     * Hides the login buttons and the second balance line, then gives the name block a weight-1
     * row with a dp_14 left margin. It replaces the params object instead of editing the existing
     * one.
     */
    public void setNameLayoutLogin() {

        mRelativeLayout_me_login_layout.setVisibility(View.GONE);
        LinearLayout.LayoutParams params_name = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f
        );
        params_name.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_14), 0, 0, 0);
        mLinearLayout_me_name_layout.setLayoutParams(params_name);
        mLinearLayout_mTextView_youke_ledou.setVisibility(View.GONE);
        mLinearLayout_me_name_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Opposite layout of setNameLayoutLogin: it shows the login buttons and the second balance
     * line, moves the name block to dp_35 left and dp_4 top margins, and hides it.
     */
    public void setNameLayoutYouKe() {
        mLinearLayout_mTextView_youke_ledou.setVisibility(View.VISIBLE);
        mRelativeLayout_me_login_layout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params_name = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1.0f
        );
        params_name.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_35), getResources().getDimensionPixelSize(R.dimen.dp_4), 0, 0);
        mLinearLayout_me_name_layout.setLayoutParams(params_name);
        mLinearLayout_me_name_layout.setVisibility(View.GONE);
    }


    @Override
    protected void initClick() {
        super.initClick();
        // After a QSNSuccessMessage, the cache size label is recomputed 300 ms later on the main
        // looper handler.
        addDisposable(RxBus.getInstance().toObservable(QSNSuccessMessage.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MeFragment.this.setTvCanch();
                        }
                    }, 300);
                }));
        addDisposable(RxBus.getInstance().toObservable(SplashXieYiSuccesstMessage.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    // Only type 1 triggers the call, which sends the stored user id and READ_LIKE
                    // value; an empty string is sent when either preference is missing.
                    if (result.type == 1) {
                        String user_id = PreferencesUtils.getUserId(getContext());
                        String readLale = PreferencesUtils.getPreferences(getContext(), "READ_LIKE", "");
                        mPresenter.SetMyBadgs(user_id, readLale);
                    }
                })
        );
        // Re-fetches the fingerprint data for the stored USER_ID. finishDeviceZhiWen then
        // overwrites the pwdEncode and iv cache entries.
        addDisposable(RxBus.getInstance().toObservable(JieChuZhiWenMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    String strt_user_id = PreferencesUtils.getPreferences(getContext(), "USER_ID", "");
                    mPresenter.getDeviceZhiWen(strt_user_id);
                })
        );

        addDisposable(RxBus.getInstance().toObservable(MeToUpdateMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Opening the profile editor requires both checks to pass. A login that is not
                    // a phone login does nothing here, with no toast.
                    if (PreferencesUtils.isPhoneLogin(getContext()) && PreferencesUtils.isLogin(getContext())) {
                        if (mMeBean != null) {
                            MyDataSettingActivity.startActivity(getContext(), mMeBean);
                        } else {
                            ToastUtils.show(getResources().getString(R.string.huoqugerenshibai));
                        }
                    }
                })
        );

        addDisposable(RxBus.getInstance().toObservable(CommnetRefreshMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Reacts only to type 4 with isSuccess. It scrolls to the top, and if
                    // SPLASHN_YOUKE is still at its default of 1 it clears the flag and calls
                    // getData once, which swaps the error view for the list.
                    if (result.Type == 4) {
                        if (result.isSuccess) {
                            mRefreshLinearLayout.moveTop();
                            int status = PreferencesUtils.getPreferences(getContext(), "SPLASHN_YOUKE", 1);
                            if (status == 1) {
                                PreferencesUtils.savePreferences(getContext(), "SPLASHN_YOUKE", 0);
                                getData();
                            }
                        }
                    }
                })
        );

        // A successful ZhangHaoZhuXiaoSuccessMessage leads straight into youkeDengLu, which
        // replaces the stored USER_ID with whatever the server returns.
        addDisposable(RxBus.getInstance().toObservable(ZhangHaoZhuXiaoSuccessMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    youkeDengLu();
                })
        );


        //通知消息
        addDisposable(RxBus.getInstance().toObservable(NoticeMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // NoticeMessage and ReadJiangLIEvent share this logic. The version request is
                    // repeated only while none is cached, and the profile request is skipped when
                    // USER_ID is empty.
                    String user_id = PreferencesUtils.getPreferences(getContext(), "USER_ID", "");
                    if (mAboutVersion == null) {
                        mPresenter.sendAbout(user_id);
                    }
                    if (!TextUtils.isEmpty(user_id)) {
                        mPresenter.getMeData(user_id);
                    }
                })
        );

        //阅读奖励领取成功以后，刷新数据
        addDisposable(RxBus.getInstance().toObservable(ReadJiangLIEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    String user_id = PreferencesUtils.getPreferences(getContext(), "USER_ID", "");
                    if (mAboutVersion == null) {
                        mPresenter.sendAbout(user_id);
                    }
                    if (!TextUtils.isEmpty(user_id)) {
                        mPresenter.getMeData(user_id);
                    }
                })
        );
        //刷新
        mRefreshLinearLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String user_id = PreferencesUtils.getPreferences(getContext(), "USER_ID", "");
                // Every path must end the spinner. A request ends it through its callback, so when
                // the user is not logged in and the version is already cached, no request is sent
                // and finishRefresh is called directly.
                if (PreferencesUtils.isLogin(getContext())) {
                    if (mAboutVersion == null) {
                        mPresenter.sendAbout(user_id);
                    }
                    if (!TextUtils.isEmpty(user_id)) {
                        mPresenter.getMeData(user_id);
                    }
                } else {
                    if (mAboutVersion == null) {
                        mPresenter.sendAbout(user_id);
                    } else {
                        mRefreshLinearLayout.finishRefresh();
                    }
                }
            }
        });

        /**
         * 点击重新登录
         */
        mLinearLayout_error_click.setOnClickListener(v -> {
            // Tapping the error view calls youkeDengLu again. On success, youkeDengLu clears
            // SPLASHN_YOUKE and calls getData, which hides this view.
            youkeDengLu();
        });

        //      初始化窗口，事件注册
        me_layout.findViewById(R.id.wx_denglu_img).setOnClickListener(this);
        me_layout.findViewById(R.id.wx_denglu_tv).setOnClickListener(this);
        me_layout.findViewById(R.id.shouji_dengg_img).setOnClickListener(this);
        me_layout.findViewById(R.id.shouji_dengg_tv).setOnClickListener(this);
        me_layout.findViewById(R.id.linear_me_phone).setOnClickListener(this);
        me_layout.findViewById(R.id.linear_me_quanzi).setOnClickListener(this);
        me_layout.findViewById(R.id.linear_me_mianfeiling).setOnClickListener(this);
        me_layout.findViewById(R.id.linear_me_tx).setOnClickListener(this);
        me_layout.findViewById(R.id.ll_me_help).setOnClickListener(this);
        me_layout.findViewById(R.id.linear_me_Invite_friends).setOnClickListener(this);
        me_layout.findViewById(R.id.linear_me_about).setOnClickListener(this);
        me_layout.findViewById(R.id.linear_me_chongzhiledou).setOnClickListener(this);
        me_layout.findViewById(R.id.me_Invite_qiandao).setOnClickListener(this);
        me_layout.findViewById(R.id.linear_me_jilu).setOnClickListener(this);
        me_layout.findViewById(R.id.linear_me_exit).setOnClickListener(this);
        me_layout.findViewById(R.id.ll_me_clean).setOnClickListener(this);
        me_layout.findViewById(R.id.linear_me_yuyan).setOnClickListener(this);
        me_layout.findViewById(R.id.linear_me_read_setting).setOnClickListener(this);
        me_layout.findViewById(R.id.me_xiaoxi).setOnClickListener(this);
        me_layout.findViewById(R.id.linear_me_readlike).setOnClickListener(this);

        me_layout.findViewById(R.id.linear_me_zhanghaoanquan).setOnClickListener(this);

        me_layout.findViewById(R.id.me_vip_layout).setOnClickListener(this);
        me_layout.findViewById(R.id.linear_me_vip).setOnClickListener(this);

        //头像和昵称
        user_info_layout.setOnClickListener(this);

    }

    /**
     * First load: getData decides between the error view and the list. The fingerprint and badge
     * requests then go out with the stored USER_ID, which is an empty string when the key is
     * missing.
     */
    @Override
    protected void processLogic() {
        super.processLogic();
        getData();

        String user_id = PreferencesUtils.getPreferences(getContext(), "USER_ID", "");
        mPresenter.getDeviceZhiWen(user_id);

        String readLale = PreferencesUtils.getPreferences(getContext(), "READ_LIKE", "");
        mPresenter.SetMyBadgs(user_id, readLale);
    }

    /**
     * 获取数据
     */
    public void getData() {

        // The default of 1 means a missing key is treated like status 1, so the error view shows
        // until youkeDengLu or a type-4 CommnetRefreshMessage writes 0.
        int status = PreferencesUtils.getPreferences(getContext(), "SPLASHN_YOUKE", 1);

        if (status == 1) {
            //如果是游客自动登录没有成功
            mRelativeLayout_me_error.setVisibility(View.VISIBLE);// 设置错误视图的显示
            mRefreshLinearLayout.setVisibility(View.GONE); // 隐藏下拉刷新组件
            // After 800 ms the host activity is cast to MainActivity and asked to setMeFragment.
            // The cast throws ClassCastException if the fragment is hosted elsewhere.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity mMainActivity = (MainActivity) getContext();
                    mMainActivity.setMeFragment();
                }
            }, 800);
        } else {
            // 隐藏错误视图
            mRelativeLayout_me_error.setVisibility(View.GONE);
            // 显示下拉刷新组件
            mRefreshLinearLayout.setVisibility(View.VISIBLE);
            String user_id = PreferencesUtils.getPreferences(getContext(), "USER_ID", "");
            // The spinner starts before sendAbout. AboutResult always calls finishRefresh, so the
            // version request alone is enough to stop it.
            mRefreshLinearLayout.startRefresh();
            mPresenter.sendAbout(user_id);
            if (PreferencesUtils.isLogin(getContext())) {
                if (!TextUtils.isEmpty(user_id)) {
                    mPresenter.getMeData(user_id);
                }
            } else {
                mRefreshLinearLayout.finishRefresh();
            }
        }
    }

    @Override
    protected int getContentId() {
        return R.layout.fragment_me;
    }

    @Override
    public void showError() {
        ToastUtils.show(getResources().getString(R.string.wangluoyichang));
        mRefreshLinearLayout.finishRefresh();

        // On a network error the avatar is reloaded from the USER_IMAGE URL saved by the last
        // finishMeData, with memory and disk caching off. If that URL is missing or fails, the
        // default portrait is shown.
        String mImageUrl = PreferencesUtils.getPreferences(getContext(), "USER_IMAGE", "");
        RequestOptions optionsA = new RequestOptions();
        optionsA.skipMemoryCache(true);
        optionsA.diskCacheStrategy(DiskCacheStrategy.NONE);
        optionsA.priority(Priority.HIGH);
        optionsA.error(R.drawable.ic_default_portrait);
        optionsA.placeholder(R.drawable.ic_default_portrait);
        optionsA.transform(new CircleTransform(getContext()));
        Glide.with(getContext()).load(mImageUrl).apply(optionsA).into(image_logo);
    }

    @Override
    public void complete() {
    }

    @Override
    protected MeContract.Presenter bindPresenter() {
        return new MePresenter();
    }


    @Override
    public void onResume() {

        super.onResume();
        // While if_online is set, the balance and name views are filled from preferences so they
        // show values even before a new request finishes.
        boolean if_online = PreferencesUtils.getPreferences(getActivity(), "if_online", false);
        if (if_online) {
            user_info_layout.setVisibility(View.VISIBLE);
            mLeDou.setText(PreferencesUtils.getPreferences(getActivity(), "USER_ld", ""));
            ledou_youke.setText(PreferencesUtils.getPreferences(getActivity(), "USER_ld", ""));
            text_name.setText(PreferencesUtils.getPreferences(getActivity(), "USER_NAME", ""));

            // IS_LOAD_ME_DATA is a one-shot flag. It is reset to false before getData runs, so
            // each time it is set produces exactly one reload on the next resume.
            boolean IS_LOAD_ME_DATA = PreferencesUtils.getPreferences(getContext(), "IS_LOAD_ME_DATA", false);
            LogUtils.e("我的界面，是否获取乐豆，积分余额 == " + IS_LOAD_ME_DATA);
            if (IS_LOAD_ME_DATA) {
                PreferencesUtils.savePreferences(getContext(), "IS_LOAD_ME_DATA", false);
                getData();
            }
        }

        if (PreferencesUtils.isPhoneLogin(getContext())) {   //手机号登录
            me_dianji_denglu.setText(StringUtils.setTextLangage("修改资料"));
            mTextView_profile_link.setText(StringUtils.setTextLangage("修改资料 >"));
            image_logo.setVisibility(View.VISIBLE);
            setNameLayoutLogin();
            me_exit_tv.setText(StringUtils.setTextLangage("退出登录"));
        } else {
            me_dianji_denglu.setText(StringUtils.setTextLangage("点击登录"));
            mTextView_profile_link.setText(StringUtils.setTextLangage("点击登录 >"));
            image_logo.setVisibility(View.VISIBLE);
            setNameLayoutLogin();
            me_exit_tv.setText(StringUtils.setTextLangage("账号登录"));
        }

        // The update dialog is shown again only when the cached version requires an update, a
        // download has been tried (pd not null) and its progress dialog is no longer showing, for
        // example after a failed download.
        if (mAboutVersion != null) {
            if (mAboutVersion.getIsUpdate() == 1) {
                if (pd != null) {
                    if (!pd.isShowing()) {
                        showDialogUpdate();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.user_info_layout://用户信息，昵称和头像
                // Opens the profile editor for any logged-in state. It needs mMeBean from a
                // successful finishMeData, otherwise it shows a toast.
                if (PreferencesUtils.isLogin(getContext())) {
                    if (mMeBean != null) {
                        MyDataSettingActivity.startActivity(getContext(), mMeBean);
                    } else {
                        ToastUtils.show(getResources().getString(R.string.huoqugerenshibai));
                    }
                }
                break;
            case R.id.linear_me_quanzi: //广场
                QuanZiActivity.startActivity(getContext());

                break;
            case R.id.linear_me_mianfeiling://领取乐豆
                //直接调用主界面的方法
                MainActivity mMainActivity = (MainActivity) getContext();
                mMainActivity.setFuLiFragment();
                break;
            case R.id.linear_me_phone://获取微信号
                // setPrimaryClip replaces the text set just before, so the clipboard ends up with
                // the ClipData text and the toast confirms the copy.
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("kefu");
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("text", "1000000001");
                // 将ClipData内容放到系统剪贴板里。
                cmb.setPrimaryClip(mClipData);
                ToastUtils.show(getResources().getString(R.string.weixinhaoyifuzhi));

                // The VIEW intent uses a custom URI scheme. If no app handles it, startActivity
                // throws and the exception is only printed, so the copy still succeeds.
                try {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + "1000000001"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.linear_me_jilu: {//记录
                // Does nothing while if_online is false. Otherwise a non-empty Rc_url opens the
                // web page version and an empty one opens the native wallet detail screen.
                if (!PreferencesUtils.getPreferences(getContext(), "if_online", false)) {
                    break;
                }
                if (mMeBean != null) {
                    if (!TextUtils.isEmpty(mMeBean.getRc_url())) {
                        MyWalletDetailWebViewActivity.startActivity(getContext(), mMeBean.getRc_url(), "");
                    } else {
                        MyWalletDetailActivity.startActivity(getContext());
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.huoqugerenshibai));
                }
                break;
            }
            case R.id.linear_me_zhanghaoanquan://账号安全
                if (mMeBean != null) {
                    // Passes the phone and Fngflg values from the cached profile. Without a loaded
                    // profile, only the toast shows.
                    ZhangHaoAnQuanActivity.startActivity(getContext(), mMeBean.getPhone(), mMeBean.getFngflg());
                } else {
                    ToastUtils.show(getResources().getString(R.string.huoqugerenshibai));
                }
                break;
            case R.id.me_xiaoxi://小喇叭
                NoticeActivity.startActivity(getContext());
                break;

            case R.id.linear_me_about:
                AboutActivity.startActivity(getContext(), mAboutVersion);

                break;
            case R.id.me_Invite_qiandao://签到
                if (PreferencesUtils.isLogin(getContext())) {
                    QianDaoLiActivity.startActivity(getContext());
                }
                break;

            case R.id.me_vip_layout:
                // The VIP header opens the profile editor only for a phone login. Every other
                // state ignores the tap.
                if (PreferencesUtils.isPhoneLogin(getContext())) {
                    if (mMeBean != null) {
                        MyDataSettingActivity.startActivity(getContext(), mMeBean);
                    } else {
                        ToastUtils.show(getResources().getString(R.string.huoqugerenshibai));
                    }
                }
                break;
            case R.id.linear_me_vip://开通会员
                // Only a logged-in user without a phone login gets a result: a toast and the phone
                // binding screen. A phone-login user tapping here gets nothing.
                if (PreferencesUtils.isLogin(getContext())) {
                    if (!PreferencesUtils.isPhoneLogin(getContext())) {
                        ToastUtils.show("开通会员需绑定手机号");
                        BangDingSJActivity.startActivity(getContext());
                    }
                }
                break;
            case R.id.me_Invite_recharge:
            case R.id.linear_me_chongzhiledou://充值
                // Recharge and withdrawal share a rule: not logged in means no response, logged in
                // without a phone login means a toast, and only a phone login opens the screen.
                if (PreferencesUtils.isLogin(getContext())) {
                    if (!PreferencesUtils.isPhoneLogin(getContext())) {
                        ToastUtils.show("充值需绑定手机号");
                    } else {
                        RechargeActivity.startActivity(getContext());
                    }
                }
                break;
            case R.id.linear_me_tx://提现
                if (PreferencesUtils.isLogin(getContext())) {
                    if (!PreferencesUtils.isPhoneLogin(getContext())) {
                        ToastUtils.show("提现需绑定手机号");
                    } else {
                        TxActivity.startActivity(getContext());
                    }
                }
                break;
            case R.id.linear_me_yuyan://青少年
                // Both else branches show the same toast, so only a phone login that is also
                // logged in reaches the QSN description screen.
                if (PreferencesUtils.isLogin(getContext())) {
                    if (PreferencesUtils.isPhoneLogin(getContext())) {
                        QSNDescActivity.startActivity(getContext());
                    } else {
                        ToastUtils.show("游客不能开启青少年模式，请登录");
                    }
                } else {
                    ToastUtils.show("游客不能开启青少年模式，请登录");
                }

                break;
            case R.id.linear_me_read_setting://阅读设置自动播放
                // Flips the cached flag, updates the switch to match, and saves it, so the switch,
                // the field and the preference stay in step.
                if (isAutoRead) {
                    isAutoRead = false;
                } else {
                    isAutoRead = true;
                }
                mScRead.setChecked(isAutoRead);

                PreferencesUtils.savePreferences(getContext(), "isAutoRead", isAutoRead);
                break;

            case R.id.linear_me_readlike://阅读偏好
                ReadLikeSelectActivity.startActivity(getContext());
                break;
            case R.id.ll_me_help:

                //反馈建议
                if (PreferencesUtils.isLogin(getContext())) {
                    FeedBackActivity.startActivity(getContext());
                }
                break;
            case R.id.linear_me_Invite_friends://邀请好友
                if (PreferencesUtils.isLogin(getContext())) {
                    MeFriendsRecordActivity.startActivity(getContext());
                }
                break;
            case R.id.linear_me_exit:
                // A phone login logs out by becoming a guest again. An existing guest opens the
                // account login; any other state shows a toast.
                if (PreferencesUtils.isPhoneLogin(getContext())) {  //手机号登录
                    youkeDengLu();
                } else if (PreferencesUtils.isLogin(getContext())) { //游客登录
                    LoginActivity.startActivity(getContext());
                } else {
                    ToastUtils.show("数据异常");
                }
                break;
            case R.id.shouji_dengg_img:
            case R.id.shouji_dengg_tv://手机号登录
                LoginActivity.startActivity(getContext());
                break;
            case R.id.wx_denglu_img:
            case R.id.wx_denglu_tv://微信登录
                // The callback gets a null code when authorization fails. Otherwise the code and
                // the current USER_ID go to the presenter, and WXLoginResult receives the answer.
                WeChatSignIn.authorize(getContext(), code -> {
                    if (code != null) {
                        mPresenter.WXLoginResult(code, PreferencesUtils.getUserId(getContext()));
                    } else {
                        ToastUtils.show("微信授权失败");
                    }
                });
                break;
            case R.id.ll_me_clean://清除缓存
                // Deletes the cache contents except entries named ACache, then recomputes the
                // label. The toast shows even if some deletes fail.
                cacheSize(getContext().getCacheDir(), true);
                ToastUtils.show("缓存已清除");
                setTvCanch();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the spinner, posts a JSON body with ver, client_source 11 and, when OSUtils returns
     * one, an os object. On success the returned account replaces the local user; on failure or
     * error the spinner stops with a toast.
     */
    public void youkeDengLu() {
        mRefreshLinearLayout.startRefresh();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", "1.6.4");
            jsonObject.put("client_source", 11);
            JSONObject mMAC_DATA = OSUtils.getOSParamMAC(getContext());
            // If put throws JSONException, the request is still sent with whatever fields were
            // added before the failure.
            if (mMAC_DATA != null) {
                jsonObject.put("os", mMAC_DATA);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody mBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Disposable disposable = RemoteRepository.getInstance()
                .YouKeLogin(mBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userIdBean -> {
                    if (userIdBean.ok) {
                        if (userIdBean.getRead_lable() != null && !TextUtils.isEmpty(userIdBean.getRead_lable())) {
                            PreferencesUtils.savePreferences(getContext(), "READ_LIKE", userIdBean.getRead_lable());
                        }
                        // The server sends -1 to mean "keep the local setting", so the page mode
                        // and text size change only for other values.
                        if (userIdBean.getPageModel() != -1) {
                            ReadSettingManager.getInstance().setPageMode(userIdBean.getPageModel());
                        }
                        if (userIdBean.getTextSize() != -1) {
                            ReadSettingManager.getInstance().setTextSize(userIdBean.getTextSize());
                        }
                        // Stores the phone login flag as false before writing the new USER_ID and
                        // balances, so every later isPhoneLogin check treats this account as not a
                        // phone login.
                        PreferencesUtils.savePreferencesPHONE_login(getContext(), false);
                        PreferencesUtils.savePreferences(getContext(), "USER_ID", userIdBean.getUserId());
                        PreferencesUtils.savePreferences(getContext(), "USER_ld", userIdBean.getLe_money());
                        PreferencesUtils.savePreferences(getContext(), "USER_jf", userIdBean.getLe_integral());
                        PreferencesUtils.savePreferences(getContext(), "if_online", true);
                        RxBus.getInstance().post(new CommnetRefreshMessage(4, true));
                        // Status 1 marks the first login after the splash, which clears the flag
                        // without a message. Any later call, such as a logout or a deleted
                        // account, shows the "back to this state" toast.
                        int status = PreferencesUtils.getPreferences(getContext(), "SPLASHN_YOUKE", 1);
                        if (status == 1) {
                            PreferencesUtils.savePreferences(getContext(), "SPLASHN_YOUKE", 0);
                        } else {
                            ToastUtils.show(StringUtils.setTextLangage("账号已退出登录，重新回到游客状态"));
                        }
                        // getData now sees SPLASHN_YOUKE as 0, so it shows the list and requests
                        // the profile for the new USER_ID.
                        getData();
                        mRefreshLinearLayout.moveTop();
                    } else {
                        ToastUtils.show(StringUtils.setTextLangage("网络异常，请稍后重试"));
                        mRefreshLinearLayout.finishRefresh();
                    }
                }, throwable -> {
                    ToastUtils.show(StringUtils.setTextLangage("网络异常，请稍后重试"));
                    mRefreshLinearLayout.finishRefresh();
                });
        mDisposable.add(disposable);
    }

    @Override
    public void finishMeData(MeBean result) {
        mRefreshLinearLayout.finishRefresh();
        // The progress dialog is dismissed whether or not the result is usable, and the spinner
        // has already been stopped.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }


        if (result != null && result.ok) {

            result.getSmdev();

            // Only a successful result replaces mMeBean. A failed one keeps the previous profile,
            // so the click handlers keep working with older data.
            mMeBean = result;
            RequestOptions optionsA = new RequestOptions();
            optionsA.skipMemoryCache(true);
            optionsA.diskCacheStrategy(DiskCacheStrategy.NONE);
            optionsA.priority(Priority.HIGH);
            optionsA.error(R.drawable.ic_default_portrait);
            optionsA.placeholder(R.drawable.ic_default_portrait);
            optionsA.transform(new CircleTransform(getContext()));
            Glide.with(getContext()).load(result.getImage()).apply(optionsA).into(image_logo);

            // The values go into preferences first and are then read back into the views, so
            // onResume and showError later show the same values.
            PreferencesUtils.savePreferences(getContext(), "USER_IMAGE", result.getImage());
            PreferencesUtils.savePreferences(getContext(), "USER_NAME", result.getName());
            PreferencesUtils.savePreferences(getContext(), "USER_ld", result.getLe_money());
            PreferencesUtils.savePreferences(getContext(), "USER_jf", result.getLe_integral());

            mLeDou.setText(PreferencesUtils.getPreferences(getActivity(), "USER_ld", ""));
            ledou_youke.setText(PreferencesUtils.getPreferences(getActivity(), "USER_ld", ""));
            text_name.setText(PreferencesUtils.getPreferences(getActivity(), "USER_NAME", ""));

            int mNoticeflg = result.getNoticeflg();
            // A noticeflg of 0 hides the notice dot, and any other value shows it. The same
            // boolean is posted as MainXiaoXiTipMessage for other subscribers.
            if (mNoticeflg == 0) {
                mImageView_me_xiaoxi_tip.setVisibility(View.GONE);
                RxBus.getInstance().post(new MainXiaoXiTipMessage(false));
            } else {
                mImageView_me_xiaoxi_tip.setVisibility(View.VISIBLE);
                RxBus.getInstance().post(new MainXiaoXiTipMessage(true));
            }


            if (PreferencesUtils.isPhoneLogin(getContext())) {   //手机号登录
                me_dianji_denglu.setText(StringUtils.setTextLangage("修改资料"));
                mTextView_profile_link.setText(StringUtils.setTextLangage("修改资料 >"));
                image_logo.setVisibility(View.VISIBLE);
                setNameLayoutLogin();
                me_exit_tv.setText(StringUtils.setTextLangage("退出登录"));
            } else {
                me_dianji_denglu.setText(StringUtils.setTextLangage("点击登录"));
                mTextView_profile_link.setText(StringUtils.setTextLangage("点击登录 >"));
                image_logo.setVisibility(View.VISIBLE);
                setNameLayoutLogin();
                me_exit_tv.setText(StringUtils.setTextLangage("账号登录"));
            }

            // Any non-zero isVip is stored as USER_VIP 1 and shows the badge.
            if (result.getIsVip() == 0) {
                PreferencesUtils.savePreferences(getContext(), "USER_VIP", 0);
                isVip.setVisibility(View.GONE);
            } else {
                PreferencesUtils.savePreferences(getContext(), "USER_VIP", 1);
                isVip.setVisibility(View.VISIBLE);
            }

            // Posted after USER_ld has been saved, so subscribers that read the preference get the
            // new balance.
            RxBus.getInstance().post(new LeDouBianHuaMessage());

        } else {
            ToastUtils.show(getResources().getString(R.string.wangluoyichang));
            isVip.setVisibility(View.GONE);
        }
    }


    @Override
    public void finishDeviceZhiWen(ZhiWenBindBean result) {
        // fingerPWD is split on the literal "ldwx". Part 0 becomes pwdEncode and part 1 becomes
        // iv, so "AAldwxBB" stores "AA" and "BB". A null result, a failed result, a null string or
        // a single part (split drops a trailing empty piece, so "AAldwx" gives one part and index
        // 1 throws) clears both entries.
        if (result != null) {
            if (result.ok) {
                String endStr = "ldwx";
                try {
                    String zhiwenStr = (result.getFingerPWD());
                    String[] zhiwen = zhiwenStr.split(endStr);
                    aCache.put("pwdEncode", zhiwen[0]);
                    aCache.put("iv", zhiwen[1]);
                } catch (Exception e) {
                    aCache.put("pwdEncode", "");
                    aCache.put("iv", "");
                }
            } else {
                aCache.put("pwdEncode", "");
                aCache.put("iv", "");
            }
        } else {
            aCache.put("pwdEncode", "");
            aCache.put("iv", "");
        }
    }

    @Override
    public void finishEndCancelAcnt(LoginBean result) {

        // Also used for WeChat logins through WXLoginResult. A successful result is stored like
        // the one in youkeDengLu, but the phone login flag is left as it was, and the
        // LOGIN_BroadcastReceiver action is broadcast first.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (result != null && result.ok) {
            mLoginBean = result;
            Intent intent = new Intent();
            intent.setAction("LOGIN_BroadcastReceiver");
            getContext().sendBroadcast(intent);


            if (mLoginBean.getRead_lable() != null && !TextUtils.isEmpty(mLoginBean.getRead_lable())) {
//              阅读习惯，阅读偏好
                PreferencesUtils.savePreferences(getContext(), "READ_LIKE", mLoginBean.getRead_lable());
            }
//          阅读当前模式
            int PageModelStatus = mLoginBean.getPageModel();
            // -1 keeps the current local page mode, and below the current text size.
            if (PageModelStatus != -1) {
                ReadSettingManager.getInstance().setPageMode(PageModelStatus);
            }
//          字体大小
            int TextSize = mLoginBean.getTextSize();
            if (TextSize != -1) {
                ReadSettingManager.getInstance().setTextSize(TextSize);
            }


            // A successful login writes if_online and the new USER_ID before getData runs, so the
            // reload uses the new account.
            PreferencesUtils.savePreferences(getContext(), "if_online", true);
            PreferencesUtils.savePreferences(getContext(), "USER_ID", mLoginBean.getUserId());
            PreferencesUtils.savePreferences(getContext(), "USER_ld", mLoginBean.getLe_money());
            PreferencesUtils.savePreferences(getContext(), "USER_jf", mLoginBean.getLe_integral());
            ToastUtils.show(mLoginBean.getMsg());
            RxBus.getInstance().post(new CommnetRefreshMessage(4, true));
            getData();
        } else if (result != null && !result.ok) {
            ToastUtils.show(result.getMsg());
        } else {
            ToastUtils.show(getResources().getString(R.string.wangluoyichang));

        }

    }

    /** Shows the size of the app's cache directory, where Glide keeps its images. */
    public void setTvCanch() {
        // Formatter turns the byte count into a localized size string. For example, 1,572,864
        // bytes shows as roughly 1.5 MB.
        mTextView_tv_qingchuhuancun.setText(Formatter.formatFileSize(getContext(), cacheSize(getContext().getCacheDir(), false)));
    }

    /**
     * The bytes of the file, or of the files under the folder, ACache's fingerprint keys left out;
     * deletes them on the way when delete is set.
     */
    private static long cacheSize(File file, boolean delete) {
        // listFiles returns null for a plain file (and for a directory it cannot read), and then
        // the file's length is the result. An empty directory returns an empty array and adds 0.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            // The name check applies at every depth, so an ACache folder or file anywhere below is
            // neither counted nor deleted.
            if (!child.getName().equals("ACache")) {
                size += cacheSize(child, delete);
                // Each child is deleted after its own subtree has been emptied by the recursive
                // call, which File.delete needs for directories. The top folder passed in is never
                // deleted.
                if (delete) {
                    child.delete();
                }
            }
        }
        return size;
    }

    /**
     * Ends the spinner for every about request, including a null result. The version info is kept
     * only when present, and a forced update (isUpdate 1) opens the update dialog.
     */
    @Override
    public void AboutResult(AboutVersion mAboutVersion) {

        // Always ends the spinner first, which is why getData and the refresh listener can count
        // on sendAbout to stop it.
        mRefreshLinearLayout.finishRefresh();

        if (mAboutVersion != null) {

            int status = mAboutVersion.getIsShowAgreement();

            // Only status 1 writes the agreement flag. Other values leave the stored flag
            // unchanged.
            if (status == 1) {//展示协议
                PreferencesUtils.savePreferencesSplashXieyi(getContext(), true);
            }

            this.mAboutVersion = mAboutVersion;
            mAboutVersion.getVersion();
            // A forced update opens the dialog right away. onResume reopens it later only after a
            // download attempt has created pd.
            if (mAboutVersion.getIsUpdate() == 1) {
                showDialogUpdate();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** Keeps the WeChat login the server hands back as a cancel's guest login is kept. */
    @Override
    public void WXLoginResult(LoginBean result) {
        if (result == null) {
            showError();
        } else {
            finishEndCancelAcnt(result);
        }
    }


    /**
     * Both setCancelable(false) and setCanceledOnTouchOutside(false) are set, so the user must
     * choose: download the new version or close MainActivity. The cast assumes MainActivity is the
     * host.
     */
    private void showDialogUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.banbenshengji))
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(mAboutVersion.getUpdate_str())
                .setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 开始下载
                        loadNewVersionProgress();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.tuichu), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 退出应用程序
                        MainActivity mMainActivity = (MainActivity) getContext();
                        mMainActivity.finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示下载进度条
     */
    private void loadNewVersionProgress() {
        // Reads the APK URL from mAboutVersion, which AboutResult set before the dialog could
        // open.
        final String uri = mAboutVersion.getApk_url();
        pd = new ProgressDialog(getContext());
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(getResources().getString(R.string.zhengzaixiazaigengxin));
        // The progress numbers are whole megabytes, because getFileFromServer divides both the
        // length and the running total by 1024 * 1024.
        pd.setProgressNumberFormat("%1d Mb /%2d Mb");
        pd.show();

        Thread downLoadThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The download and the package check run on this worker thread so the network
                    // and file work stay off the UI thread. Any exception, including the
                    // SecurityException, is reported through mHandler on the main thread.
                    File file = getFileFromServer(uri, pd);
                    // A file that fails isSignedLikeThisApp is deleted before the throw, so a
                    // mismatched APK does not stay on storage.
                    if (file != null && !isSignedLikeThisApp(file)) {
                        file.delete();
                        throw new SecurityException("APK package or signature does not match the installed app");
                    }
                    sleep(3000);

                    //直接可以执行安装:
                    OSUtils.installApk(file, getContext());

                    pd.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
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
        };
        downLoadThread.start();
    }


    /*
     * 从path中下载文件
     * 返回 File
     */
    public File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File file = null;
            long time = System.currentTimeMillis();
            // From Android 10 (API 29) the file goes into the app's external Downloads folder.
            // Older versions write to the external storage root. The name is the current time in
            // milliseconds followed by updata.apk.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), time + "updata.apk");
            } else {
                file = new File(Environment.getExternalStorageDirectory(), time + "updata.apk");
            }
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength() / (1024 * 1024));
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                byte[] buffer = new byte[1024];
                int len;
                int total = 0;
                // Copies in 1 KB chunks. The running total is converted to whole megabytes only
                // for the progress bar, so 3,500,000 bytes shows as 3.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量

                    pd.setProgress(total / (1024 * 1024));
                }
            } finally {
                // The finally block closes the output, the buffered input, the raw stream and the
                // connection even when a read or write throws. The exception still reaches the
                // caller.
                fos.close();
                bis.close();
                is.close();
                conn.disconnect();
            }
            return file;
        } else {
            return null;
        }
    }



    /**
     * Returns true only when the archive parses, has the same package name as the running app, has
     * at least one signature, and its signature array equals the installed one element by element,
     * in order. A detached fragment (null context) or any earlier failure gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the installed versionName, or an empty string when the package lookup throws.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 设置语言
     */
    public void setLanguage(int language) {
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale.getCountry();
        configuration.locale.getLanguage();
        // 1 selects simplified and 2 traditional Chinese. Any other value keeps the current locale
        // but is still saved and still restarts the app.
        if (language == 1) {// 简体中文
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language == 2) {//繁体中文
            configuration.locale = Locale.TRADITIONAL_CHINESE;
        }

        resources.updateConfiguration(configuration, displayMetrics);
        // Saved as a string under the key "0".
        PreferencesUtils.savePreferences(getContext(), "0", language + "");
        Intent intent = new Intent(getContext(), com.example.lefee.ireader.ui.activity.MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing back stack, so MainActivity
        // starts fresh and its resources load with the new configuration.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    public void removeShanDongView() {
        // Does nothing before setUpAdapter has run, because both views are still null at that
        // point.
        if (me_layout != null && mShanDongViiew != null) {
            me_layout.removeView(mShanDongViiew);
        }
    }
}
