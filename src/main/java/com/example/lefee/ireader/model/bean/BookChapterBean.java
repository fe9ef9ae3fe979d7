package com.example.lefee.ireader.model.bean;

/**
 * A chapter in a book's chapter list; id and bookId are set by the app after loading.
 */
public class BookChapterBean {
    private String id;
    private String link;
    private String title;
    private String bookId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }
}
