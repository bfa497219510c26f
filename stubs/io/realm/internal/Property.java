// Stand-in for io.realm.internal.Property (Realm for Android, see io.realm.Realm): a persisted
// property of a class schema and its column index.
package io.realm.internal;

public class Property {

    private final long columnIndex;

    Property(long columnIndex) {
        this.columnIndex = columnIndex;
    }

    public long getColumnIndex() {
        return columnIndex;
    }
}
