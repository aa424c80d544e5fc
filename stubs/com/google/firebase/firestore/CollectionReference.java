/*
 * Stand-in for Firestore's CollectionReference (com.google.firebase:firebase-firestore), which
 * can't be had here (see FirebaseFirestore). A collection path in the in-memory store: document(id)
 * and get(), which answers with every document of the collection as it is now.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final List<String> path;

    CollectionReference(FirebaseFirestore firestore, List<String> path) {
        if (path.size() % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but "
                    + String.join("/", path) + " has " + path.size());
        }
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, FirebaseFirestore.append(path, documentPath));
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(firestore.read(String.join("/", path))));
    }
}
