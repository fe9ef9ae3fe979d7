package com.lannoto.model.obj;

/**
 * One ad source of a placement's config: which network (nwid / nwnm) with which key, where the
 * API networks send their request (rurl), and the server-to-server trackers (s2s_*, JSON arrays
 * as text).
 */
public class LannoToRation implements Cloneable {

    public int nwid;
    public String nwnm = "";
    public String key = "";
    public String key_value = "";
    public int kid;
    public int ciid;
    public String adid = "";
    public String rurl = "";
    /** Request timeout in seconds (0: the adapter's own). */
    public int to;
    /** How long a loaded interstitial without an expiry may still be shown, in ms (0: no limit). */
    public int ato;
    public String s2s_req = "";
    public String s2s_dev = "";
    public String s2s_imp = "";
    public String s2s_clk = "";

    @Override
    public LannoToRation clone() {
        try {
            return (LannoToRation) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
