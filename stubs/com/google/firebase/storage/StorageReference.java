// Stand-in for com.google.firebase.storage.StorageReference (Cloud Storage for Firebase, not served
// here): a path to a file under the folder named by the system property "storage.root". Its
// Tasks are real play-services-tasks Tasks, already complete, so listeners run on the main looper.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String joined = path + "/" + pathString;
        return new StorageReference(joined.replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    public Task<StorageMetadata> getMetadata() {
        File file = file();
        if (file == null) {
            return Tasks.forException(notFound());
        }
        return Tasks.forResult(new StorageMetadata(file.length()));
    }

    /**
     * An http Uri of the object (DownloadManager takes http only): the system property
     * "storage.url" (default http://127.0.0.1:8766/storage/) followed by the object's path, where
     * FirebaseStorage serves it.
     */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (file == null) {
            return Tasks.forException(notFound());
        }
        return Tasks.forResult(Uri.parse(FirebaseStorage.URL + path));
    }

    File file() {
        String root = System.getProperty("storage.root");
        if (root == null || path.isEmpty()) {
            return null;
        }
        File file = new File(root, path);
        return file.isFile() ? file : null;
    }

    /**
     * Missing objects fail with a FileNotFoundException here, where Cloud Storage for Firebase
     * gives a StorageException with code ERROR_OBJECT_NOT_FOUND.
     */
    private Exception notFound() {
        return new FileNotFoundException("Object does not exist at location: " + path);
    }
}
