package com.lannoto.model.obj;

import java.util.ArrayList;

/** One placement's config as the ad server sends it: request id, settings and sources in order. */
public class LannoToConfigData {

    private String rid = "";
    private LannoToExtra extra = new LannoToExtra();
    private ArrayList<LannoToRation> rations = new ArrayList<>();

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public LannoToExtra getExtra() {
        return extra;
    }

    public void setExtra(LannoToExtra extra) {
        this.extra = extra;
    }

    public ArrayList<LannoToRation> getRations() {
        return rations;
    }

    public void setRations(ArrayList<LannoToRation> rations) {
        this.rations = rations;
    }
}
