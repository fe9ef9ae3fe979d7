/*
 * Gathers device and system facts (OS release, brand, maker, model, screen size, web user agent,
 * phone and settings identifiers, memory, storage, locale, time zone) and packs them into two
 * shared static JSONObjects. getOSParam fills json and, if it is still empty, json_mac as well;
 * getOSParamMAC does the reverse, so whichever runs first fills both. Later calls return the same
 * cached instances without reading anything again. Both builders return null while the flag read
 * by PreferencesUtils.getSplashXieyi is true. Screen size, OS release and android id are cached in
 * static fields on first read. The ROM checks read the system build.prop through the nested
 * BuildProperties loader.
 */
package com.example.lefee.ireader.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 获取手机硬件相关参数
 */
public class OSUtils {

    /**
     * Cached screen height as a decimal string, filled by getScreenHeight; empty means not read
     * yet, and it is never reset.
     */
    public static String height = "";

    /**
     * Cached screen width as a decimal string, filled by getScreenWidth on first call.
     */
    public static String width = "";

    /**
     * Cached Build.VERSION.RELEASE, filled by getOSV.
     */
    public static String osv = "";

    /**
     * Cached settings id; while it is empty, every call to getAndroidId queries the settings
     * stores again.
     */
    private static String mAndroidId;
    /**
     * isMIUI reports true when any one of these three build.prop keys has a value.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
    /**
     * Parameter object without mac, imei and anid. Once it holds any key, getOSParam returns this
     * same instance without refilling it.
     */
    public static JSONObject json = new JSONObject();

    /**
     * Parameter object that also carries mac, imei and anid. It is returned as is by getOSParamMAC
     * once non-empty.
     */
    public static JSONObject json_mac = new JSONObject();

