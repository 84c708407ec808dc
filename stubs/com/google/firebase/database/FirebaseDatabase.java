/*
 * Stand-in for Firebase Realtime Database, which no registry here serves: only the members that
 * ecard calls. The database's location is the system property "firebase.database.url" (a file: or
 * http:// URL); see DatabaseReference for how a node is read.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    /**
     * A new object is made on each call, where Firebase returns one shared instance.
     */
    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
