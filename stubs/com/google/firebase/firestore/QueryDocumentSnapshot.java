/*
 * Stand-in for Firestore's QueryDocumentSnapshot (com.google.firebase:firebase-firestore), which
 * can't be had here (see FirebaseFirestore). A document's id and a copy of its fields at the time
 * of the get().
 */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
