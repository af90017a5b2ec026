// Small in-memory stand-in for Realm: the served realm-android-library only carries Android-ABI
// native code and cannot load here.
package io.realm;

/**
 * This stand-in never calls migrate: each store starts empty at the configured schema version.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
