package app.exam.model;

import app.exam.model.internal.ColumnInfo;
import app.exam.model.internal.RealmSchemaMap;

import io.realm.internal.OsSharedRealm;

import java.util.Map;

/**
 * Refreshes the cached column info of a realm and drops its cached lookups whenever the
 * underlying schema changes.
 */
public class SchemaChangeListener implements OsSharedRealm.SchemaChangedCallback {

    public final BaseRealm realm;

    public SchemaChangeListener(BaseRealm realm) {
        this.realm = realm;
    }

    @Override
    public void onSchemaChanged() {
        RealmCache cache = realm.getCache();
        // With no cache, nothing has been resolved yet, so there is nothing to refresh.
        if (cache != null) {
            RealmSchemaMap schemaMap = cache.schemaMap;
            if (schemaMap != null) {
                // Recompute each cached column info against the new schema and copy it in place.
                for (Map.Entry entry : schemaMap.columnInfoMap.entrySet()) {
                    ColumnInfo columnInfo = schemaMap.schemaFactory.createColumnInfo((Class) entry.getKey(), schemaMap.schemaInfo);
                    ((ColumnInfo) entry.getValue()).copy(columnInfo);
                }
            }
            // The cached tables and lookups may refer to the old schema. They are dropped here and
            // rebuilt on next use.
            cache.classCache.clear();
            cache.typeCache.clear();
            cache.rowCache.clear();
            cache.columnCache.clear();
        }
    }
}
