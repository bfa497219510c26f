// Stand-in for com.google.firebase.firestore.DocumentSnapshot (Cloud Firestore, not served here):
// a copy of one document's fields as read from the in-memory store.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return id;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public <T> T get(String field, Class<T> valueType) {
        // Only casts; Firestore also converts maps to the class given.
        return valueType.cast(get(field));
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    public String getString(String field) {
        return (String) get(field);
    }
}
