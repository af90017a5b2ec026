/*
 * Lets an on-device text file override the server URL: when the settings file exists in the app
 * folder, its first line is returned to the caller.
 */
package com.jalberio.sims.utilities;

import android.content.Context;

import com.jalberio.sims.AppConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the server URL setting from _configure.txt in the app folder.
 */
public class BuildVariant {

    private static final String TAG = "BuildVariant";

    /**
     * Returns the first line of the file, trimmed, or null when there is no file.
     */
    public static String readBuildVariant(Context context) {
        // The folder and the file name are joined by string concatenation, and a File's text never
        // ends in a separator, so the file-name constant must begin with one.
        File file = new File(LogUtils.getAppFolder() + AppConstants.BUILD_VARIANT_FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String url = reader.readLine();
            // An empty file yields null; a first line of only spaces yields an empty string.
            return url != null ? url.trim() : null;
        } catch (IOException e) {
            // A read failure is logged and then treated like a missing file.
            LogUtils.e(context, TAG, "Unable to read " + file + ": " + e.getMessage());
            return null;
        }
    }
}
