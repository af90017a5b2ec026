// Small in-memory stand-in for Realm: the served realm-android-library only carries Android-ABI
// native code and cannot load here.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
