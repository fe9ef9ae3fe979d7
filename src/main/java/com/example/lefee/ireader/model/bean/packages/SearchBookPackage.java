package com.example.lefee.ireader.model.bean.packages;

import com.example.lefee.ireader.model.bean.BookListBean;

import java.util.List;

/**
 * The books a search finds.
 */
public class SearchBookPackage {
    private List<BooksBean> books;

    public List<BooksBean> getBooks() {
        return books;
    }

    /** A book found, as the lists carry it. */
    public static class BooksBean extends BookListBean {
    }
}
