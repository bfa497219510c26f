/*
 * Application subclass. It installs MultiDex as soon as the base context is attached, then in
 * onCreate sets Realm's default configuration before calling initPipeline.
 */
package com.melnebex.bestbrain.utils;

import android.app.Application;
import android.content.Context;

import c.f.a_2;
import c.f.c_2;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class CustomApplicationClass extends Application {

    public final void initPipeline(Context ctx) {
        c_2.a_2 builder = c_2.a();
        builder.a(true);
        a_2.a(ctx, builder.a());
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run in attachBaseContext, before classes from secondary dex files are loaded.
        androidx.multidex.MultiDex.install(this);
    }

    public final void initStorage(Context ctx) {
        Realm.init(ctx);

        final RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        // When the stored schema no longer matches, existing local data is deleted instead of
        // being migrated.
        builder.deleteRealmIfMigrationNeeded();
        final RealmConfiguration realmConfig = builder.build();
        Realm.setDefaultConfiguration(realmConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initStorage(this);
        initPipeline(this);
    }
}
