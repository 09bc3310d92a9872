/*
 * Stores strings, serialized objects, bitmaps and JSON as one file per key under the cache
 * directory. Each file holds an 8-byte expiry time followed by the payload. Every typed put turns
 * its value into bytes and goes through write, and every typed get goes through read and decodes
 * the bytes back. A null value on put means removal, and null on get means absent. One static lock
 * serializes all file access, even across the separate instances that get creates on each call.
 */
package com.bradero.dsd.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * 简单的磁盘缓存：应用 cache 目录下 ACache/，每个 key 一个文件。
 * 文件开头是过期时间(ms，0 表示不过期)，后面是数据；过期的条目读取时返回 null 并删除。
 * 存 null 等于删除该 key。
 */
public class ACache {
    /**
     * Static, so every instance uses one lock; all instances share the same directory.
     */
    private static final Object LOCK = new Object();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        // Creates a new instance per call; an instance holds nothing but the directory.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal, so the key text itself is not stored.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private void write(String key, byte[] data, int saveTime) {
        if (data == null) {
            remove(key);
            return;
        }
        synchronized (LOCK) {
            // Creates the directory on first write. A read before that simply finds no file.
            dir.mkdirs();
            // FileOutputStream replaces any earlier content for the key.
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
                // saveTime is in seconds: 60 gives now + 60000 ms, while 0 or a negative value
                // stores 0, meaning no expiry. The 1000L keeps the product in long arithmetic.
                out.writeLong(saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0);
                out.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private byte[] read(String key) {
        synchronized (LOCK) {
            File file = file(key);
            if (!file.exists()) return null;
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                long expiry = in.readLong();
                // An expired entry is deleted by the read that finds it.
                if (expiry != 0 && System.currentTimeMillis() > expiry) {
                    file.delete();
                    return null;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Everything after the header is the payload, copied in 8 KB chunks.
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                return out.toByteArray();
            } catch (IOException e) {
                // A file shorter than the header, or one that cannot be read, is treated as
                // absent.
                return null;
            }
        }
    }

    public void put(String key, String value) {
        put(key, value, 0);
    }

    /**
     * @param saveTime 保存的秒数
     */
    public void put(String key, String value, int saveTime) {
        write(key, value == null ? null : value.getBytes(StandardCharsets.UTF_8), saveTime);
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A value that is not serializable throws here, and the put is skipped after the trace is
        // printed. A null value falls through to the check below, which turns the call into a
        // remove.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        write(key, value == null ? null : bytes.toByteArray(), 0);
    }

    public void put(String key, Bitmap value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG ignores the quality setting, so the bitmap is stored losslessly.
        value.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        write(key, bytes.toByteArray(), 0);
    }

    public void put(String key, JSONObject value) {
        // JSON is stored as its string form, without expiry.
        put(key, value == null ? null : value.toString());
    }

    public void put(String key, JSONArray value) {
        put(key, value == null ? null : value.toString());
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) return null;
        // Bytes that are not a Java serialization stream, such as a string entry, give null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = read(key);
        // Returns null if the bytes do not decode as an image.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public JSONObject getAsJSONObject(String key) {
        String json = getAsString(key);
        try {
            // Text that is not valid JSON gives null, as does a missing entry.
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key) {
        String json = getAsString(key);
        try {
            return json == null ? null : new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean remove(String key) {
        synchronized (LOCK) {
            // Returns false when there was no file for the key.
            return file(key).delete();
        }
    }

    public void clear() {
        synchronized (LOCK) {
            // Deletes only the files directly in the cache directory, and does nothing if the
            // directory does not exist.
            File[] files = dir.listFiles();
            if (files == null) return;
            for (File file : files) {
                file.delete();
            }
        }
    }
}
