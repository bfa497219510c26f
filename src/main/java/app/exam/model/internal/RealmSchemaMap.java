/*
 * Maps the two model families, PaymentRecord and Subject, to their tables, column info and
 * proxies, and caches each class's column info once built from a schema holding both proxies'
 * schemas. Each factory method tests the class with isAssignableFrom, so subclasses resolve like
 * their base, and any other class gets IllegalArgumentException.
 */
package app.exam.model.internal;

import app.exam.model.PaymentCounterProxy;
import app.exam.model.SubjectDownloadingProxy;
import app.splash.PaymentRecord;
import app.subjects.Subject;

import io.realm.internal.OsSchemaInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The column indices of every model class with a generated proxy, made once from the schema.
 */
public class RealmSchemaMap {

    public final SchemaFactory schemaFactory = new SchemaFactory();
    public final OsSchemaInfo schemaInfo = new OsSchemaInfo(Arrays.asList(PaymentCounterProxy.schema, SubjectDownloadingProxy.schema));
    public final Map<Class<?>, ColumnInfo> columnInfoMap = new HashMap<>();

    /**
     * Built on first request and kept, so later calls for the same class return the same instance;
     * a class outside the schema throws before anything is cached.
     */
    public ColumnInfo getColumnInfo(Class<?> clazz) {
        ColumnInfo columnInfo = columnInfoMap.get(clazz);
        if (columnInfo == null) {
            columnInfo = schemaFactory.createColumnInfo(clazz, schemaInfo);
            columnInfoMap.put(clazz, columnInfo);
        }
        return columnInfo;
    }

    /**
     * Which table, columns and proxy each model class has.
     */
    public static class SchemaFactory {

        /**
         * PaymentRecord is tested before Subject in all three methods, so a class assignable to
         * both resolves as PaymentCounter.
         */
        public String getTableName(Class<?> clazz) {
            if (PaymentRecord.class.isAssignableFrom(clazz)) {
                return "PaymentCounter";
            }
            if (Subject.class.isAssignableFrom(clazz)) {
                return "SubjectDownloading";
            }
            throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
        }

        public ColumnInfo createColumnInfo(Class<?> clazz, OsSchemaInfo schemaInfo) {
            if (PaymentRecord.class.isAssignableFrom(clazz)) {
                return PaymentCounterProxy.createColumnInfo(schemaInfo);
            }
            if (Subject.class.isAssignableFrom(clazz)) {
                return SubjectDownloadingProxy.createColumnInfo(schemaInfo);
            }
            throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
        }

        /**
         * Returns a new proxy each call; DatabaseHandle fills the thread's object context before
         * calling this so the proxy can bind to its row.
         */
        public Object newInstance(Class<?> clazz) {
            if (PaymentRecord.class.isAssignableFrom(clazz)) {
                return new PaymentCounterProxy();
            }
            if (Subject.class.isAssignableFrom(clazz)) {
                return new SubjectDownloadingProxy();
            }
            throw new IllegalArgumentException(clazz + " is not part of the schema for this Realm.");
        }
    }
}
