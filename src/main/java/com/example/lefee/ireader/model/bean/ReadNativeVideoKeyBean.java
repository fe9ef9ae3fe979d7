package com.example.lefee.ireader.model.bean;

/**
 * Answer of getReadNativeVideoKey; the reader reads the type of its native video.
 */
public class ReadNativeVideoKeyBean {
    public boolean ok;
    private int type;

    public int getType() {
        return type;
    }
}
