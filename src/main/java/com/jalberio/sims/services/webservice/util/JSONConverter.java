/*
 * Reads an OkHttp response body into a single String, line by line, after logging the body object.
 * Any exception while reading makes it print the stack trace and return null, so callers must
 * handle a null result.
 */
package com.jalberio.sims.services.webservice.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;

import okhttp3.ResponseBody;

public class JSONConverter {

    private static final String TAG = "JSONConverter";

    public static String getResultBody(ResponseBody result) {
        // This logs the ResponseBody object's toString, not its content; a null argument throws
        // NullPointerException here, outside the try blocks, so it reaches the caller.
        Log.i(TAG, result.toString());
        StringBuilder sb = new StringBuilder();
        try {
            // Reading consumes the body's stream, so the same ResponseBody cannot be read again
            // afterwards.
            BufferedReader br = new BufferedReader(result.charStream());
            String line;
            try {

                while ((line = br.readLine()) != null) {
                    // readLine strips line endings and this appends "\n" to each line, so "a\r\nb"
                    // comes back as "a\nb\n" and a body without a final newline gains one.
                    sb.append(line + "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }
}
