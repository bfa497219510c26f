// Stand-in for com.google.firebase.firestore.FieldValue (Cloud Firestore, not served here):
// sentinels that FirebaseFirestore applies to a field's old value when it is written.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class FieldValue {

    FieldValue() {
    }

    /** The field's new value, given its old one (null when absent). */
    abstract Object apply(Object oldValue);

    /** The time of the write, stored as a Date. */
    public static FieldValue serverTimestamp() {
        return new FieldValue() {
            @Override
            Object apply(Object oldValue) {
                // Stored as a Date here; Firestore reads a server timestamp back as a Timestamp.
                return new Date();
            }
        };
    }

    /** Adds each element the array does not hold yet; a field that is no array becomes one. */
    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue() {
            @Override
            Object apply(Object oldValue) {
                List<Object> result = oldValue instanceof List
                        ? new ArrayList<>((List<?>) oldValue) : new ArrayList<>();
                for (Object element : elements) {
                    Object stored = FirebaseFirestore.toStored(element, null);
                    if (!result.contains(stored)) {
                        result.add(stored);
                    }
                }
                return result;
            }
        };
    }

    /** Adds the value to a numeric field; a field that is no number becomes the value. */
    public static FieldValue increment(double value) {
        return new FieldValue() {
            @Override
            Object apply(Object oldValue) {
                return oldValue instanceof Number ? ((Number) oldValue).doubleValue() + value : value;
            }
        };
    }
}
