package com.jalberio.sims.realm;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * This class act to handle all helper Realm database
 */
public class RealmHelper {

    private Context mContext;
    private RealmVoiceData realmVoiceData;
    private static final String TAG = "RealmHelper";

    /**
     * Realm.init must run before the configuration is built. The default configuration set here is
     * what every Realm* class opens through getDefaultInstance, so construct this helper before
     * those classes.
     */
    public RealmHelper(Context context){
        this.mContext = context;
        Realm.init(mContext);
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .schemaVersion(0L)
                .migration(new DbMigration())
                .build();
        Realm.setDefaultConfiguration(realmConfiguration);
    }

    /**
     * Each getter returns a new object that holds its own open Realm.
     */
    public RealmMessage getRealmMessage() {
        return new RealmMessage(mContext);
    }

    public RealmMobileData getRealmMobileData() {
        return new RealmMobileData(mContext);
    }

    public RealmVoiceData getRealmVoiceData() {
        return new RealmVoiceData(mContext);
    }

    public RealmSmsData getRealmSmsData() {
        return new RealmSmsData(mContext);
    }
}
