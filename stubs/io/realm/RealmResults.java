// Stand-in for io.realm.RealmResults (Realm for Android, see io.realm.Realm): the objects a query
// found, as a list taken when the query ran.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Realm's RealmResults update live as the realm changes; these keep only what the query found.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    /** A query over these results only. */
    public RealmQuery<E> where() {
        realm.checkIfValid();
        return new RealmQuery<>(realm, clazz, new ArrayList<>(objects));
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Deletes every found object from the realm; only inside a write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        if (objects.isEmpty()) {
            return false;
        }
        realm.store.checkInTransaction();
        for (E object : objects) {
            realm.store.remove(object);
        }
        objects.clear();
        return true;
    }
}
