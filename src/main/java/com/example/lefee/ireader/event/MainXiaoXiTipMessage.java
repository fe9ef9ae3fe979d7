package com.example.lefee.ireader.event;

/**
 * Shows or hides the unread-message dot of the main screen.
 */
public class MainXiaoXiTipMessage {
    public boolean isShow;

    public MainXiaoXiTipMessage(boolean isShow) {
        this.isShow = isShow;
    }
}
