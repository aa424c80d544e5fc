/*
 * Stand-in for Firestore's DocumentReference (com.google.firebase:firebase-firestore), which
 * can't be had here (see FirebaseFirestore). A document of the in-memory store: set(data) replaces
 * it, delete() removes it, collection(name) reaches a collection nested under it. The write is
 * done at once; the returned Task is already complete.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final List<String> path;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, List<String> path) {
        if (path.size() % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but "
                    + String.join("/", path) + " has " + path.size());
        }
        this.firestore = firestore;
        this.path = path;
        this.collectionPath = String.join("/", path.subList(0, path.size() - 1));
        this.id = path.get(path.size() - 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, FirebaseFirestore.append(path, collectionPath));
    }

    /** The app writes maps only; the fields are copied, so later changes to the map are not stored. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        firestore.write(collectionPath, id, (Map<String, Object>) data);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.remove(collectionPath, id);
        return Tasks.forResult(null);
    }
}
