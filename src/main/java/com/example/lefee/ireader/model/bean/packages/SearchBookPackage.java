package com.example.lefee.ireader.model.bean.packages;

import java.util.List;

/**
 * The books a search finds.
 */
public class SearchBookPackage {
    private List<BooksBean> books;

    public List<BooksBean> getBooks() {
        return books;
    }

    public static class BooksBean {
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
}
