package com.lannoto.model.obj;

/** The config in use for a placement (the last one fetched). */
public class LannoToConfigDataList {

    private LannoToConfigData curConfigData;

    public LannoToConfigData getCurConfigData() {
        return curConfigData;
    }

    public void setCurConfigData(LannoToConfigData curConfigData) {
        this.curConfigData = curConfigData;
    }
}
