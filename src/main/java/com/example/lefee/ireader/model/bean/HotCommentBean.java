package com.example.lefee.ireader.model.bean;

/**
 * A reader's review of a book, with its number of likes.
 */
public class HotCommentBean {
    private String _id;
    private String nickname;
    private String content;
    private int like;

    public String get_id() {
        return _id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public int getLike() {
        return like;
    }
}
