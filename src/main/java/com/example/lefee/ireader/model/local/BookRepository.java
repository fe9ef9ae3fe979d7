package com.example.lefee.ireader.model.local;

import com.example.lefee.ireader.App;
import com.example.lefee.ireader.model.bean.CollBookBean;
import com.example.lefee.ireader.utils.BookManager;
import com.example.lefee.ireader.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * The books kept on the device: the shelf, stored as one JSON file in the app's files, and
 * chapter text, in the files BookManager names.
 */
public class BookRepository {
    private static volatile BookRepository sInstance;
    private final Gson mGson = new Gson();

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

    private File collBookFile() {
        return new File(App.getContext().getFilesDir(), "coll_books.json");
    }

    /** Saves the book on the shelf off the calling thread. */
    public void saveCollBookWithAsync(CollBookBean bean) {
        Completable.fromAction(() -> saveCollBooks(Collections.singletonList(bean)))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Puts the books at the top of the shelf in the given order; a book already there is replaced,
     * keeping its chapter list when the new one comes without.
     */
    public synchronized void saveCollBooks(List<CollBookBean> beans) {
        List<CollBookBean> books = getCollBooks();
        for (int j = beans.size() - 1; j >= 0; j--) {
            CollBookBean bean = beans.get(j);
            for (int i = books.size() - 1; i >= 0; i--) {
                if (books.get(i).get_id().equals(bean.get_id())) {
                    if (bean.getBookChapters() == null) {
                        bean.setBookChapters(books.get(i).getBookChapters());
                    }
                    books.remove(i);
                }
            }
            books.add(0, bean);
        }
        try {
            Files.write(collBookFile().toPath(), mGson.toJson(books).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized List<CollBookBean> getCollBooks() {
        File file = collBookFile();
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return mGson.fromJson(json, new TypeToken<List<CollBookBean>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
