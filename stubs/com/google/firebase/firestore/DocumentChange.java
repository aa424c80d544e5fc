/*
 * Stand-in for Firestore's DocumentChange (com.google.firebase:firebase-firestore), which can't be
 * had here (see FirebaseFirestore). One document of a QuerySnapshot's changes.
 */
package com.google.firebase.firestore;

public class DocumentChange {

    private final QueryDocumentSnapshot document;

    DocumentChange(QueryDocumentSnapshot document) {
        this.document = document;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}
