package app.exam.model;

import io.realm.internal.OsSharedRealm;

/**
 * Wraps the shared realm being initialised in a DatabaseHandle and passes it to the supplied
 * callback.
 */
public class InitCallback implements OsSharedRealm.InitializationCallback {

    public final DatabaseHandle.RealmInitCallback callback;

    public InitCallback(BaseRealm realm, DatabaseHandle.RealmInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onInit(OsSharedRealm sharedRealm) {
        // Create the realm instance backed by the OsSharedRealm that triggered the initialization.
        DatabaseHandle realm = new DatabaseHandle(sharedRealm);
        callback.onInit(realm);
    }
}
