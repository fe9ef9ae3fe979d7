package com.example.lefee.ireader.model.bean;

/**
 * A book in a list: a ranking, the recommendations of a detail page, the shelf.
 */
public class BookListBean {
    protected String _id;
    protected String title;
    protected String author;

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
