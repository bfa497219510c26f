// Stand-in for com.google.firebase.storage.StorageMetadata (Cloud Storage for Firebase, not served
// here): the size of a stored object.
package com.google.firebase.storage;

public class StorageMetadata {

    private final long sizeBytes;

    StorageMetadata(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }
}
