// Stand-in for io.realm.RealmModel (Realm for Android; its native core cannot load under
// Robolectric): the marker of classes the in-memory Realm stand-in stores.
package io.realm;

public interface RealmModel {
}
