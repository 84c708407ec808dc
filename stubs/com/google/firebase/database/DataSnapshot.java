/*
 * Stand-in for Firebase Realtime Database's DataSnapshot, over the JSON that DatabaseReference read.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(value instanceof JSONObject ? ((JSONObject) value).opt(key) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                children.add(child(keys.next()));
            }
        }
        return children;
    }

    /** The node's value: a String, Number or Boolean for a leaf, null where there is none. */
    public Object getValue() {
        // An inner node gives a JSONObject here, where Firebase gives a Map.
        return value;
    }
}
