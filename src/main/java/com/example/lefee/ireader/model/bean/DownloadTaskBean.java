/*
 * A download request built through four setters, one per field; the class has no getters, so
 * callers only write to it.
 */
package com.example.lefee.ireader.model.bean;

import java.util.List;

/**
 * A request to download every chapter of one book, posted on RxBus.
 */
public class DownloadTaskBean {
    private String taskName;
    private String bookId;
    /**
     * Holds the list passed in, not a copy, so later changes to that list show here too.
     */
    private List<BookChapterBean> bookChapters;
    private int lastChapter;

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookChapters(List<BookChapterBean> bookChapters) {
        this.bookChapters = bookChapters;
    }

    public void setLastChapter(int lastChapter) {
        this.lastChapter = lastChapter;
    }
}
