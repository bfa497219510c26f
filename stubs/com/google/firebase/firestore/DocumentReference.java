// Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore, not served
// here): a document path in the in-memory store of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {

    final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.call(() -> {
            Map<String, Object> data = FirebaseFirestore.documents.get(path);
            return Tasks.forResult(new DocumentSnapshot(path.substring(path.lastIndexOf('/') + 1),
                    (Map<String, Object>) FirebaseFirestore.copy(data)));
        });
    }

    /** Replaces the whole document (a Map of fields) with the data. */
    public Task<Void> set(Object data) {
        return FirebaseFirestore.call(() -> {
            FirebaseFirestore.documents.put(path,
                    (Map<String, Object>) FirebaseFirestore.toStored(data, null));
            return Tasks.forResult(null);
        });
    }

    /** Removes the document (not the collections under it); a missing document is no failure. */
    public Task<Void> delete() {
        return FirebaseFirestore.call(() -> {
            FirebaseFirestore.documents.remove(path);
            return Tasks.forResult(null);
        });
    }

    /** Changes the named fields of an existing document; a missing document fails the Task. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return FirebaseFirestore.call(() -> {
            Map<String, Object> old = FirebaseFirestore.documents.get(path);
            if (old == null) {
                return Tasks.forException(new IllegalStateException(
                        "NOT_FOUND: No document to update: " + path));
            }
            Map<String, Object> changes = new LinkedHashMap<>();
            // Dots stay part of the key here; Firestore reads them as a path into nested maps.
            changes.put(field, value);
            for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
                changes.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
            }
            Map<String, Object> updated = new LinkedHashMap<>(old);
            for (Map.Entry<String, Object> change : changes.entrySet()) {
                updated.put(change.getKey(),
                        FirebaseFirestore.toStored(change.getValue(), old.get(change.getKey())));
            }
            FirebaseFirestore.documents.put(path, updated);
            return Tasks.forResult(null);
        });
    }
}
