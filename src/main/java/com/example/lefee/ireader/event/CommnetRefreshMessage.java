package com.example.lefee.ireader.event;

/**
 * Asks the screen of the given type to refresh; type 4 with success follows a login.
 */
public class CommnetRefreshMessage {
    public int Type;
    public boolean isSuccess;

    public CommnetRefreshMessage(int Type, boolean isSuccess) {
        this.Type = Type;
        this.isSuccess = isSuccess;
    }
}