    // 判断是否是魅族手机
    public static boolean isFlyme() {
        try {
            // getMethod throws when Build declares no public hasSmartBar method, and the catch
            // turns that into false.
            Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (Exception e) {
            return false;
        }
    }

    // 小米系统
    public static boolean isMIUI() {
        return isPropertiesExist(KEY_MIUI_VERSION_CODE, KEY_MIUI_VERSION_NAME, KEY_MIUI_INTERNAL_STORAGE);
    }

    /**
     * 判断一些特定的属性是否存在
     * @param keys 属性数组
     * @return true表示存在，false表示不存在
     */
    private static boolean isPropertiesExist(String... keys) {
        // A null or empty key list counts as not found.
        if(keys == null || keys.length == 0) return false;
        try {
            // build.prop is reread from disk on every call. A read failure is swallowed and
            // reported as false.
            BuildProperties prop = BuildProperties.newInstance();
            for (String key : keys) {
                // A key counts as present only when it maps to a non-null value.
                if (prop.getProperty(key) != null) {
                    // 存在某一个属性时，即返回true
                    return true;
                }
            }
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * 华为EMUI系统
     */
    public static boolean isEMUI() {
        return isPropertiesExist(KEY_EMUI_VERSION_CODE);
    }

    /**
     * 判断服务是否开启
     *
     * @return
     */
    public static boolean isServiceExisted(Context context, String className) {
        // Compares className with the full class name of each service that getRunningServices
        // reports. An empty list gives false.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);

        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    //7.0安装
    public static void installApk(File file, Context context) {
        // Opens the given archive file with the package-archive MIME type through a chooser.
        Intent install = new Intent();
        install.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(
                    context
                    , context.getPackageName() + ".fileprovider"
                    , file);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // Below API 24 a plain file Uri works. setFlags replaces any flags set earlier on this
            // Intent.
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The chooser gets FLAG_ACTIVITY_NEW_TASK so a non-activity context can start it. On API
        // 24+ the inner intent carries only the read grant.
        context.startActivity(Intent.createChooser(install, "标题").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    //获取屏幕
    public static String getScreenWidth(Context context) {
        // Width of the default display in pixels, cached on first call. A later rotation does not
        // change the returned value.
        if (TextUtils.isEmpty(width)) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            width = display.getWidth() + "";
        }
        return width + "";
    }

    public static String getScreenHeight(Context context) {
        // Height of the default display, cached like the width.
        if (TextUtils.isEmpty(height)) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            height = display.getHeight() + "";
        }
        return height;
    }

    public static String getOSV() {
        if (TextUtils.isEmpty(osv)) {
            osv = android.os.Build.VERSION.RELEASE;
        }
        return osv;
    }

    /**
     * 设备型号
     */
    public static String getDeviceMODEL() {
        // URL-encodes the model as UTF-8, so a model "A B" returns "A+B". UTF-8 is always
        // supported, so the catch keeps the raw value only in theory.
        String deviceModel = android.os.Build.MODEL;
        try {
            deviceModel = URLEncoder.encode(deviceModel, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return deviceModel;
    }


    public static String getDeviceBrand() {
        // Brand URL-encoded the same way as the model.
        String deviceBrand = android.os.Build.BRAND;
        try {
            deviceBrand = URLEncoder.encode(deviceBrand, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return deviceBrand;
    }

    public static String getMANUFACTURER() {
        // Manufacturer URL-encoded the same way as the model.
        String mANUFACTURER = android.os.Build.MANUFACTURER;
        try {
            mANUFACTURER = URLEncoder.encode(mANUFACTURER, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return mANUFACTURER;
    }

    /**
     * Returns "" unless READ_PHONE_STATE is granted. Otherwise it right-pads the id with '0' up to
     * 15 characters. If getDeviceId returns null, "null" is appended and padded to
     * "null00000000000", and the final replace turns that into fifteen zeros. An exception is
     * logged, and whatever was appended before it is returned.
     */
    public static String getImei(Context context) {
        com.example.lefee.ireader.utils.LogUtils.e("wzc getImei");
        StringBuffer imei = new StringBuffer();
        try {

            String deviceId="";
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                deviceId  = tm.getDeviceId();
                imei.append(deviceId );
                com.example.lefee.ireader.utils.LogUtils.e("imeic1 == "+deviceId );
                com.example.lefee.ireader.utils.LogUtils.e("imeic2 ==  " + imei.length());
                // 不足15位时补0
                while (imei.length() < 15) {

                    imei.append("0");
                }

            } else {
                com.example.lefee.ireader.utils.LogUtils.e("imeic55555 == 没权限 ");
            }

        } catch (Exception e) {
            e.toString();
            com.example.lefee.ireader.utils.LogUtils.e("imeic2 ==yichang  " + e.toString());
        }
        return imei.toString().replace("null", "0000");
    }

    /**
     * Get android id of this device
     *
     * @return android id
     */
    public static String getAndroidId(Context context) {
        // Returns the cached id when present. Otherwise it reads Settings.Secure, then
        // Settings.System when that is empty, and may return null if both are empty. Any exception
        // returns "" without caching.
        try {
            if (!TextUtils.isEmpty(mAndroidId))
                return mAndroidId;
            mAndroidId = Settings.Secure.getString(context.getContentResolver(),
                    "android_id");
            if (TextUtils.isEmpty(mAndroidId))
                mAndroidId = Settings.System.getString(context.getContentResolver(),
                        "android_id");
            return mAndroidId;
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Version code of the package named by HwSa, or 0 when getPackageInfo finds nothing and
     * returns null.
     */
    public static int getHW_HMS_Core(Context context) {
        String HwSa = "com.huawei.hwid";
        PackageInfo pi = getPackageInfo(context, HwSa);
        if (pi != null) {
            return pi.versionCode;
        }
        return 0;
    }

    /**
     * 获取包的信息
     *
     * @param context     上下文
     * @param packageName 包名
     * @return {@link PackageInfo}
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo pi = null;
        try {
            // When the package is not installed, the NameNotFoundException is caught and printed,
            // and null is returned.
            pi = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
            com.example.lefee.ireader.utils.LogUtils.e("pi pi == " + pi.versionName);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
            return pi;
        }
    }

    /**
     * Both parameter builders call this, so filling both objects in one call creates two WebViews.
     */
    public static String getUserAgent(Context context) {
        // Builds a new WebView on every call just to read the default user agent, and destroys it
        // again. WebView has to be created on the main thread.
        WebView webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        webView.destroy();
        return ua;
    }

    /**
     * Returns null while getSplashXieyi reads true, which is its value when unset. If json is
     * empty and the context is null, it also returns null. A swallowed exception mid-fill leaves
     * whatever keys were already put. Because the fill runs only while json is empty, later calls
     * return those keys without refilling.
     */
    public static JSONObject getOSParam(Context context) {
        com.example.lefee.ireader.utils.LogUtils.e("wzc getOSParam");
        if (PreferencesUtils.getSplashXieyi(context)) {
            com.example.lefee.ireader.utils.LogUtils.e("wzc getOSParam return 了");
            return null;
        }

        if (json.length() == 0) {
            if (context == null) {
                return null;
            }
            // An alias, not a copy: every put below writes into the shared json.
            JSONObject osParam = json;
            try {
                // oaid comes from the preferences key "oaid" and is "" when unset.
                String oaid = PreferencesUtils.getPreferences(context, "oaid", "");

                osParam.put("osv", getOSV());
                osParam.put("bm", getDeviceBrand());
                osParam.put("mfrs", getMANUFACTURER());
                osParam.put("mn", getDeviceMODEL());
                osParam.put("width", getScreenWidth(context));
                osParam.put("height", getScreenHeight(context));
                osParam.put("ua", getUserAgent(context));
                osParam.put("oaid", oaid);

                // Also fills json_mac here, so a later getOSParamMAC returns at once.
                if (json_mac.length() == 0) {
                    json_mac.put("osv", getOSV());
                    json_mac.put("bm", getDeviceBrand());
                    json_mac.put("mfrs", getMANUFACTURER());
                    json_mac.put("mn", getDeviceMODEL());
                    json_mac.put("mac", MacUtils.getMacAddress(context));
                    json_mac.put("width", getScreenWidth(context));
                    json_mac.put("height", getScreenHeight(context));
                    json_mac.put("imei", getImei(context));
                    json_mac.put("anid", getAndroidId(context));
                    json_mac.put("ua", getUserAgent(context));
                    json_mac.put("oaid", oaid);

                }
            } catch (Exception e) {
            }
        }
        return json;
    }

    /**
     * Mirror of getOSParam with json_mac as the main object. It also fills json if that is still
     * empty.
     */
    public static JSONObject getOSParamMAC(Context context) {
        com.example.lefee.ireader.utils.LogUtils.e("wzc getOSParamMAC");
        if (PreferencesUtils.getSplashXieyi(context)) {
            return null;
        }
        if (json_mac.length() == 0) {
            if (context == null) {
                return null;
            }
            JSONObject osParam = json_mac;
            try {
                String oaid = PreferencesUtils.getPreferences(context, "oaid", "");

                osParam.put("osv", getOSV());
                osParam.put("bm", getDeviceBrand());
                osParam.put("mfrs", getMANUFACTURER());
                osParam.put("mn", getDeviceMODEL());
                osParam.put("mac", MacUtils.getMacAddress(context));
                osParam.put("width", getScreenWidth(context));
                osParam.put("height", getScreenHeight(context));
                osParam.put("imei", getImei(context));
                osParam.put("anid", getAndroidId(context));
                osParam.put("ua", getUserAgent(context));
                osParam.put("oaid", oaid);

                if (json.length() == 0) {
                    json.put("osv", getOSV());
                    json.put("bm", getDeviceBrand());
                    json.put("mfrs", getMANUFACTURER());
                    json.put("mn", getDeviceMODEL());
                    json.put("width", getScreenWidth(context));
                    json.put("height", getScreenHeight(context));
                    json.put("ua", getUserAgent(context));
                    json.put("oaid", oaid);
                }
            } catch (Exception e) {
            }
        }
        return json_mac;
    }

    /**
     * APP 获取当前顶层活动
     * @param context 上下文
     * @return 返回前台的activity 的名称
     */
    public static String getTopActivity(Context context) {
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent. Null is returned for a null or empty list.
        List<ActivityManager.RunningTaskInfo> taskList = mActivityManager.getRunningTasks(1);
        if (taskList != null && !taskList.isEmpty()) {
            return  taskList.get(0).topActivity.getClassName();
        }
        return null;
    }

    /**
     * 开机时间
     */
    public static String getSystemStartupTime() {
        // Boot time as wall-clock seconds: now minus time since boot. For example, 1,000,000,000
        // ms now and 400,000 ms uptime give "999600".
        long mills = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        return mills / 1000L + "";
    }

    /**
     * 编译时间
     */
    public static String getBuildTime() {
        // Build.TIME is in milliseconds. Integer division drops the sub-second part.
        long mills = Build.TIME;
        return mills / 1000 + "";
    }

    /**
     * 手机型号、设备名
     */
    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * 获取物理内存，单位byte
     */
    public static String getPhysical_Memory_Byte(Context context) {
        // Total RAM in bytes as a string, or "0" on any failure.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem + "";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 获取硬盘，单位byte
     */
    public static String getHarddisk_Size_Byte(Context context) {
        // Total bytes of primary external storage. It returns "0" when that storage is not mounted
        // or stat fails.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return "0";
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            return stat.getTotalBytes() + "";
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 语言编码
     */
    public static String getLanguage() {
        // Three-letter ISO 639 code, such as "eng" for English.
        Locale locale = Locale.getDefault();
        return locale.getISO3Language();
    }

    /**
     * 国家编码
     */
    public static String getCountry() {
        // getISO3Country throws MissingResourceException for a country without a three-letter
        // code. That exception reaches the caller.
        Locale locale = Locale.getDefault();
        return locale.getISO3Country();
    }

    /**
     * 获取时区
     */
    public static String getDefaultTimeZone() {
        Calendar cal = new GregorianCalendar();
        TimeZone timeZone = cal.getTimeZone();
        // Raw offset in seconds, ignoring daylight saving. UTC+8 gives "28800".
        int time = timeZone.getRawOffset() / 1000;
        return time + "";
    }


    /**
     * Loads build.prop from the system root directory into a Properties instance at construction
     * and exposes read-only views of it. The constructor throws IOException when the file cannot
     * be read.
     */
    private static final class BuildProperties {

        private final Properties properties;

        private BuildProperties() throws IOException {

            properties = new Properties();
            // try-with-resources closes the stream even when load throws.
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                properties.load(in);
            }

        }

        public boolean containsKey(final Object key) {
            return properties.containsKey(key);
        }

        public boolean containsValue(final Object value) {
            return properties.containsValue(value);
        }

        public Set<Map.Entry<Object, Object>> entrySet() {
            return properties.entrySet();
        }

        public String getProperty(final String name) {
            return properties.getProperty(name);
        }

        public String getProperty(final String name, final String defaultValue) {
            return properties.getProperty(name, defaultValue);
        }

        public boolean isEmpty() {
            return properties.isEmpty();
        }

        public Enumeration<Object> keys() {
            return properties.keys();
        }

        public Set<Object> keySet() {
            return properties.keySet();
        }

        public int size() {
            return properties.size();
        }

        public Collection<Object> values() {
            return properties.values();
        }

        public static BuildProperties newInstance() throws IOException {
            return new BuildProperties();
        }


    }

}
