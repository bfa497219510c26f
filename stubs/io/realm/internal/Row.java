// Stand-in for io.realm.internal.Row (Realm for Android, see io.realm.Realm): one row of a Table,
// read and written by column index.
package io.realm.internal;

public interface Row {

    Table getTable();

    long getIndex();

    long getLong(long columnIndex);

    String getString(long columnIndex);

    void setLong(long columnIndex, long value);

    void setString(long columnIndex, String value);

    void setNull(long columnIndex);
}
