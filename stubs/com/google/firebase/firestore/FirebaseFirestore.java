// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Cloud Firestore client, not served
// here; it needs Google's servers). Documents are held in memory for the whole process and are
// written and read through the same calls the app makes. Every call answers with a real
// play-services-tasks Task that is already complete, so its listeners run on the main looper.
//
// Seed: if the system property "firestore.seed" names a JSON file, the store starts with its
// documents. The file is one JSON object whose keys are document paths and whose values are the
// documents' fields, for example
//     {"all_books/101": {"name": "Maths", "live": true, "level": "jhs"},
//      "meta_data/app_updates": {"force_update": false, "version_standard": 59}}
// Integer numbers come back as Long, other numbers as Double, arrays as List, objects as Map.
// The store holds nothing else: no PIN code (app_keys) unless the seed or a test puts one there.
//
// For tests: clearAll() puts the store back to its seeded state (empty without a seed), and
// failNextCall(e) makes the next get/set/update/add answer with a failed Task holding e.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    // Full document path ("payments/101/uid/0000_month_amount") to its fields, ordered by path.
    static final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private static boolean seeded;
    private static Exception nextFailure;

    /**
     * Needs no initialized FirebaseApp here, unlike Firestore, whose getInstance throws
     * IllegalStateException without the default app.
     */
    public static FirebaseFirestore getInstance() {
        synchronized (documents) {
            seedOnce();
        }
        return INSTANCE;
    }

    /**
     * The path is not checked here, unlike Firestore, which throws IllegalArgumentException for a
     * path with an even number of segments.
     */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    /** Drops every document and the pending failure; the seed file, if any, is read again. */
    public static void clearAll() {
        synchronized (documents) {
            documents.clear();
            nextFailure = null;
            seeded = false;
        }
    }

    /** The next call that answers with a Task fails with this exception and changes nothing. */
    public static void failNextCall(Exception failure) {
        synchronized (documents) {
            nextFailure = failure;
        }
    }

    static <T> Task<T> call(Supplier<Task<T>> operation) {
        synchronized (documents) {
            seedOnce();
            if (nextFailure != null) {
                Exception failure = nextFailure;
                nextFailure = null;
                return Tasks.forException(failure);
            }
            return operation.get();
        }
    }

    private static void seedOnce() {
        if (seeded) {
            return;
        }
        seeded = true;
        String seedPath = System.getProperty("firestore.seed");
        if (seedPath == null || seedPath.isEmpty()) {
            return;
        }
        try {
            String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
            JSONObject seed = new JSONObject(text);
            Iterator<String> paths = seed.keys();
            while (paths.hasNext()) {
                String path = paths.next();
                if (path.split("/").length % 2 != 0) {
                    throw new IllegalArgumentException("Not a document path in " + seedPath + ": " + path);
                }
                documents.put(path, (Map<String, Object>) fromJson(seed.getJSONObject(path)));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read firestore.seed " + seedPath, e);
        }
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return toStored(value, null);
    }

    /**
     * The value as the store keeps it: whole numbers as Long, other numbers as Double, arrays as
     * List, and FieldValue sentinels applied to the field's old value.
     */
    static Object toStored(Object value, Object oldValue) {
        if (value instanceof FieldValue) {
            return ((FieldValue) value).apply(oldValue);
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<?, ?> oldMap = oldValue instanceof Map ? (Map<?, ?>) oldValue : null;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = (String) entry.getKey();
                map.put(key, toStored(entry.getValue(), oldMap == null ? null : oldMap.get(key)));
            }
            return map;
        }
        if (value instanceof List || value instanceof Object[]) {
            List<?> items = value instanceof List ? (List<?>) value : java.util.Arrays.asList((Object[]) value);
            List<Object> list = new ArrayList<>();
            for (Object item : items) {
                list.add(toStored(item, null));
            }
            return list;
        }
        // Other objects are kept as they are, while Firestore turns a plain object into a map of
        // its properties and rejects unsupported types.
        return value;
    }

    /** A copy for a snapshot, so changes by the reader do not reach the store. */
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }
}
