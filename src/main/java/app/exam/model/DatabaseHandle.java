package app.exam.model;

import app.exam.model.internal.ColumnInfo;
import app.exam.model.internal.RealmSchemaMap;

import io.realm.internal.OsObject;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;

import java.util.List;

/**
 * A realm opened on a shared realm, holding the schema cache its proxies look up tables and
 * columns in.
 */
public class DatabaseHandle extends BaseRealm {

    /**
     * Runs with the realm when it is first opened.
     */
    public interface RealmInitCallback {
        void onInit(DatabaseHandle realm);
    }

    public final RealmCache cache;

    public DatabaseHandle(OsSharedRealm sharedRealm) {
        // Every handle gets the same path, "default.realm".
        super(sharedRealm, new Configuration("default.realm"));
        // Each handle has its own schema map, so column infos are built once per handle.
        this.cache = new RealmCache(sharedRealm, new RealmSchemaMap());
    }

    @Override
    public RealmCache getCache() {
        return cache;
    }

    /**
     * Adds a row holding the primary key (the first column of both schemas) and returns the proxy
     * bound to it.
     */
    public <E> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue, List<String> excludeFields) {
        Table table = cache.getTable(clazz);
        // Throws before any row is added if the schema map is unset.
        cache.checkColumnInfo();
        ColumnInfo columnInfo = cache.schemaMap.getColumnInfo(clazz);
        long rowIndex = OsObject.createRowWithPrimaryKey(table, 0, primaryKeyValue);
        // This thread's context, read while the proxy's constructor runs inside newInstance.
        final ObjectContext context = objectContext.get();
        try {
            context.realm = this;
            context.row = table.getUncheckedRow(rowIndex);
            context.columnInfo = columnInfo;
            context.acceptDefaultValue = acceptDefaultValue;
            context.excludeFields = excludeFields;
            // The context must be filled before this call, because the proxy constructor runs
            // here.
            return clazz.cast(cache.schemaMap.schemaFactory.newInstance(clazz));
        } finally {
            // Cleared even when the constructor throws, so the next object made on this thread
            // starts empty.
            context.clear();
        }
    }
}
