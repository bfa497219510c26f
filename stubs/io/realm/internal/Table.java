// Stand-in for io.realm.internal.Table (Realm for Android, see io.realm.Realm; the real one is a
// handle on a table of Realm's native core). Pure Java: rows of values by column index, held in
// memory. Tables are numbered from 1 and that number is their nativePtr, which the static
// native* methods take in place of the core's table pointer. Row indexes are positions in the
// table; -1 means "not found".
package io.realm.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Table {

    private static final List<Table> tables = new ArrayList<>();

    public final long nativePtr;
    private final String name;
    private final List<Map<Long, Object>> rows = new ArrayList<>();

    Table(String name) {
        synchronized (tables) {
            tables.add(this);
            nativePtr = tables.size();
        }
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public UncheckedRow getUncheckedRow(long rowIndex) {
        return new UncheckedRow(this, rowIndex);
    }

    public long findFirstString(long columnIndex, String value) {
        return findFirst(columnIndex, value);
    }

    /**
     * isDefault is ignored in this stub, and nothing checks for a write transaction, unlike Realm,
     * which throws when data is changed outside one.
     */
    public void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) {
        set(columnIndex, rowIndex, value);
    }

    public void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        set(columnIndex, rowIndex, value);
    }

    public void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        set(columnIndex, rowIndex, null);
    }

    public static long nativeFindFirstNull(long nativeTablePtr, long columnIndex) {
        return table(nativeTablePtr).findFirst(columnIndex, null);
    }

    public static long nativeFindFirstString(long nativeTablePtr, long columnIndex, String value) {
        return table(nativeTablePtr).findFirst(columnIndex, value);
    }

    public static long nativeFindFirstInt(long nativeTablePtr, long columnIndex, long value) {
        return table(nativeTablePtr).findFirst(columnIndex, value);
    }

    public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value, boolean isDefault) {
        table(nativeTablePtr).set(columnIndex, rowIndex, value);
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value, boolean isDefault) {
        table(nativeTablePtr).set(columnIndex, rowIndex, value);
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault) {
        table(nativeTablePtr).set(columnIndex, rowIndex, null);
    }

    long addRow() {
        rows.add(new HashMap<>());
        return rows.size() - 1;
    }

    Object get(long columnIndex, long rowIndex) {
        return rows.get((int) rowIndex).get(columnIndex);
    }

    void set(long columnIndex, long rowIndex, Object value) {
        rows.get((int) rowIndex).put(columnIndex, value);
    }

    private long findFirst(long columnIndex, Object value) {
        for (int i = 0; i < rows.size(); i++) {
            if (Objects.equals(rows.get(i).get(columnIndex), value)) {
                return i;
            }
        }
        return -1;
    }

    private static Table table(long nativeTablePtr) {
        synchronized (tables) {
            return tables.get((int) nativeTablePtr - 1);
        }
    }
}
