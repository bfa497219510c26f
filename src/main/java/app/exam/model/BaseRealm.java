package app.exam.model;

import app.exam.model.internal.ColumnInfo;

import io.realm.internal.OsSharedRealm;
import io.realm.internal.Row;

import java.util.List;

/**
 * The part of an open database that the generated proxies read: the thread and file it belongs
 * to, its schema cache, and the object being built on the current thread.
 */
public abstract class BaseRealm {

    /**
     * Filled just before a proxy is constructed and cleared right after, on the same thread.
     */
    public static final ThreadLocal<ObjectContext> objectContext = ThreadLocal.withInitial(ObjectContext::new);

    /**
     * Set when the realm is constructed, so the realm belongs to the thread that made it.
     */
    public final long threadId = Thread.currentThread().getId();
    public final Configuration configuration;
    public final OsSharedRealm sharedRealm;
    /**
     * Once true, checkIfValid throws and ManagedObjects.isValid reports its objects as invalid.
     */
    public boolean closed;

    protected BaseRealm(OsSharedRealm sharedRealm, Configuration configuration) {
        this.sharedRealm = sharedRealm;
        this.configuration = configuration;
    }

    /**
     * Closed is checked before the thread, so a closed realm gives the closed message on any
     * thread.
     */
    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        if (threadId != Thread.currentThread().getId()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm objects can only be accessed on the thread they were created.");
        }
    }

    public abstract RealmCache getCache();

    /**
     * The database file a realm is opened on.
     */
    public static final class Configuration {
        public final String path;

        public Configuration(String path) {
            this.path = path;
        }
    }

    /**
     * What a proxy under construction binds to: its realm, its row and the column indices.
     */
    public static final class ObjectContext {
        public BaseRealm realm;
        public Row row;
        public ColumnInfo columnInfo;
        public boolean acceptDefaultValue;
        public List<String> excludeFields;

        /**
         * Resets every field so a later proxy built on this thread cannot pick up the previous row
         * or columns.
         */
        public void clear() {
            realm = null;
            row = null;
            columnInfo = null;
            acceptDefaultValue = false;
            excludeFields = null;
        }
    }
}
