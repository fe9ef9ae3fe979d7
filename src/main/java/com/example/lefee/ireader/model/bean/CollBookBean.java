/*
 * A shelf book whose constructor fills the inherited id, title and author, while the chapter list
 * is set separately and stays null until setBookChapters is called.
 */
package com.example.lefee.ireader.model.bean;

import java.util.List;

/**
 * A book on the shelf, with its chapter list.
 */
public class CollBookBean extends BookListBean {
    /**
     * When this is null, BookRepository.saveCollBooks fills it from the copy of the book already
     * on the shelf.
     */
    private List<BookChapterBean> bookChapters;

    public CollBookBean(String _id, String title, String author) {
        this._id = _id;
        this.title = title;
        this.author = author;
    }

    public List<BookChapterBean> getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(List<BookChapterBean> bookChapters) {
        this.bookChapters = bookChapters;
    }
}
