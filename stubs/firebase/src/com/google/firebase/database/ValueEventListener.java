// Stand-in for the Firebase Realtime Database SDK (com.google.firebase.database): the listener for a
// node's value, called on the main thread.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
