package com.example.lefee.ireader.event;

/**
 * Asks the screen of the given type to refresh.
 */
public class CommnetRefreshMessage {
    public int type;
    public boolean isRefresh;

    public CommnetRefreshMessage(int type, boolean isRefresh) {
        this.type = type;
        this.isRefresh = isRefresh;
    }
}
