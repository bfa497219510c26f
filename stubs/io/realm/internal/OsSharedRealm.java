// Stand-in for io.realm.internal.OsSharedRealm (Realm for Android, see io.realm.Realm): the shared
// realm that holds the in-memory Tables, by name, and the callbacks run on it.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class OsSharedRealm {

    private final Map<String, Table> tables = new HashMap<>();

    /** Runs when a realm is first opened. */
    public interface InitializationCallback {
        void onInit(OsSharedRealm sharedRealm);
    }

    /** Runs when the schema of a realm changes. */
    public interface SchemaChangedCallback {
        void onSchemaChanged();
    }

    /** The table of that name, made empty on first use. */
    public Table getTable(String name) {
        return tables.computeIfAbsent(name, Table::new);
    }
}
