package com.example.lefee.ireader.model.bean;

import java.util.List;

/**
 * A book's detail page. Books of the 17k source (is17k) carry their id there in source_bookid.
 */
public class BookDetailBean {
    private String _id;
    private String title;
    private String author;
    private String longIntro;
    private List<String> labels;
    private boolean is17k;
    private String source_bookid;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getLongIntro() {
        return longIntro;
    }

    public List<String> getLabels() {
        return labels;
    }

    public boolean isIs17k() {
        return is17k;
    }

    public String getSource_bookid() {
        return source_bookid;
    }
}
