/*
 * Unwraps SimsApplication.getInstance() to its application context, so callers get a context that
 * is not tied to any activity.
 */
package com.jalberio.sims.utilities;

import android.content.Context;

import com.jalberio.sims.SimsApplication;

/**
 * Gives the application context to code that has no context of its own.
 */
public class ContextManager {

    public static Context getInstance() {
        return SimsApplication.getInstance().getApplicationContext();
    }
}
