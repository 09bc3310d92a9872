/*
 * Empties a directory tree but keeps the directory itself.
 */
package com.bradero.dsd.utils.cache;

import android.content.Context;

import java.io.File;

public class FileCacheUtil {

    /**
     * 清除 /data/data/包名/cache 下的内容
     */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * 清除指定目录下的内容
     */
    public static void cleanCustomCache(String filePath) {
        deleteContents(new File(filePath));
    }

    private static void deleteContents(File dir) {
        // A null directory, or one that cannot be listed, is left as it is.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // Children are removed first because File.delete fails on a non-empty directory. For a
            // plain file listFiles gives null, so the call returns at once.
            deleteContents(file);
            file.delete();
        }
    }
}
