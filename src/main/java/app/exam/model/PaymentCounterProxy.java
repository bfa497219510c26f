/*
 * Maps a PaymentRecord onto one row of the "PaymentCounter" table, keyed by a nullable phone
 * number, with time and count as its other columns. The static schema and the column-info class
 * describe that table. injectContext binds an instance to a realm, row and column info taken from
 * the shared object context, and from then on each accessor checks the realm and reads or writes
 * the row directly. copyOrUpdate and insert bring an unmanaged record into a realm: they find or
 * create the row by phone number, then copy time and count across. Equality and hashing come from
 * row location, not field values.
 */
package app.exam.model;

import app.exam.model.internal.ColumnInfo;
import app.exam.model.internal.ProxyObject;
import io.realm.internal.Row;
import app.splash.PaymentRecord;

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
 * Code that holds a PaymentRecord reaches the stored row through the accessors this class
 * overrides.
 */
public class PaymentCounterProxy extends PaymentRecord
    implements ProxyObject, PaymentCounterAccessor {

    /**
     * Stores the column index of each field, resolved by name against the "PaymentCounter" object
     * schema, so accessors never have to look columns up by name.
     */
    public static final class PaymentCounterColumnInfo extends ColumnInfo {
        public long phoneNumberIndex;
        public long timeIndex;
        public long countIndex;

        public PaymentCounterColumnInfo(OsSchemaInfo schemaInfo) {
            super(3, true);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PaymentCounter");
            this.phoneNumberIndex = addColumnDetails("phoneNumber", "phoneNumber", objectSchemaInfo);
            this.timeIndex = addColumnDetails("time", "time", objectSchemaInfo);
            this.countIndex = addColumnDetails("count", "count", objectSchemaInfo);
        }

        @Override
        public final void copyColumnInfo(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final PaymentCounterColumnInfo src = (PaymentCounterColumnInfo) rawSrc;
            final PaymentCounterColumnInfo dst = (PaymentCounterColumnInfo) rawDst;
            dst.phoneNumberIndex = src.phoneNumberIndex;
            dst.timeIndex = src.timeIndex;
            dst.countIndex = src.countIndex;
        }
    }

    public static final OsObjectSchemaInfo schema;
    /**
     * The same instance as the column info passed in through the object context; every accessor
     * reads column positions from it.
     */
    public PaymentCounterColumnInfo columnInfo;
    /**
     * Null until injectContext runs; it carries the realm, the row and the construction flags that
     * the setters consult.
     */
    public ProxyState<PaymentRecord> proxyState;

    static {
        // Declares three persisted properties and no computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PaymentCounter", 3, 0);
        // phoneNumber is the primary key, indexed and not required, so it may be null; time and
        // count below are required integers with no index.
        builder.addPersistedProperty("phoneNumber", RealmFieldType.STRING, true, true, false);
        builder.addPersistedProperty("time", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("count", RealmFieldType.INTEGER, false, false, true);
        schema = builder.build();
    }

    /**
     * Dereferences proxyState, so injectContext must already have bound it when this runs;
     * clearing the flag makes later setter calls write through to the row instead of being treated
     * as defaults.
     */
    public PaymentCounterProxy() {
        proxyState.underConstruction = false;
    }

    @Override
    public void injectContext() {
        // A second call keeps the first binding untouched.
        if (this.proxyState != null) {
            return;
        }
        // The caller fills this context just before construction and clears it afterwards, as
        // copyOrUpdate does.
        final BaseRealm.ObjectContext context = (BaseRealm.ObjectContext) BaseRealm.objectContext.get();
        this.columnInfo = (PaymentCounterColumnInfo) context.columnInfo;
        this.proxyState = new ProxyState<PaymentRecord>(this);
        ProxyState<PaymentRecord> proxyState = this.proxyState;
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        // Decides whether setter calls made while still under construction reach the row at all.
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        proxyState.setExcludeFields(context.excludeFields);
    }

    @Override
    public String getPhoneNumber() {
        // Every accessor validates the realm before it touches the row.
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.phoneNumberIndex);
    }

    @Override
    public void setPhoneNumber(String value) {
        // The key is fixed when the row is created, so during construction any value for it is
        // dropped.
        if (proxyState.underConstruction) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary Key redefinition is not allowed
        proxyState.realm.checkIfValid();
        // Outside construction this always throws once the realm check passes, so the phone number
        // can only be set by creating the row.
        throw new RealmException("Primary key field 'phoneNumber' cannot be changed after object was created.");

    }

    @Override
    public long getTime() {
        proxyState.realm.checkIfValid();
        return (long) proxyState.row.getLong(columnInfo.timeIndex);
    }

    @Override
    public void setTime(long value) {
        if (proxyState.underConstruction) {
            // While under construction the value is written only if the context accepted defaults,
            // and the trailing true marks the write as a default.
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setLong(columnInfo.timeIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.timeIndex, value);
    }

    @Override
    public int getCount() {
        proxyState.realm.checkIfValid();
        // The column holds a long and the cast keeps only its low 32 bits, so a stored 4294967297
        // reads back as 1.
        return (int) proxyState.row.getLong(columnInfo.countIndex);
    }

    @Override
    public void setCount(int value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            final Row row = proxyState.row;
            row.getTable().setLong(columnInfo.countIndex, row.getIndex(), value, true);
            return;
        }

        proxyState.realm.checkIfValid();
        proxyState.row.setLong(columnInfo.countIndex, value);
    }

    public static PaymentCounterColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PaymentCounterColumnInfo(schemaInfo);
    }

    /**
     * Returns the managed counterpart of the object, reusing the row with the same phone number when
     * {@code update} is set and such a row exists.
     */
    public static PaymentRecord copyOrUpdate(DatabaseHandle realm, PaymentRecord object, boolean update, Map<RealmObject, ProxyObject> cache) {
        // An object already managed on this thread at the same realm path is returned unchanged;
        // one from another thread is rejected before the path is compared.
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
        // The cache maps each source object to its result for this call, so an object reached more
        // than once yields one result.
        ProxyObject cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (PaymentRecord) cachedRealmObject;
        }
        PaymentCounterProxy realmObject = null;
        PaymentRecord result = null;
        // With update set, search for an existing row whose primary key equals the object's phone
        // number.
        if (update) {
            Table table = realm.cache.getTable(PaymentRecord.class);
            RealmCache schema = realm.cache;
            schema.checkColumnInfo();
            long pkColumnIndex = ((PaymentCounterColumnInfo) schema.schemaMap.getColumnInfo(PaymentRecord.class)).phoneNumberIndex;
            String primaryKeyValue = object.getPhoneNumber();
            long rowIndex;
            // The key column is nullable, so a null phone number is matched with a null search
            // instead of a string search.
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(table.nativePtr, pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, primaryKeyValue);
            }
            // -1 means no matching row; switching update off sends the object down the create path
            // below.
            if (rowIndex == -1L) {
                update = false;
            } else {
                try {
                    UncheckedRow row = table.getUncheckedRow(rowIndex);
                    RealmCache rowSchema = realm.cache;
                    rowSchema.checkColumnInfo();
                    ColumnInfo rowColumnInfo = rowSchema.schemaMap.getColumnInfo(PaymentRecord.class);
                    List<String> excludeFields = Collections.emptyList();
                    // Filling the shared context just before construction lets the new proxy bind
                    // to the found row, with defaults refused and no fields excluded.
                    context.realm = realm;
                    context.row = row;
                    context.columnInfo = rowColumnInfo;
                    context.acceptDefaultValue = false;
                    context.excludeFields = excludeFields;
                    realmObject = new PaymentCounterProxy();
                    // The result is cached before its fields are copied.
                    result = realmObject;
                    ((Map) cache).put(object, result);
                } finally {
                    // Clearing in finally keeps a failed construction from leaving this row and
                    // realm in the context for the next one.
                    context.clear();
                }
            }
        }
        if (update) {
            // The proxy is no longer under construction, so these setters write straight to the
            // found row; the phone number stays as stored.
            realmObject.setTime(object.getTime());
            realmObject.setCount(object.getCount());
        } else {
            ProxyObject cachedCopy = cache.get(object);
            if (cachedCopy != null) {
                result = (PaymentRecord) cachedCopy;
            } else {
                // The key goes in at creation because its setter throws afterwards; the new object
                // is cached before time and count are copied onto it.
                result = realm.createObjectInternal(PaymentRecord.class, object.getPhoneNumber(), false, Collections.emptyList());
                cache.put(object, (ProxyObject) result);
                result.setTime(object.getTime());
                result.setCount(object.getCount());
            }
        }
        return result;
    }

    /**
     * Writes the record into the table through native calls and returns its row index without
     * building a proxy; the cache maps each object to its row index.
     */
    public static long insert(DatabaseHandle realm, PaymentRecord object, Map<RealmObject, Long> cache) {
        // If the object is already managed at the same path, its existing row index is returned
        // and nothing is written; unlike copyOrUpdate, no thread check is made.
        if (object instanceof ProxyObject && ((ProxyObject)object).getProxyState().realm != null
                && ((ProxyObject)object).getProxyState().realm.configuration.path.equals(realm.configuration.path)) {
            return ((ProxyObject)object).getProxyState().row.getIndex();
        }
        Table table = realm.cache.getTable(PaymentRecord.class);
        long tableNativePtr = table.nativePtr;
        RealmCache schema = realm.cache;
        schema.checkColumnInfo();
        PaymentCounterColumnInfo columnInfo = (PaymentCounterColumnInfo) schema.schemaMap.getColumnInfo(PaymentRecord.class);
        long pkColumnIndex = columnInfo.phoneNumberIndex;
        String primaryKeyValue = object.getPhoneNumber();
        long rowIndex;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // With no row for this key, one is created keyed by the phone number, so a repeated insert
        // overwrites the existing row instead of adding another.
        if (rowIndex == -1) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        // The false flag makes these ordinary writes rather than defaults, and an existing row's
        // time and count are overwritten.
        Table.nativeSetLong(tableNativePtr, columnInfo.timeIndex, rowIndex, object.getTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.countIndex, rowIndex, object.getCount(), false);
        return rowIndex;
    }

    @Override
    public ProxyState<?> getProxyState() {
        return proxyState;
    }

    @Override
    public String toString() {
        // Reading the fields of an invalid object would fail, so a fixed text is returned instead.
        if (!ManagedObjects.isValid(this)) {
            return "Invalid object";
        }
        // For a null phone number, time 10 and count 2, the result is PaymentCounter =
        // proxy[{phoneNumber:null},{time:10},{count:2}].
        StringBuilder stringBuilder = new StringBuilder("PaymentCounter = proxy[").append("{phoneNumber:");
        proxyState.realm.checkIfValid();
        String phoneNumber;
        // The column is read once to test for null and again for the value; a null value is shown
        // as the text null.
        if (proxyState.row.getString(columnInfo.phoneNumberIndex) != null) {
            proxyState.realm.checkIfValid();
            phoneNumber = proxyState.row.getString(columnInfo.phoneNumberIndex);
        } else {
            phoneNumber = "null";
        }
        StringBuilder timeBuilder = stringBuilder.append(phoneNumber).append("}").append(",").append("{time:");
        proxyState.realm.checkIfValid();
        StringBuilder countBuilder = timeBuilder.append(proxyState.row.getLong(columnInfo.timeIndex)).append("}").append(",").append("{count:");
        proxyState.realm.checkIfValid();
        return countBuilder.append((int) proxyState.row.getLong(columnInfo.countIndex)).append("}").append("]").toString();
    }

    @Override
    public int hashCode() {
        // Two proxies over the same row hash alike whatever their field values, which matches
        // equals below.
        String realmName = proxyState.realm.configuration.path;
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getIndex();

        // With a null path, a null table name and row 5, the result goes from 17 to 527, then
        // 16337, then 506452; the XOR folds a row index's high 32 bits into its low ones.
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

        // Requires this exact class, so a plain record or another subclass never equals a proxy.
        if (o == null || PaymentCounterProxy.class != o.getClass())
            return false;

        PaymentCounterProxy aPaymentCounter = (PaymentCounterProxy)o;

        String path = proxyState.realm.configuration.path;
        String otherPath = aPaymentCounter.proxyState.realm.configuration.path;
        // A null-safe comparison in which two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aPaymentCounter.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) {
            return false;
        }

        // The same realm path, table and row index mean the same stored object.
        if (proxyState.row.getIndex() != aPaymentCounter.proxyState.row.getIndex())
            return false;

        return true;
    }


}
