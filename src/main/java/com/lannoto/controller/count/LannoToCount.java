package com.lannoto.controller.count;

import android.content.Context;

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
    private final Map<String, String> nidAndType = new HashMap<>();

    public LannoToCount(Context context) {
    }

    public String getSid() {
        return sid;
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

    public int getAt() {
        return at;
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

    public String getTracks() {
        return tracks;
    }

    public void setTracks(String tracks) {
        this.tracks = tracks;
    }

    public int getScid() {
        return scid;
    }

    public void setScid(int scid) {
        this.scid = scid;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    /** "nwid|kid|ciid" of each network tried. */
    public Map<String, String> getNidAndType() {
        return nidAndType;
    }
}
