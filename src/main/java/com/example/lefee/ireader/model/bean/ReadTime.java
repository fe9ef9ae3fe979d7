package com.example.lefee.ireader.model.bean;

/**
 * Seconds spent reading one book, not yet reported to the server.
 */
public class ReadTime {
    private String bookId;
    private int duration;

    public ReadTime(String bookId, int duration) {
        this.bookId = bookId;
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
