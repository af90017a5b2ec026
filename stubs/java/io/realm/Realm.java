// Small in-memory stand-in for Realm: the served realm-android-library only carries Android-ABI
// native code and cannot load here.
package io.realm;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class keeps the objects of each Realm file in a static map, by class and primary key value.
 * A found object is the stored one, and transactions run at once on the calling thread.
 */
public class Realm {

    // file path -> class -> primary key value -> object; every access holds this lock
    static final Map<String, Map<Class<?>, Map<Object, RealmObject>>> STORE = new HashMap<>();
    static volatile String defaultPath;
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void init(Context context) {
        defaultPath = new File(context.getFilesDir(), "default.realm").getAbsolutePath();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.init and Realm.setDefaultConfiguration first");
        }
        return new Realm(configuration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        inTransaction = true;
        try {
            // A throw leaves earlier writes in STORE, unlike Realm, which cancels the transaction
            // and rolls them back.
            transaction.execute(this);
        } finally {
            inTransaction = false;
        }
    }

    /**
     * Runs the transaction on its own Realm, then calls onSuccess, or onError if execute threw.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Realm bgRealm = new Realm(configuration);
        Throwable failure = null;
        try {
            // Callbacks run before this method returns, unlike Realm, which calls them later on
            // the caller's looper.
            bgRealm.executeTransaction(transaction);
        } catch (Throwable e) {
            failure = e;
        } finally {
            bgRealm.close();
        }
        if (failure == null) {
            onSuccess.onSuccess();
        } else {
            onError.onError(failure);
        }
    }

    /**
     * Stores the object itself, replacing any stored object with the same primary key value.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // Unlike Realm, which stores a copy and returns a managed proxy, later writes to the
        // passed object change the stored row directly, with no transaction.
        Object key = value(primaryKey(object.getClass()), object);
        synchronized (STORE) {
            table(object.getClass()).put(key, object);
            object.realmTable = table(object.getClass());
        }
        return object;
    }

    /**
     * Returns a copy of the object that belongs to no Realm: later changes to either leave the
     * other alone.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        try {
            @SuppressWarnings("unchecked")
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        // Field values are copied as they are, so linked objects and lists stay
                        // shared, unlike Realm, which copies them too.
                        field.set(copy, field.get(object));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void close() {
        // Only sets the flag, and the instance keeps working, unlike Realm, which throws on use
        // after close.
        closed = true;
    }

    Map<Object, RealmObject> table(Class<?> clazz) {
        synchronized (STORE) {
            return STORE.computeIfAbsent(configuration.path, p -> new HashMap<>())
                    .computeIfAbsent(clazz, c -> new LinkedHashMap<>());
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
    }

    static Object value(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
