// Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore, not served
// here): a collection path in the in-memory store of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Collection paths over FirebaseFirestore's shared in-memory map; get and add answer already
 * finished Tasks through FirebaseFirestore.call.
 */
public class CollectionReference {

    private static final String ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random random = new Random();

    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    /**
     * Any string is joined unchecked here, while Firestore throws IllegalArgumentException for a
     * path that is no document path.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(path + "/" + documentPath);
    }

    /** The documents directly in this collection, ordered by id. */
    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.call(() -> {
            String prefix = path + "/";
            List<QueryDocumentSnapshot> found = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> entry
                    : FirebaseFirestore.documents.tailMap(prefix).entrySet()) {
                String documentPath = entry.getKey();
                if (!documentPath.startsWith(prefix)) {
                    break;
                }
                String id = documentPath.substring(prefix.length());
                if (!id.contains("/")) {
                    found.add(new QueryDocumentSnapshot(id,
                            (Map<String, Object>) FirebaseFirestore.copy(entry.getValue())));
                }
            }
            return Tasks.forResult(new QuerySnapshot(found));
        });
    }

    /** Writes the data as a new document with a random 20-character id. */
    public Task<DocumentReference> add(Object data) {
        return FirebaseFirestore.call(() -> {
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 20; i++) {
                id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
            }
            DocumentReference reference = document(id.toString());
            FirebaseFirestore.documents.put(reference.path,
                    (Map<String, Object>) FirebaseFirestore.toStored(data, null));
            return Tasks.forResult(reference);
        });
    }
}
