/*
 * Mirrors every log call to logcat and to an append-only text file on external storage, one
 * timestamped line per message. init creates the folder; if the folder is missing, each write
 * fails and the failure goes only to logcat.
 */
package com.jalberio.sims.utilities;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.jalberio.sims.AppConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs to logcat and appends each line to the log file in the app folder on external storage.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static File getAppFolder() {
        return new File(Environment.getExternalStorageDirectory() + AppConstants.APP_PATH);
    }

    public static File getLogFile() {
        return new File(getAppFolder() + AppConstants.LOG_FILE_NAME);
    }

    public static void init() {
        // mkdirs runs only when the folder is missing; a false result is just logged, and later
        // writes then fail.
        if (!getAppFolder().exists() && !getAppFolder().mkdirs()) {
            Log.e(TAG, "Unable to create " + getAppFolder());
        }
    }

    /**
     * i, d and e differ only in the logcat call and in the level letter written to the file.
     */
    public static void i(Context context, String tag, String message) {
        Log.i(tag, message);
        write("I", tag, message);
    }

    public static void d(Context context, String tag, String message) {
        Log.d(tag, message);
        write("D", tag, message);
    }

    public static void e(Context context, String tag, String message) {
        Log.e(tag, message);
        write("E", tag, message);
    }

    /**
     * Synchronized so lines from different threads do not interleave; the file is opened in append
     * mode and closed again for every line, giving for example "<time> I/Tag: first".
     */
    private static synchronized void write(String level, String tag, String message) {
        // A new SimpleDateFormat per call, because that class cannot be shared between threads.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(getLogFile(), true)) {
            writer.write(time + " " + level + "/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            // An I/O failure is reported to logcat only and is not thrown to the caller.
            Log.e(TAG, "Unable to write the log file: " + e.getMessage());
        }
    }
}
