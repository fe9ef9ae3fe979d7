package com.example.lefee.ireader.widget.page;

/**
 * A chapter as the reader holds it: its book, its link on the server, its title, and whether it
 * is a VIP chapter.
 */
public class TxtChapter {
    String bookId;
    String link;
    String title;
    boolean isVip;

    public String getBookId() {
        return bookId;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVip() {
        return isVip;
    }
}
