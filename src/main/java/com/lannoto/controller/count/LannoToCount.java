package com.lannoto.controller.count;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.lannoto.controller.LannoToNetWorkHelper;
import com.lannoto.controller.configsource.LannoToConfigCenter;
import com.lannoto.controller.configsource.LannoToConfigSource;
import com.lannoto.model.obj.LannoToConfigData;
import com.lannoto.util.LannoToLog;
import com.lannoto.util.LannoToNetwork;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * The facts one ad request is counted under: placement (sid), request id (rid), ad type (at),
 * location, the config's counting trackers, and the network that won (win).
 */
public class LannoToCount {

    private String sid = "";
    private String rid = "";
    private int at;
    private String lat = "";
    private String lng = "";
    private String tracks = "";
    private int scid;
    private String win = "";
    private String req_issued_adid = "";
    private final Map<String, String> nidAndType = new HashMap<>();

    public LannoToCount(Context context) {
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setTracks(String tracks) {
        this.tracks = tracks;
    }

    public void setScid(int scid) {
        this.scid = scid;
    }

    public void setWin(String win) {
        this.win = win;
    }

    /** The ad ids an answer issued, comma-separated (native ads). */
    public String getReq_issued_adid() {
        return req_issued_adid;
    }

    public void setReq_issued_adid(String req_issued_adid) {
        this.req_issued_adid = req_issued_adid;
    }

    /** "nwid|kid|ciid" of each network tried. */
    public Map<String, String> getNidAndType() {
        return nidAndType;
    }

    /**
     * Sends one counting call of the given type (a GET to the ad server's count endpoint) off the
     * calling thread, under c's facts; win falls back to c's, more is extra query text.
     * whenCounted (may be null) runs on handler once the server answered 200.
     */
    public static void send(Context context, final Handler handler, String type, LannoToCount c, String win,
                            String more, final Runnable whenCounted) {
        if (context == null || c == null) {
            return;
        }
        Uri.Builder b = Uri.parse(LannoToConfigSource.getServerUrl(context) + "count").buildUpon()
                .appendQueryParameter("type", type)
                .appendQueryParameter("sid", c.sid)
                .appendQueryParameter("rid", c.rid)
                .appendQueryParameter("at", String.valueOf(c.at))
                .appendQueryParameter("scid", String.valueOf(c.scid))
                .appendQueryParameter("tracks", c.tracks)
                .appendQueryParameter("win", win != null ? win : c.win)
                .appendQueryParameter("lat", c.lat)
                .appendQueryParameter("lng", c.lng);
        final String url = more == null ? b.build().toString() : b.build().toString() + "&" + more;
        LannoToNetwork.run(new Runnable() {
            @Override
            public void run() {
                int code = new LannoToNetWorkHelper().getStatusCodeByGetType(url);
                LannoToLog.i("adslefee SDK", "count " + url + " code == " + code);
                if (code == HttpURLConnection.HTTP_OK && whenCounted != null && handler != null) {
                    handler.post(whenCounted);
                }
            }
        });
    }

    /** The facts of a request for the config center's placement under its current config. */
    public static LannoToCount of(Context context, LannoToConfigCenter configCenter, LannoToConfigData data) {
        LannoToCount count = new LannoToCount(context);
        count.sid = configCenter.getAppid();
        count.rid = data.getRid();
        count.at = configCenter.getAdType();
        count.tracks = data.getExtra().tracks;
        count.scid = data.getExtra().scid;
        return count;
    }
}
