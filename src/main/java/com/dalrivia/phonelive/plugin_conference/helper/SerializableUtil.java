/*
 * Round-trips objects through Java serialization and Base64 text: obj2Str writes the object graph
 * and encodes the bytes, and str2Obj decodes and reads it back. The object must be Serializable,
 * otherwise obj2Str throws.
 */
package com.dalrivia.phonelive.plugin_conference.helper;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象与 Base64 字符串互转（用于 SharedPreferences 缓存）
 */
public class SerializableUtil {

    public static String obj2Str(Object obj) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(obj);
        // Closing flushes the stream's buffered data before the bytes are taken.
        oos.close();
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    public static Object str2Obj(String str) {
        try {
            byte[] data = Base64.decode(str, Base64.DEFAULT);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
