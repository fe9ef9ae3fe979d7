package com.example.lefee.ireader.model.bean;

import java.util.List;

/**
 * A book on the shelf, with its chapter list.
 */
public class CollBookBean {
    private String _id;
    private String title;
    private List<BookChapterBean> bookChapters;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public List<BookChapterBean> getBookChapters() {
        return bookChapters;
    }
}
