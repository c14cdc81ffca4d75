/*
 * Stores one Java-serialized object per file in the app's private files directory and reads it
 * back. Both methods catch every exception and report failure as null or false.
 */
package com.melvenix.android.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化对象存到应用私有文件 / 读出
 */
public class FileSaveManager {

    public static Object getInfosFromFile(Context context, String fileName) {
        File f = new File(context.getFilesDir(), fileName);
        // A missing file, a file that fails to deserialize and a stored null all yield null, so
        // callers cannot tell them apart.
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean saveInfosToFile(Context context, String fileName, Object obj) {
        // The new object replaces any earlier content of that file. An object that is not
        // Serializable fails the write and returns false.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)))) {
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
