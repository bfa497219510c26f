// Stand-in for io.realm.annotations.PrimaryKey (Realm for Android, see io.realm.Realm): marks the
// field that copyToRealmOrUpdate matches stored objects by. Kept at run time, since the stand-in
// reads it by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
