// Stand-in for io.realm.internal.UncheckedRow (Realm for Android, see io.realm.Realm): a Row of
// the in-memory Table, by row index.
package io.realm.internal;

public class UncheckedRow implements Row {

    private final Table table;
    private final long rowIndex;

    UncheckedRow(Table table, long rowIndex) {
        this.table = table;
        this.rowIndex = rowIndex;
    }

    @Override
    public Table getTable() {
        return table;
    }

    @Override
    public long getIndex() {
        return rowIndex;
    }

    @Override
    public long getLong(long columnIndex) {
        // An integer never set reads as 0, as a required integer column of Realm does.
        Object value = table.get(columnIndex, rowIndex);
        return value == null ? 0 : (Long) value;
    }

    @Override
    public String getString(long columnIndex) {
        return (String) table.get(columnIndex, rowIndex);
    }

    @Override
    public void setLong(long columnIndex, long value) {
        table.set(columnIndex, rowIndex, value);
    }

    @Override
    public void setString(long columnIndex, String value) {
        table.set(columnIndex, rowIndex, value);
    }

    @Override
    public void setNull(long columnIndex) {
        table.set(columnIndex, rowIndex, null);
    }
}
