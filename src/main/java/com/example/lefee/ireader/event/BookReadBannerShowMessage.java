package com.example.lefee.ireader.event;

/**
 * Shows or hides the reader's banner.
 */
public class BookReadBannerShowMessage {
    public boolean isShow;

    public BookReadBannerShowMessage(boolean isShow) {
        this.isShow = isShow;
    }
}
