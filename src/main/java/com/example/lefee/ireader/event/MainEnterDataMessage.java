package com.example.lefee.ireader.event;

/**
 * A page was entered; the main screen reports it to the server.
 */
public class MainEnterDataMessage {
    public String pageName;

    public MainEnterDataMessage(String pageName) {
        this.pageName = pageName;
    }
}
