/*
 * Caches a realm's tables by model class and by table name so each table is fetched from the
 * shared realm once. getTable maps a class to its table name through the schema map's factory,
 * then reuses any table already opened under that name, so classes mapping to one name share one
 * Table.
 */
package app.exam.model;

import app.exam.model.internal.RealmSchemaMap;

import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;

import java.util.HashMap;
import java.util.Map;

/**
 * A realm's cached tables and column indices, looked up by model class.
 */
public class RealmCache {

    public final OsSharedRealm sharedRealm;
    public RealmSchemaMap schemaMap;
    public final Map<Class<?>, Table> classCache = new HashMap<>();
    public final Map<String, Table> typeCache = new HashMap<>();
    public final Map<Class<?>, Object> rowCache = new HashMap<>();
    public final Map<String, Object> columnCache = new HashMap<>();

    public RealmCache(OsSharedRealm sharedRealm, RealmSchemaMap schemaMap) {
        this.sharedRealm = sharedRealm;
        this.schemaMap = schemaMap;
    }

    public Table getTable(Class<?> clazz) {
        Table table = classCache.get(clazz);
        if (table == null) {
            String tableName = schemaMap.schemaFactory.getTableName(clazz);
            table = typeCache.get(tableName);
            if (table == null) {
                table = sharedRealm.getTable(tableName);
                typeCache.put(tableName, table);
            }
            classCache.put(clazz, table);
        }
        return table;
    }

    /**
     * Only checks that a schema map is set; DatabaseHandle calls it before asking the map for
     * column indices.
     */
    public void checkColumnInfo() {
        if (schemaMap == null) {
            throw new IllegalStateException("Attempt to use column index before set.");
        }
    }
}
