// Stand-in for io.realm.internal.OsObjectSchemaInfo (Realm for Android, see io.realm.Realm): the
// schema of one class: its name and its persisted properties in the order they were added, which
// is also their column index.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

public class OsObjectSchemaInfo {

    private final String className;
    private final List<String> propertyNames;

    private OsObjectSchemaInfo(String className, List<String> propertyNames) {
        this.className = className;
        this.propertyNames = propertyNames;
    }

    public String getClassName() {
        return className;
    }

    public Property getProperty(String propertyName) {
        int columnIndex = propertyNames.indexOf(propertyName);
        if (columnIndex < 0) {
            throw new IllegalArgumentException("Property '" + propertyName + "' is not in class '" + className + "'.");
        }
        return new Property(columnIndex);
    }

    public static class Builder {

        private final String className;
        private final List<String> propertyNames;

        public Builder(String className, int persistedPropertyCapacity, int computedPropertyCapacity) {
            this.className = className;
            this.propertyNames = new ArrayList<>(persistedPropertyCapacity);
        }

        /**
         * The type and the primary key, indexed and required flags are ignored in this stub; only
         * the name and its position are kept, unlike Realm, which records them all.
         */
        public Builder addPersistedProperty(String name, RealmFieldType type, boolean isPrimaryKey,
                boolean isIndexed, boolean isRequired) {
            propertyNames.add(name);
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, propertyNames);
        }
    }
}
