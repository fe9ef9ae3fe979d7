/*
 * Static accessors over one app-private SharedPreferences file named by PREFERENCE_NAME, with key
 * constants and typed get and save helpers for login state, night mode, page indices, the splash
 * agreement flag and other settings. Every write uses commit, which blocks the calling thread
 * until the write finishes. A null context falls back to App.getContext(). Each getter picks its
 * own default for an unset key, for example true for getSplashXieyi and 5 for getPageIndex.
 * Changing a key string strands any value already stored under the old one.
 */
package com.example.lefee.ireader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.lefee.ireader.App;

import java.util.Map;

public class PreferencesUtils {

    /**
     * Name of the single preferences file. ClearSharedPreferences wipes everything in it.
     */
    private static final String PREFERENCE_NAME = "lefee";
    public static final String QSN_MODE_LOADING = "QSN_MODE_LOADING";
    public static final String QSN_MODE = "QSN_MODE";// Night OR Day
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_ID = "USER_ID";// 用户ID
    public static final String USER_JIFEN = "USER_jf";// 用户积分
    public static final String USER_LEDOU = "USER_ld";//用户乐豆
    public static final String USER_VIP = "USER_VIP";//用户vip
    public static final String USER_IMAGE = "USER_IMAGE"; //用户图像
    public static final String RemoveADtoPage = "RemoveADtoPage";// 开屏广告搬屋页面
    public static final String PAGE_INDEX = "PAGE_INDEX";// 开屏imageview跳转页面
    public static final String READ_LIKE = "READ_LIKE";// 优先推荐
    public static final String READ_LIKE_REQ_LIST = "READ_LIKE_REQ_LIST";// 优先推荐请求列表
    public static final String READ_LIKE_TIAOGUO = "READ_LIKE_TIAOGUO";// 全部 和 优先推荐 ，一个的跳过了
    public static final String FONT_LIST = "font_list";// 字体类
    public static final String PHONE_LOGIN = "PHONE_LOGIN";// 手机快捷登录后，会改变ser-id，
    /**
     * Written by savePreferencesSplashXieyi. An unset value reads as true, and while it is true,
     * OSUtils.getOSParam and getOSParamMAC return null.
     */
    public static final String Splash_XIEYI = "JSB_Splash_XIEYI_164"; // 同意协议，首次安装启动。需要确定协议标题
    public static final String SPLASHN_YOUKE = "SPLASHN_YOUKE"; // splashn 游客模式key
    public static final String IF_ONLINE = "if_online"; // 是否已经登录
    public static final String IF_ONLINE_PHONE = "youke_if_online"; // 手机号验证登录


    public static final String SEX = "SEX";
    public static final String IS_LOAD_ME_DATA = "IS_LOAD_ME_DATA"; //用于刷新沉浸相关数据
    /**
     * Its value "wxtype" equals the literal used by savePreferencesWX_BD and
     * savePreferencesWX_LOGIN, so those setters and getWXTYPE share one entry.
     */
    public static final String WX_TYEP = "wxtype";//支付
    public static final String ZWZX_IS_NIGHT = "ZWZX_IS_NIGHT";// 正文中心是否是夜间模式
    public static final String FULI_TYPE = "FULI_TYPE"; // 用于福利中心 判断是哟颗微信绑定账号的 还是验证码注册登陆跳转过来的
    public static final String exit_read_isad = "exit_read_isad"; // 阅读界面退出，是否弹出广告（sp控制）
    public static final String WX_PAY_TYEP = "WX_PAY_TYEP";// 微信支付类型
    public static final String isAutoRead = "isAutoRead"; // 刷新后自动阅读下一章
    public static final String isPlayVideo = "isPlayVideo"; // 视频播放时，是否wifi下播放，而非省流
    public static final String is4GPlay = "is4GPlay"; // 4G网络是否开启播放下一章
    public static final String IS_GRID_Layout = "IS_GRID_Layout"; // 是否是列表模式
    /**
     * 筛选列表--语言
     */
    public static final String Language = "0";

