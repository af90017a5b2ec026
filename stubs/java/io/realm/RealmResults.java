// Small in-memory stand-in for Realm: the served realm-android-library only carries Android-ABI
// native code and cannot load here.
package io.realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is the list a query returns; it holds the stored objects themselves. As in Realm,
 * reading it once its Realm is closed throws IllegalStateException.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm realm;

    /**
     * Inherited add and remove work here, while Realm's RealmResults throw
     * UnsupportedOperationException.
     */
    RealmResults(Realm realm, List<E> objects) {
        super(objects);
        this.realm = realm;
    }

    public boolean deleteAllFromRealm() {
        // Needs no write transaction here, unlike Realm.
        boolean deleted = !isEmpty();
        for (E object : this) {
            object.deleteFromRealm();
        }
        clear();
        return deleted;
    }

    @Override
    public int size() {
        checkOpen();
        return super.size();
    }

    @Override
    public boolean isEmpty() {
        checkOpen();
        return super.isEmpty();
    }

    @Override
    public E get(int index) {
        checkOpen();
        return super.get(index);
    }

    @Override
    public Iterator<E> iterator() {
        checkOpen();
        return super.iterator();
    }

    private void checkOpen() {
        if (realm.isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }
}
