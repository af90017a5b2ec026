/*
 * Central access to greenrobot EventBus's default instance, plus a helper that defers a post to
 * the main looper.
 */
package com.jalberio.sims.utilities;

import android.os.Handler;
import android.os.Looper;

import de.greenrobot.event.EventBus;

/**
 * Gives the one event bus of the app.
 */
public class BusProvider {

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    /**
     * Posts on the main thread, since the screens' onEvent methods change views.
     */
    public static void postOnMain(final EventBus bus, final Object event) {
        // The post is always queued, so even a caller already on the main thread returns before
        // any subscriber runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                bus.post(event);
            }
        });
    }
}
