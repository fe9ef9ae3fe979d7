package com.lannoto.model.obj;

/** The placement-wide settings of a config. */
public class LannoToExtra {

    /** 1: look the location up for the counting calls. */
    public int locationOn;
    /** Counting trackers handed back with each count. */
    public String tracks = "";
    public int scid;
    /** Default show time (seconds) of ads that send none. */
    public int dt;
    public int g3;
}
