// Stand-in for io.realm.RealmQuery (Realm for Android, see io.realm.Realm): equality conditions on
// fields of the model class, matched against the stored objects (or the objects of the results it
// was made from) in the order they were stored.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> source;
    private final List<Field> conditionFields = new ArrayList<>();
    private final List<Object> conditionValues = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, List<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addCondition(fieldName, value);
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        // The results are a list taken once, here, unlike Realm, whose findAll results are live
        // and follow later changes to the realm.
        return new RealmResults<>(realm, clazz, find());
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        for (Field field : Realm.fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                conditionFields.add(field);
                conditionValues.add(value);
                return this;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    private List<E> find() {
        realm.checkIfValid();
        List<E> found = new ArrayList<>();
        for (RealmModel stored : source != null ? source : realm.store.of(clazz)) {
            boolean matches = true;
            for (int i = 0; i < conditionFields.size() && matches; i++) {
                Object actual = Realm.read(conditionFields.get(i), stored);
                Object wanted = conditionValues.get(i);
                // A value whose type does not suit the field simply fails to match here, whereas
                // Realm throws IllegalArgumentException for such a query.
                matches = actual instanceof Number && wanted instanceof Number
                        ? ((Number) actual).longValue() == ((Number) wanted).longValue()
                        : Objects.equals(actual, wanted);
            }
            if (matches) {
                found.add(realm.manage((E) stored));
            }
        }
        return found;
    }
}
