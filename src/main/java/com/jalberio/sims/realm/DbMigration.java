package com.jalberio.sims.realm;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

/**
 * This class helps handle the realm database migration strategy
 */
public class DbMigration implements RealmMigration {
    private static final String TAG = "DbMigration";

    /**
     * Runs when the stored schema version is below the configured one. Version 0 needs no schema
     * change. Raising oldVersion only changes the local copy, so each new step should follow and
     * raise it.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        final RealmSchema schema = realm.getSchema();

        Log.i(TAG, "oldVersion : "+oldVersion);
        Log.i(TAG, "newVersion : "+newVersion);

        if (oldVersion == 0){
            oldVersion++;
        }
    }
}
