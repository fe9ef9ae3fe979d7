package com.example.lefee.ireader.widget.page;

import com.example.lefee.ireader.model.bean.BookChapterBean;
import com.example.lefee.ireader.model.local.BookRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's place in a book: its chapter list, the chapter open now, and that chapter's text
 * when it is on the device.
 */
public class PageLoader {
    private final String mBookId;
    private final List<TxtChapter> mChapterList = new ArrayList<>();
    private int mCurChapterPos;

    public PageLoader(String bookId) {
        mBookId = bookId;
    }

    /** Takes the book's chapter list; the open chapter stays where it was. */
    public void refreshChapterList(List<BookChapterBean> bookChapters) {
        mChapterList.clear();
        for (BookChapterBean bean : bookChapters) {
            TxtChapter chapter = new TxtChapter();
            chapter.bookId = mBookId;
            chapter.link = bean.getLink();
            chapter.title = bean.getTitle();
            chapter.isVip = bean.getIsVip() == 1;
            mChapterList.add(chapter);
        }
    }

    public List<TxtChapter> getChapterList() {
        return mChapterList;
    }

    public TxtChapter getCurChapter() {
        return mChapterList.get(mCurChapterPos);
    }

    public void skipToChapter(int pos) {
        mCurChapterPos = pos;
    }

    /** Moves to the next chapter; false at the book's last one. */
    public boolean skipNextChapter() {
        if (mCurChapterPos + 1 >= mChapterList.size()) {
            return false;
        }
        mCurChapterPos++;
        return true;
    }

    /** The open chapter's saved text, or null when it is not on the device yet. */
    public String getChapterContent() {
        return BookRepository.getInstance().getChapterInfo(mBookId, getCurChapter().getTitle());
    }
}
