package com.example.lefee.ireader.model.bean;

/**
 * One entry of a book's chapter list. isVip 1 marks a chapter that has to be bought.
 */
public class BookChapterBean {
    private String id;
    private String bookId;
    private String link;
    private String title;
    private int isVip;

    public void setId(String id) {
        this.id = id;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public int getIsVip() {
        return isVip;
    }
}
