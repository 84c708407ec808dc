/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a reference at path P reads
 * <firebase.database.url>/P.json, as the real service's REST layout serves a node, once per
 * listener, and hands the snapshot (or the error) on the main thread to a listener that has not
 * been removed by then.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {
    /** Listeners added and not yet removed; touched on the main thread only. */
    private static final Set<ValueEventListener> attached = new HashSet<>();
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * This reads once per listener, where Firebase calls back again on every later change.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        attached.add(listener);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final DataSnapshot snapshot = new DataSnapshot(read());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (attached.contains(listener)) {
                                listener.onDataChange(snapshot);
                            }
                        }
                    });
                } catch (IOException | JSONException e) {
                    final DatabaseError error = new DatabaseError(e.toString());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (attached.contains(listener)) {
                                listener.onCancelled(error);
                            }
                        }
                    });
                }
            }
        }).start();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        attached.remove(listener);
    }

    private Object read() throws IOException, JSONException {
        String base = System.getProperty("firebase.database.url");
        if (base == null) {
            throw new IOException("firebase.database.url is not set");
        }
        // A missing node's file fails the read and calls onCancelled, where Firebase calls
        // onDataChange with a null value.
        try (InputStream in = new URL(base + "/" + path + ".json").openStream()) {
            return new JSONTokener(new String(in.readAllBytes(), StandardCharsets.UTF_8)).nextValue();
        }
    }
}
