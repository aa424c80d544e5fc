/*
 * Stand-in for FirebaseMessagingService (com.google.firebase:firebase-messaging). Push messages
 * need Google's servers and the app's Firebase project, which can't be had here. This is a plain
 * Service: each intent started on it is a delivered message, whose extras become the RemoteMessage
 * handed to onMessageReceived (on the main thread, where onStartCommand runs); then the start is
 * stopped. No token is ever issued here, so nothing calls onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
