// Stand-in for the Firebase Realtime Database SDK (com.google.firebase.database): why a node could
// not be read.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
