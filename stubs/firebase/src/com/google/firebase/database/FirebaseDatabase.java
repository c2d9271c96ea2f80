// Stand-in for the Firebase Realtime Database SDK (com.google.firebase.database): the database entry
// point. Nodes are read from the backend stand-in at https://backend.example:5001/db/<path>.json.
package com.google.firebase.database;

public class FirebaseDatabase {

    static final String BASE_URL = "https://backend.example:5001/db/";

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
