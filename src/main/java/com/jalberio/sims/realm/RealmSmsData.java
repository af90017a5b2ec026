/*
 * Keeps a context and a default Realm instance opened in the constructor; Realm instances belong
 * to the thread that opened them.
 */
package com.jalberio.sims.realm;

import android.content.Context;

import io.realm.Realm;

/**
 * This class act to handle all transaction function with Realm database of SMS data
 */

public class RealmSmsData {

    private Context mContext;
    private Realm mRealm;

    public RealmSmsData(Context context) {
        this.mContext = context;
        mRealm = Realm.getDefaultInstance();
    }
}
