// Stand-in for com.google.firebase.storage.FirebaseStorage (Cloud Storage for Firebase, not served
// here; it needs Google's servers). Objects are files under the local folder named by the system
// property "storage.root": the object "past_questions/101" is the file <storage.root>/past_questions/101.
// Without the property no object exists. As real Storage does, it serves each object at its
// download URL, "storage.url" followed by the object's path, over HTTP on this machine from its
// first use.
package com.google.firebase.storage;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class FirebaseStorage {

    /** The download URLs' start, on a fixed port of this machine, as payment_base_url has. */
    static final String URL = System.getProperty("storage.url", "http://127.0.0.1:8766/storage/");

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    static {
        URI url = URI.create(URL);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
            server.createContext(url.getPath(), exchange -> {
                File file = new StorageReference(exchange.getRequestURI().getPath().substring(url.getPath().length())).file();
                if (file == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, file.length());
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(file.toPath(), out);
                    }
                }
                exchange.close();
            });
            server.start();
        } catch (IOException e) {
            // Another sandbox of this JVM, or another run, serves that port already.
            System.err.println("Storage stand-in: not serving " + URL + ": " + e);
        }
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
