// Small in-memory stand-in for Realm: the served realm-android-library only carries Android-ABI
// native code and cannot load here.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * This class filters the stored objects of one class by field values, looked up by field name.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    /**
     * Returns null when nothing matches.
     */
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Number max = null;
        for (E object : matches()) {
            // A non-numeric field holding a value fails here with ClassCastException, while Realm
            // throws IllegalArgumentException.
            Number value = (Number) Realm.value(field, object);
            if (value != null && (max == null || compare(value, max) > 0)) {
                max = value;
            }
        }
        return max;
    }

    public E findFirst() {
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        // The list is a fixed copy, so objects stored or deleted later leave it unchanged, while
        // Realm's results are live.
        return new RealmResults<>(realm, matches());
    }

    /**
     * Sorts at once; the results are complete when returned.
     */
    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sortOrder) {
        final Field field = Realm.field(clazz, fieldName);
        final int sign = sortOrder == Sort.DESCENDING ? -1 : 1;
        RealmResults<E> results = findAll();
        results.sort((a, b) -> sign * compare(Realm.value(field, a), Realm.value(field, b)));
        return results;
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    private List<E> matches() {
        List<E> matches = new ArrayList<>();
        synchronized (Realm.STORE) {
            for (RealmObject object : realm.table(clazz).values()) {
                boolean match = true;
                for (int i = 0; i < fields.size() && match; i++) {
                    match = compare(Realm.value(fields.get(i), object), values.get(i)) == 0;
                }
                if (match) {
                    matches.add(clazz.cast(object));
                }
            }
        }
        return matches;
    }

    /**
     * Numbers compare by value whatever their boxed type, so an Integer 0 equals a long 0 field.
     */
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
