// Small in-memory stand-in for Realm: the served realm-android-library only carries Android-ABI
// native code and cannot load here.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the list a query returns; it holds the stored objects themselves.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(List<E> objects) {
        super(objects);
    }

    public boolean deleteAllFromRealm() {
        boolean deleted = !isEmpty();
        for (E object : this) {
            object.deleteFromRealm();
        }
        clear();
        return deleted;
    }
}
