/*
 * Converts objects to and from JSON through one shared Gson instance, and reads a file from the
 * app's assets into a UTF-8 string, returning null when the read fails.
 */
package com.bradero.dsd.utils.string;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonUtil {
    /**
     * Created once when the class loads and reused by both toJson and fromJson.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * 读取 assets 下的 json 文件，失败返回 null
     */
    public static String getAsstesJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of stream, writing only the
            // n bytes each read actually filled.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            // Bytes are decoded only after the whole file is read, so a multi-byte character split
            // across two chunks is still decoded correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
