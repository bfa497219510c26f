// Stand-in for com.google.firebase.storage.FirebaseStorage (Cloud Storage for Firebase, not served
// here; it needs Google's servers). Objects are files under the local folder named by the system
// property "storage.root": the object "past_questions/101" is the file <storage.root>/past_questions/101.
// Without the property no object exists.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
