package com.example.lefee.ireader.model.local;

import com.example.lefee.ireader.utils.BookManager;
import com.example.lefee.ireader.utils.LogUtils;

import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * The books kept on the device. Chapter text lives in the files BookManager names.
 */
public class BookRepository {
    private static volatile BookRepository sInstance;

    private BookRepository() {
    }

    public static BookRepository getInstance() {
        if (sInstance == null) {
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        return sInstance;
    }

    /** Saves a chapter's text under its book and title. */
    public void saveChapterInfo(String folderName, String fileName, String content) {
        try (BufferedSink sink = Okio.buffer(Okio.sink(BookManager.getBookFile(folderName, fileName)))) {
            sink.writeUtf8(content);
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    /** The saved text of a chapter, or null when it is not on the device. */
    public String getChapterInfo(String folderName, String fileName) {
        if (!BookManager.isChapterCached(folderName, fileName)) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(BookManager.getBookFile(folderName, fileName)))) {
            return source.readUtf8();
        } catch (IOException e) {
            LogUtils.e(e);
            return null;
        }
    }
}
