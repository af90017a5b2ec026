/*
 * Gives every screen that extends it the event bus from BusProvider, which the activities register
 * on and post through.
 */
package com.jalberio.sims;

import android.support.v7.app.AppCompatActivity;

import com.jalberio.sims.utilities.BusProvider;

import de.greenrobot.event.EventBus;

/**
 * Base class of the app's screens: gives them the shared event bus.
 */
public class BaseActivity extends AppCompatActivity {

    public EventBus getBus() {
        return BusProvider.getInstance();
    }
}
