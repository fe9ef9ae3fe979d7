package com.example.lefee.ireader.utils;

import com.example.lefee.ireader.App;

import java.io.File;

/**
 * Where chapter text is kept on the device: one file a chapter, in a folder per book, under the
 * app's files.
 */
public class BookManager {
    private static final String SUFFIX_NB = ".nb";

    /** The file of a chapter; its folder is made when missing. */
    public static File getBookFile(String folderName, String fileName) {
        File folder = new File(App.getContext().getFilesDir(), "book_cache" + File.separator + folderName);
        folder.mkdirs();
        return new File(folder, fileName + SUFFIX_NB);
    }

    public static boolean isChapterCached(String folderName, String fileName) {
        return getBookFile(folderName, fileName).exists();
    }
}
