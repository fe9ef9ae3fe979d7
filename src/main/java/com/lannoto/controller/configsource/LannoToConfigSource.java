package com.lannoto.controller.configsource;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import com.lannoto.controller.LannoToNetWorkHelper;
import com.lannoto.interstitial.LannoToConfigInterface;
import com.lannoto.model.obj.LannoToConfigData;
import com.lannoto.model.obj.LannoToExtra;
import com.lannoto.model.obj.LannoToRation;
import com.lannoto.util.LannoToLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches a placement's config (by its key) from the ad server, keeps the last good one per key
 * as a cache for when the server can't be reached, fills the config center and then tells the
 * placement: isReadyLoadAd() or, with neither server nor cache, isSplashNotGetInfo() (both on the
 * placement's handler). The server's address is the host app's string resource "lannoto_ad_server".
 */
public class LannoToConfigSource {

    private static final String CACHE = "lannoto_config";
    private final LannoToConfigInterface configInterface;

    public LannoToConfigSource(LannoToConfigInterface configInterface) {
        this.configInterface = configInterface;
    }

    /** The ad server's base address, ending in "/" ("" when the app sets none). */
    public static String getServerUrl(Context context) {
        int id = context.getResources().getIdentifier("lannoto_ad_server", "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** Fetches on the calling thread: call it off the main thread. */
    public void refreshConfig() {
        Activity activity = configInterface.getActivityReference() == null ? null : configInterface.getActivityReference().get();
        LannoToConfigCenter configCenter = configInterface.getadslefeeConfigCenter();
        Handler handler = configInterface.getHandler();
        if (activity == null || configCenter == null || handler == null) {
            return;
        }
        String key = configCenter.getAppid();
        String url = Uri.parse(getServerUrl(activity) + "config").buildUpon()
                .appendQueryParameter("key", key)
                .appendQueryParameter("at", String.valueOf(configCenter.getAdType()))
                .appendQueryParameter("cc", configCenter.getCountryCode())
                .build().toString();
        SharedPreferences cache = activity.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        String body = new LannoToNetWorkHelper().doGet(url);
        LannoToConfigData data = parseConfig(body);
        if (data != null) {
            cache.edit().putString(key, body).apply();
        } else {
            LannoToLog.e("adslefee SDK", "config from server failed, trying cache");
            data = parseConfig(cache.getString(key, null));
        }
        if (data == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    configInterface.isSplashNotGetInfo();
                }
            });
            return;
        }
        configCenter.adslefeeConfigDataList.setCurConfigData(data);
        handler.post(new Runnable() {
            @Override
            public void run() {
                configInterface.isReadyLoadAd();
            }
        });
    }

    /**
     * {"code":0,"data":{"rid":..,"extra":{..},"rations":[{"nwid":..,"key":..,..}]}}; null unless
     * code is 0 and there is at least one ration with a network id.
     */
    public static LannoToConfigData parseConfig(String body) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            if (json.optInt("code", -1) != 0) {
                return null;
            }
            JSONObject d = json.getJSONObject("data");
            LannoToConfigData data = new LannoToConfigData();
            data.setRid(d.optString("rid"));
            JSONObject e = d.optJSONObject("extra");
            LannoToExtra extra = new LannoToExtra();
            if (e != null) {
                extra.locationOn = e.optInt("locationOn");
                extra.tracks = e.optString("tracks");
                extra.scid = e.optInt("scid");
                extra.dt = e.optInt("dt");
                extra.g3 = e.optInt("g3");
            }
            data.setExtra(extra);
            JSONArray array = d.getJSONArray("rations");
            ArrayList<LannoToRation> rations = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject r = array.getJSONObject(i);
                LannoToRation ration = new LannoToRation();
                ration.nwid = r.getInt("nwid");
                ration.nwnm = r.optString("nwnm");
                ration.key = r.optString("key");
                ration.kid = r.optInt("kid");
                ration.ciid = r.optInt("ciid");
                ration.rurl = r.optString("rurl");
                ration.to = r.optInt("to");
                ration.ato = r.optInt("ato");
                rations.add(ration);
            }
            if (rations.isEmpty()) {
                return null;
            }
            data.setRations(rations);
            return data;
        } catch (Exception ex) {
            LannoToLog.e("adslefee SDK", "config parse error: " + ex);
            return null;
        }
    }
}
