package com.example.lefee.ireader.model.bean;

import java.util.List;

/**
 * A book's detail page: the book as the lists carry it, with its intro and labels. Books of the
 * 17k source (is17k) carry their id there in source_bookid.
 */
public class BookDetailBean extends BookListBean {
    private String longIntro;
    private List<String> labels;
    private boolean is17k;
    private String source_bookid;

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
