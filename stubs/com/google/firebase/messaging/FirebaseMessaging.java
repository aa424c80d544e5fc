/*
 * Stand-in for FirebaseMessaging (com.google.firebase:firebase-messaging). Topic subscriptions
 * need Google's servers and the app's Firebase project, which can't be had here, so
 * subscribeToTopic only records the topic in this process and answers with a completed Task
 * (the real play-services-tasks Task, whose listeners run on the main thread).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = new HashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
