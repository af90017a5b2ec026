// Small in-memory stand-in for Realm: the served realm-android-library only carries Android-ABI
// native code and cannot load here.
package io.realm;

import java.util.Map;

/**
 * This class is the base of every stored model.
 */
public abstract class RealmObject {

    // the table this object is stored in, or null; transient so Gson leaves it out
    transient Map<Object, RealmObject> realmTable;

    public final void deleteFromRealm() {
        if (realmTable == null) {
            throw new IllegalStateException("This object is not stored in a Realm");
        }
        // Works outside a write transaction here, while Realm throws IllegalStateException.
        synchronized (Realm.STORE) {
            realmTable.values().removeIf(stored -> stored == this);
        }
        realmTable = null;
    }
}
