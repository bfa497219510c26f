// Stand-in for io.realm.RealmFieldType (Realm for Android, see io.realm.Realm): the column types
// the schema code in app/exam/model names.
package io.realm;

public enum RealmFieldType {
    INTEGER,
    STRING
}
