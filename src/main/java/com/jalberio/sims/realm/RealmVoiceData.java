package com.jalberio.sims.realm;

import android.content.Context;
import android.util.Log;

import io.realm.Realm;

/**
 * This class act to handle all transaction function with Realm database of VoiceData
 */

public class RealmVoiceData {

    private Context mContext;
    private Realm mRealm;
    private static final String TAG = "RealmVoiceData";

    public RealmVoiceData(Context context) {
        this.mContext = context;
        mRealm = Realm.getDefaultInstance();
    }

    /**
     * Closing is skipped while a transaction is open on this instance.
     */
    public void close() {
        if (mRealm != null) {
            if (!mRealm.isClosed()) {
                if (!mRealm.isInTransaction()) {
                    mRealm.close();
                    Log.d(TAG, "Realm : close");
                }
            }
        }
    }
}
