// Stand-in for io.realm.Realm (Realm for Android, io.realm:realm-android-library; its native core
// cannot load under Robolectric). Pure Java: the objects of each class are held in memory, one
// store per realm file path (RealmConfiguration), so each app data folder has its own store.
// Writes (copyToRealm, copyToRealmOrUpdate, deletes) must run inside executeTransaction, as with
// Realm; a failed transaction puts back the objects it added or deleted (changes made to fields of
// stored objects stay). Queries compare the model classes' fields by name (RealmQuery).
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm implements Closeable {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> stores = new HashMap<>();

    /** The objects of one realm file, by class, and whether a write transaction is open on it. */
    static final class Store {
        final Map<Class<?>, List<RealmModel>> objects = new HashMap<>();
        boolean inTransaction;

        List<RealmModel> of(Class<?> clazz) {
            return objects.computeIfAbsent(clazz, k -> new ArrayList<>());
        }

        void checkInTransaction() {
            if (!inTransaction) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        void remove(RealmModel object) {
            of(object.getClass()).removeIf(stored -> stored == object);
            // Fields of a removed object stay readable here, while a Realm object deleted from its
            // realm is no longer valid and reading it throws IllegalStateException.
            if (object instanceof RealmObject) {
                ((RealmObject) object).store = null;
            }
        }
    }

    /** Work to run inside a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
        setDefaultConfiguration(new RealmConfiguration.Builder().build());
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(stores.computeIfAbsent(defaultConfiguration.path, path -> new Store()));
    }

    /** Runs the work in a write transaction; if it throws, the added and deleted objects are put back. */
    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        if (store.inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        Map<Class<?>, List<RealmModel>> before = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> entry : store.objects.entrySet()) {
            before.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        store.inTransaction = true;
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            store.objects.clear();
            store.objects.putAll(before);
            for (List<RealmModel> objects : before.values()) {
                for (RealmModel object : objects) {
                    manage(object);
                }
            }
            throw e;
        } finally {
            store.inTransaction = false;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, null);
    }

    /** Stores a copy of the object and returns the copy; a taken primary key is refused. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfValid();
        store.checkInTransaction();
        Field primaryKey = primaryKeyField(object.getClass());
        if (primaryKey != null && findByPrimaryKey(object, primaryKey) != null) {
            throw new RealmException("Primary key value already exists: " + read(primaryKey, object));
        }
        E copy = newInstance(object);
        // Field values are copied as they are, so a linked object or list is shared and not
        // stored; Realm copies such referenced objects into the realm too.
        copyFields(object, copy);
        store.of(object.getClass()).add(copy);
        return manage(copy);
    }

    /** Stores a copy of the object, as copyToRealm does, without handing the copy back. */
    public void insert(RealmModel object) {
        copyToRealm(object);
    }

    /** Like copyToRealm, but the stored object with the same primary key takes the new values. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        store.checkInTransaction();
        Field primaryKey = primaryKeyField(object.getClass());
        if (primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + object.getClass());
        }
        E existing = findByPrimaryKey(object, primaryKey);
        if (existing == null) {
            return copyToRealm(object);
        }
        if (existing != object) {
            copyFields(object, existing);
        }
        return existing;
    }

    public void close() {
        closed = true;
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    <E extends RealmModel> E manage(E object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).store = store;
        }
        return object;
    }

    private <E extends RealmModel> E findByPrimaryKey(E object, Field primaryKey) {
        Object key = read(primaryKey, object);
        for (RealmModel stored : store.of(object.getClass())) {
            if (Objects.equals(read(primaryKey, stored), key)) {
                return (E) stored;
            }
        }
        return null;
    }

    /** The stored fields of a model class: those declared below RealmObject, neither static nor transient. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read " + field, e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass())) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot copy " + from.getClass(), e);
        }
    }

    private static <E> E newInstance(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return (E) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + object.getClass(), e);
        }
    }
}
