/*
 * Maps a Subject onto one row of the "SubjectDownloading" table, keyed by an integer book id, with
 * a nullable name, a nullable url and a download id beside it. injectContext binds each instance
 * to a realm, row and column info from the shared object context. Accessors then validate the
 * realm and work on that row, turning null strings into explicit null writes. copyOrUpdate and
 * insert bring an unmanaged Subject into a realm by finding or creating the row for its book id
 * and copying the other three fields. Identity, for equals and hashCode, is the realm path, table
 * name and row index.
 */
package app.exam.model;

import app.exam.model.internal.ColumnInfo;
import app.exam.model.internal.ProxyObject;
import io.realm.internal.Row;
import app.subjects.Subject;

import io.realm.RealmFieldType;
import io.realm.RealmObject;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Code that holds a Subject reaches the stored row through the accessors this class overrides.
 */
public class SubjectDownloadingProxy extends Subject
        implements ProxyObject, SubjectDownloadingAccessor {

    /**
     * Caches four column indices, looked up by field name in the "SubjectDownloading" schema, so
     * accessors address columns by position.
     */
    public static final class SubjectDownloadingColumnInfo extends ColumnInfo {
        public long bookIdIndex;
        public long nameIndex;
        public long urlIndex;
        public long downloadIdIndex;

        public SubjectDownloadingColumnInfo(OsSchemaInfo schemaInfo) {
            super(4, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SubjectDownloading");
            this.bookIdIndex = addColumnDetails("bookId", "bookId", objectSchemaInfo);
            this.nameIndex = addColumnDetails("name", "name", objectSchemaInfo);
            this.urlIndex = addColumnDetails("url", "url", objectSchemaInfo);
            this.downloadIdIndex = addColumnDetails("downloadId", "downloadId", objectSchemaInfo);
        }

        @Override
        public final void copyColumnInfo(ColumnInfo src, ColumnInfo dst) {
            final SubjectDownloadingColumnInfo srcInfo = (SubjectDownloadingColumnInfo) src;
            final SubjectDownloadingColumnInfo dstInfo = (SubjectDownloadingColumnInfo) dst;
            dstInfo.bookIdIndex = srcInfo.bookIdIndex;
            dstInfo.nameIndex = srcInfo.nameIndex;
            dstInfo.urlIndex = srcInfo.urlIndex;
            dstInfo.downloadIdIndex = srcInfo.downloadIdIndex;
        }
    }


    public static final OsObjectSchemaInfo schema;
    /**
     * The column info handed over by the object context, shared by reference; every accessor takes
     * its column positions from here.
     */
    public SubjectDownloadingColumnInfo columnInfo;
    /**
     * Stays null until injectContext; it supplies the realm, the row and the flags that steer the
     * setters.
     */
    public ProxyState<Subject> proxyState;

    static {
        // Four persisted properties, none computed.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SubjectDownloading", 4, 0);
        // bookId is the primary key, indexed and required; name and url are optional strings, and
        // downloadId is a required integer.
        builder.addPersistedProperty("bookId", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("url", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("downloadId", RealmFieldType.INTEGER, false, false, true);
        schema = builder.build();
    }

    /**
     * proxyState must be bound by the time this runs, since it is dereferenced; once the flag is
     * cleared, setters write through to the row.
     */
    public SubjectDownloadingProxy() {
        proxyState.underConstruction = false;
    }

    @Override
    public void injectContext() {
        // Binding happens once; later calls leave the existing row in place.
        if (this.proxyState != null) {
            return;
        }
        // copyOrUpdate sets this context right before constructing a proxy and clears it in a
        // finally block.
        final BaseRealm.ObjectContext context = (BaseRealm.ObjectContext) BaseRealm.objectContext.get();
        this.columnInfo = (SubjectDownloadingColumnInfo) context.columnInfo;
        this.proxyState = new ProxyState<Subject>(this);
        ProxyState<Subject> proxyState = this.proxyState;
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        proxyState.setExcludeFields(context.excludeFields);
    }

    @Override
    public int getBookId() {
        proxyState.realm.checkIfValid();
        // The cast drops any bits above the low 32 of the stored long.
        return (int) proxyState.row.getLong(columnInfo.bookIdIndex);
    }

    @Override
    public void setBookId(int value) {
        // Any value offered during construction is ignored, because the key is set when the row is
        // created.
        if (proxyState.underConstruction) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary Key redefinition is not allowed
        proxyState.realm.checkIfValid();
        // Once constructed, this throws on every call after the realm check, so a book id can only
        // come from row creation.
        throw new RealmException("Primary key field 'bookId' cannot be changed after object was created.");
    }

    @Override
    public String getName() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.nameIndex);
    }

    @Override
    public void setName(String value) {
        // During construction a value lands only if defaults are accepted, and it is written
        // flagged as a default.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            // A null name becomes an explicit null cell rather than a string write.
            if (value == null) {
                row.getTable().setNull(columnInfo.nameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.realm.checkIfValid();
        // After construction a null name is stored with setNull, since a string write does not
        // take null here.
        if (value == null) {
            proxyState.row.setNull(columnInfo.nameIndex);
            return;
        }
        proxyState.row.setString(columnInfo.nameIndex, value);
    }

    @Override
    public String getUrl() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.urlIndex);
    }

    @Override
    public void setUrl(String value) {
        // Follows the same rules as setName: under construction it writes only when defaults are
        // accepted, and null becomes setNull.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.urlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.urlIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.realm.checkIfValid();
        if (value == null) {
            proxyState.row.setNull(columnInfo.urlIndex);
            return;
        }
        proxyState.row.setString(columnInfo.urlIndex, value);
    }

    @Override
    public long getDownloadId() {
        proxyState.realm.checkIfValid();
        return (long) proxyState.row.getLong(columnInfo.downloadIdIndex);
    }

    @Override
    public void setDownloadId(long value) {
        // The int-range id is widened to a long and, under construction, stored only when defaults
        // are accepted.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setLong(columnInfo.downloadIdIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.downloadIdIndex, value);
    }

    /**
     * Builds a fresh column info for this table from the given schema.
     */
    public static SubjectDownloadingColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SubjectDownloadingColumnInfo(schemaInfo);
    }

    /**
     * Returns the managed counterpart of the object, reusing the row with the same book id when
     * {@code update} is set and such a row exists.
     */
    public static Subject copyOrUpdate(DatabaseHandle realm, Subject object, boolean update, Map<RealmObject, ProxyObject> cache) {
        // Returns an object managed at the same path on this thread unchanged; one bound to a
        // realm on another thread raises IllegalArgumentException, checked before the paths are
        // compared.
        if (object instanceof ProxyObject) {
            ProxyObject proxy = (ProxyObject) object;
            if (proxy.getProxyState().realm != null) {
                BaseRealm otherRealm = proxy.getProxyState().realm;
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.configuration.path.equals(realm.configuration.path)) {
                    return object;
                }
            }
        }
        final BaseRealm.ObjectContext context = (BaseRealm.ObjectContext) BaseRealm.objectContext.get();
        // A source object already copied in this call returns its earlier result, so one Subject
        // never produces two proxies.
        ProxyObject cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Subject) cachedRealmObject;
        }
        SubjectDownloadingProxy realmObject = null;
        Subject result = null;
        // Update mode first looks for a row whose key equals the object's book id.
        if (update) {
            Table table = realm.cache.getTable(Subject.class);
            RealmCache schema = realm.cache;
            schema.checkColumnInfo();
            long pkColumnIndex = ((SubjectDownloadingColumnInfo) schema.schemaMap.getColumnInfo(Subject.class)).bookIdIndex;
            long primaryKeyValue = object.getBookId();
            // The key is an int column, so the search is a plain integer match; a result of -1
            // means absent.
            long rowIndex = Table.nativeFindFirstInt(table.nativePtr, pkColumnIndex, primaryKeyValue);
            // Without a match, update is turned off and the object is created instead.
            if (rowIndex == -1L) {
                update = false;
            } else {
                try {
                    UncheckedRow row = table.getUncheckedRow(rowIndex);
                    RealmCache rowSchema = realm.cache;
                    rowSchema.checkColumnInfo();
                    ColumnInfo rowColumnInfo = rowSchema.schemaMap.getColumnInfo(Subject.class);
                    List<String> excludeFields = Collections.emptyList();
                    // The context points at the found row so the proxy constructed next binds to
                    // it; defaults are refused and nothing is excluded.
                    context.realm = realm;
                    context.row = row;
                    context.columnInfo = rowColumnInfo;
                    context.acceptDefaultValue = false;
                    context.excludeFields = excludeFields;
                    realmObject = new SubjectDownloadingProxy();
                    result = realmObject;
                    ((Map) cache).put(object, result);
                } finally {
                    // Cleared even if construction throws, so no stale row leaks into later
                    // constructions.
                    context.clear();
                }
            }
        }
        // The found row gets name, url and download id overwritten through the proxy's setters;
        // its book id is not touched.
        if (update) {
            realmObject.setName(object.getName());
            realmObject.setUrl(object.getUrl());
            realmObject.setDownloadId(object.getDownloadId());
        } else {
            ProxyObject cachedCopy = cache.get(object);
            if (cachedCopy != null) {
                result = (Subject) cachedCopy;
            } else {
                // The book id is boxed and given at creation because the key's setter throws
                // later; the new object is cached before its other fields are copied.
                result = realm.createObjectInternal(Subject.class, Integer.valueOf(object.getBookId()), false, Collections.emptyList());
                cache.put(object, (ProxyObject) result);
                result.setName(object.getName());
                result.setUrl(object.getUrl());
                result.setDownloadId(object.getDownloadId());
            }
        }
        return result;
    }

    /**
     * Writes a Subject straight to the table by native calls and returns the row index; no proxy
     * is built, and the cache records the object's row index.
     */
    public static long insert(DatabaseHandle realm, Subject object, Map<RealmObject, Long> cache) {
        // An object already managed at this path is returned by its row index without writes, and
        // with no thread check.
        if (object instanceof ProxyObject && ((ProxyObject)object).getProxyState().realm != null
                && ((ProxyObject)object).getProxyState().realm.configuration.path.equals(realm.configuration.path)) {
            return ((ProxyObject)object).getProxyState().row.getIndex();
        }
        Table table = realm.cache.getTable(Subject.class);
        long tableNativePtr = table.nativePtr;
        RealmCache schema = realm.cache;
        schema.checkColumnInfo();
        SubjectDownloadingColumnInfo columnInfo = (SubjectDownloadingColumnInfo) schema.schemaMap.getColumnInfo(Subject.class);
        long pkColumnIndex = columnInfo.bookIdIndex;
        long rowIndex;
        if (Integer.valueOf(object.getBookId()) != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.getBookId());
        } else {
            rowIndex = -1L;
        }
        // No row has this book id, so one is created with it as the key; an existing row is reused
        // and overwritten.
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, object.getBookId());
        }
        cache.put(object, rowIndex);
        // A null name is written as an explicit null, otherwise as a string, with false marking an
        // ordinary write.
        String realmGet$name = object.getName();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameIndex, rowIndex, realmGet$name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nameIndex, rowIndex, false);
        }
        // The url follows the same null-or-string rule as the name.
        String realmGet$url = object.getUrl();
        if (realmGet$url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlIndex, rowIndex, realmGet$url, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.downloadIdIndex, rowIndex, object.getDownloadId(), false);
        return rowIndex;
    }

    @Override
    public ProxyState<?> getProxyState() {
        return proxyState;
    }

    @Override
    public String toString() {
        // Stops before any field read when the object is no longer valid.
        if (!ManagedObjects.isValid(this)) {
            return "Invalid object";
        }
        // With book id 7, name null, url "u" and download id 3 the text is SubjectDownloading =
        // proxy[{bookId:7},{name:null},{url:u},{downloadId:3}].
        StringBuilder stringBuilder = new StringBuilder("SubjectDownloading = proxy[").append("{bookId:");
        proxyState.realm.checkIfValid();
        StringBuilder nameBuilder = stringBuilder.append((int) proxyState.row.getLong(columnInfo.bookIdIndex)).append("}").append(",").append("{name:");
        proxyState.realm.checkIfValid();
        // The first read only tests for null, and a second read fetches the value when there is
        // one.
        String storedName = proxyState.row.getString(columnInfo.nameIndex);
        // Stays as the text null unless the url column holds a value.
        String url = "null";
        String name;
        if (storedName != null) {
            proxyState.realm.checkIfValid();
            name = proxyState.row.getString(columnInfo.nameIndex);
        } else {
            name = "null";
        }
        StringBuilder urlBuilder = nameBuilder.append(name).append("}").append(",").append("{url:");
        proxyState.realm.checkIfValid();
        if (proxyState.row.getString(columnInfo.urlIndex) != null) {
            proxyState.realm.checkIfValid();
            url = proxyState.row.getString(columnInfo.urlIndex);
        }
        StringBuilder downloadIdBuilder = urlBuilder.append(url).append("}").append(",").append("{downloadId:");
        proxyState.realm.checkIfValid();
        return downloadIdBuilder.append(proxyState.row.getLong(columnInfo.downloadIdIndex)).append("}").append("]").toString();
    }

    @Override
    public int hashCode() {
        // Built from the row's location alone, so equal proxies always hash alike.
        String realmName = proxyState.realm.configuration.path;
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getIndex();

        // Each step multiplies by 31 and adds the next part; null path and table parts add 0, and
        // row index 5 contributes 5.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // A proxy never equals a plain Subject or any other class.
        if (o == null || SubjectDownloadingProxy.class != o.getClass())
            return false;

        SubjectDownloadingProxy aSubjectDownloading = (SubjectDownloadingProxy)o;

        String path = proxyState.realm.configuration.path;
        String otherPath = aSubjectDownloading.proxyState.realm.configuration.path;
        // Paths compare null-safely, and two null paths match.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aSubjectDownloading.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }

        // After path and table agree, the row index alone decides equality.
        if (proxyState.row.getIndex() != aSubjectDownloading.proxyState.row.getIndex())
            return false;

        return true;
    }
}
