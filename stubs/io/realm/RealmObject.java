// Stand-in for io.realm.RealmObject (Realm for Android, see io.realm.Realm): the base of stored
// model classes; a stored object knows the store it is in, so it can delete itself.
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient Realm.Store store;

    /** Deletes this stored object; only inside a write transaction. */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        store.checkInTransaction();
        store.remove(this);
    }
}
