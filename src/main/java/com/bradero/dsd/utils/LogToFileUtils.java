/*
 * Appends one timestamped line to dsd_log.txt in the app's internal files directory, opening and
 * closing the file on every call.
 */
package com.bradero.dsd.utils;

import com.bradero.dsd.DsdApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 追加一行日志到应用 files 目录下的 dsd_log.txt
 */
public class LogToFileUtils {

    /**
     * Synchronized so lines written from different threads of this process do not interleave. On
     * an IOException the stack trace is printed and the line is lost; each line is the timestamp,
     * a space, the message and a newline.
     */
    public static synchronized void write(String msg) {
        File file = new File(DsdApplication.getContext().getFilesDir(), "dsd_log.txt");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