    public static void ClearSharedPreferences(Context context) {
        // Removes every key, including the splash flag, so getSplashXieyi reads true again
        // afterwards.
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    /**
     * A null context is replaced by App.getContext(), so that must already be set when callers
     * pass null.
     */
    private static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            context = App.getContext();
        }
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void savePreferences(Context context, String key, String value) {
        // commit's boolean result is dropped here and in every other setter, so a failed write
        // goes unnoticed.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void savePreferences(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).commit();
    }

    public static void savePreferences(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }


    public static void savePreferences(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 微信绑定 1
     * 登陆  0
     *
     * @param context
     */
    public static void savePreferencesWX_BD(Context context) {
        // Stores 1 under "wxtype"; savePreferencesWX_LOGIN stores 0 in the same entry.
        getPreferences(context).edit().putInt("wxtype", 1).commit();
    }

    public static void savePreferencesWX_LOGIN(Context context) {
        getPreferences(context).edit().putInt("wxtype", 0).commit();
    }

    /**
     * 搜索结果 里面的书城位置
     *
     * @param context
     */
    public static void savePreferencesShucheng(Context context, int index) {
        getPreferences(context).edit().putInt("shucheng", index).commit();
    }

    public static int getShuchengIndex(Context context) {
        // An unset key gives 0.
        return getPreferences(context).getInt("shucheng", 0);//0 shucheng   1 hengfu
    }

    // Night Models
    public static int getQSN_MODE(Context context) {
        // An unset key gives 1.
        return getPreferences(context).getInt(QSN_MODE, 1);
    }

    // Night Models Full Channel
    public static int getQSN_MODE_Load(Context context) {
        return getPreferences(context).getInt(QSN_MODE_LOADING, 1);
    }

    //RemoveADtoPage
    public static int getRemoveADtoPage(Context context) {
        // An unset key gives -1.
        return getPreferences(context).getInt(RemoveADtoPage, -1);
    }

    public static void savePreferencesQSN_MODE_load(Context context, int qsn_mode) {
        getPreferences(context).edit().putInt(QSN_MODE_LOADING, qsn_mode).commit();
    }

    /**
     * 书区到页面的index
     *
     * @param context
     * @param pageIndex
     */
    public static void savePreferencesRemoveADtoPage(Context context, int
            pageIndex) {
        getPreferences(context).edit().putInt(RemoveADtoPage, pageIndex).commit();
    }

    // set Night Models
    public static void savePreferencesQSN_MODE(Context context, int qsn_mode) {
        getPreferences(context).edit().putInt(QSN_MODE, qsn_mode).commit();
    }

    public static String getFuLiType(Context context) {
        return getPreferences(context).getString(FULI_TYPE, "0");
    }

    public static int getWXTYPE(Context context) {// WX：0  ;  BD微信：1
        // An unset key gives 1, the same value savePreferencesWX_BD writes.
        return getPreferences(context).getInt(WX_TYEP, 1);
    }

    public static int getWX_PAY_TYPE(Context context) {// pay :1   ; WX_pay : 2  ； None : 3
        // An unset key gives 3.
        return getPreferences(context).getInt(WX_PAY_TYEP, 3);
    }

    public static boolean getSplashXieyi(Context context) {//先同意小说
        // Defaults to true when nothing has been saved yet.
        return getPreferences(context).getBoolean(Splash_XIEYI, true);
    }

    /**
     * 设置phone_login
     *
     * @param context
     * @param value
     */
    public static void savePreferencesPHONE_login(Context context, boolean value) {
        getPreferences(context).edit().putBoolean(PHONE_LOGIN, value).commit();
    }

    public static boolean getExitReadIsAD(Context context) {
        return getPreferences(context).getBoolean(exit_read_isad, true);
    }

    public static void savePreferencesExitReadIsAD(Context context, boolean value) {
        getPreferences(context).edit().putBoolean(exit_read_isad, value).commit();
    }

    public static boolean getPhone_Login(Context context) {
        // Reads the same key and default as isPhoneLogin.
        return getPreferences(context).getBoolean(PHONE_LOGIN, false);
    }

    public static void savePreferencesSplashXieyi(Context context, boolean value) {
        getPreferences(context).edit().putBoolean(Splash_XIEYI, value).commit();
    }

    /**
     * 保存实体类
     * <p>自动拆成字段保存</p>
     *
     * @param context
     * @param map
     */
    public static void savePreferences(Context context, Map<String, String> map) {
        // One editor and one commit for every entry. A null map throws at entrySet.
        SharedPreferences.Editor editor = getPreferences(context).edit();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();

    }


    /**
     * The overloads differ by default type. Reading a key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static String getPreferences(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static float getPreferences(Context context, String key, float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static int getPreferences(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean getPreferences(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }


    /**
     * 登录状态
     *
     * @param context
     * @return true 已经登录 ，false 未登录
     */
    public static boolean isLogin(Context context) {
        // Reads IF_ONLINE. Nothing in this class writes that key except the generic
        // savePreferences overloads.
        return getPreferences(context, IF_ONLINE, false);
    }

    /**
     * 登录状态
     *
     * @param context
     * @return true 已经登录 ，false 未登录
     */
    public static boolean isPhoneLogin(Context context) {
        return getPreferences(context, PHONE_LOGIN, false);
    }

    /**
     * 是否wifi或4G流量播放视频
     *
     * @param context
     * @return
     */
    public static boolean isPlayVideo(Context context) {
        return getPreferences(context, isPlayVideo, false);
    }

    /**
     * 设置视频播放状态
     *
     * @param context
     * @param isPlayVideo
     */
    public static void savePreferencesPlayVideo(Context context, boolean isPlayVideo) {
        // The class-qualified name is needed because the parameter isPlayVideo shadows the key
        // constant.
        getPreferences(context).edit().putBoolean(PreferencesUtils.isPlayVideo, isPlayVideo).commit();
    }

    /**
     * 设置阅读器夜间模式
     *
     * @param context
     * @param isNIGHT
     */
    public static void savePreferencesZWZX_NIGHT(Context context, boolean isNIGHT) {
        getPreferences(context).edit().putBoolean(PreferencesUtils.ZWZX_IS_NIGHT, isNIGHT).commit();
    }

    /**
     * 当前阅读器是否是夜间模式
     *
     * @param context
     * @return
     */
    public static boolean isZWZX_NIGHT(Context context) {
        return getPreferences(context, ZWZX_IS_NIGHT, false);
    }

    /**
     * 当前用户ID
     */
    public static String getUserId(Context context) {
        return getPreferences(context, USER_ID, "");
    }

    public static int getPageIndex(Context context) {
        return getPreferences(context, PAGE_INDEX, 5);
    }

    public static boolean getIsGray(Context context) {
        // The literal "getIsGray" key is shared with savePreferencesIsGray.
        return getPreferences(context, "getIsGray", false);
    }

    public static void savePreferencesIsGray(Context context, boolean isGray) {
        getPreferences(context).edit().putBoolean("getIsGray", isGray).commit();
    }

    public static void savePreferencesPageIndex(Context context, int pageIndex) {
        getPreferences(context).edit().putInt(PAGE_INDEX, pageIndex).commit();
    }

    /**
     * 保存是否是第一次启动APP
     *
     * @param context
     * @param isFirst
     */
    public static void savePreferencesFirstOpenAPP(Context context, boolean isFirst) {
        // The "FirstOpenAPP" key is shared with isFirstOpenAPP, which reads true until false is
        // saved here.
        getPreferences(context).edit().putBoolean("FirstOpenAPP", isFirst).commit();
    }

    /**
     * 是否第一次启动APP
     *
     * @param context
     * @return
     */
    public static boolean isFirstOpenAPP(Context context) {
        return getPreferences(context, "FirstOpenAPP", true);
    }


}
