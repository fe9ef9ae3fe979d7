package com.example.lefee.ireader.model.bean;

/**
 * A book in a list: a ranking, the recommendations of a detail page.
 */
public class BookListBean {
    private String _id;
    private String title;
    private String author;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }
}
