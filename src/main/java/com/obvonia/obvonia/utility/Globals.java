package com.obvonia.obvonia.utility;

import com.google.firebase.firestore.FirebaseFirestore;

/**
 * App-wide handles. MainActivity sets db when it starts; readers check it for null.
 */
public class Globals {

    public static FirebaseFirestore db;

    private Globals() {
    }
}
