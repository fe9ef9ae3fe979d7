package com.example.lefee.ireader.event;

/**
 * A page was left; the main screen reports it to the server.
 */
public class MainEndDataMessage {
    public String pageName;

    public MainEndDataMessage(String pageName) {
        this.pageName = pageName;
    }
}
