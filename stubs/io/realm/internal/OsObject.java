// Stand-in for io.realm.internal.OsObject (Realm for Android, see io.realm.Realm): creates rows of
// the in-memory Table.
package io.realm.internal;

public class OsObject {

    /** Adds a row holding the primary key value and returns its index. */
    public static long createRowWithPrimaryKey(Table table, long primaryKeyColumnIndex, Object primaryKeyValue) {
        long rowIndex = table.addRow();
        table.set(primaryKeyColumnIndex, rowIndex,
                primaryKeyValue instanceof Number ? ((Number) primaryKeyValue).longValue() : primaryKeyValue);
        return rowIndex;
    }
}
