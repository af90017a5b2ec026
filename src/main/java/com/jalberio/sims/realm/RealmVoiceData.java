/*
 * Opens the default Realm in its constructor and keeps it with the context; the instance belongs
 * to the constructing thread.
 */
package com.jalberio.sims.realm;

import android.content.Context;

import io.realm.Realm;

/**
 * This class act to handle all transaction function with Realm database of VoiceData
 */

public class RealmVoiceData {

    private Context mContext;
    private Realm mRealm;

    public RealmVoiceData(Context context) {
        this.mContext = context;
        mRealm = Realm.getDefaultInstance();
    }
}
