package app.exam.model.internal;

import io.realm.internal.OsObjectSchemaInfo;

/**
 * Column indices of one model class, looked up by property name in its schema.
 */
public abstract class ColumnInfo {
    public final boolean mutable;

    public ColumnInfo(int columnCount, boolean mutable) {
        this.mutable = mutable;
    }

    public long addColumnDetails(String javaName, String internalName, OsObjectSchemaInfo objectSchemaInfo) {
        // The index comes from the schema property with the internal name; javaName is not
        // consulted here.
        return objectSchemaInfo.getProperty(internalName).getColumnIndex();
    }

    public abstract void copyColumnInfo(ColumnInfo src, ColumnInfo dst);

    /**
     * Takes the indices of src, for example after the schema changed.
     */
    public void copy(ColumnInfo src) {
        // Immutable infos refuse to take new indices; mutable ones are overwritten in place.
        if (!mutable) {
            throw new UnsupportedOperationException("Attempt to modify an immutable ColumnInfo");
        }
        copyColumnInfo(src, this);
    }
}
