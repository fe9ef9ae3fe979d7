package com.example.lefee.ireader.model.bean;

/**
 * Answer of getShengYuReadTime: the user's remaining reading time today, in seconds.
 */
public class ShengYuTimeBean {
    public boolean ok;
    private int time;

    public int getTime() {
        return time;
    }
}
