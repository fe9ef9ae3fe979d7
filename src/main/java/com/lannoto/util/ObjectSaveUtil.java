package com.lannoto.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/** Reads the saved audience object from the app's files (null when there is none). */
public class ObjectSaveUtil {

    private static final String FILE_NAME = "lannoto_audience";

    public static Object readObject(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
