/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed registration token is only logged. An
 * incoming message that carries a notification payload is turned into a local notification whose
 * tap opens SplashActivity. sendNotification builds that notification on the channel named by the
 * CHANNEL_ID string resource, titles it with the app name, and posts it under one fixed id.
 */
package com.obvonia.obvonia.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.activity.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e("NEW_TOKEN",s);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
        }
        Log.e(TAG, "onMessageReceived: " );
        // Only messages with a notification payload are shown.
        if (remoteMessage.getNotification() != null) {
            // Only the body text is passed on; the title shown comes from the app_name resource,
            // not from the message.
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }
    private void sendNotification(String messageBody) {
        Log.e(TAG, "sendNotification: " );
        Intent intent = new Intent(this, SplashActivity.class);
        // Android 12 and later require a PendingIntent to declare its mutability, and this intent
        // carries no extras, so FLAG_IMMUTABLE is enough; request code 0 makes every notification
        // share the same pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0/* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On Android 8 and later the channel id from the resource must name an existing channel,
        // or the system does not show the notification; auto-cancel removes it from the shade once
        // it is tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, getResources().getString(R.string.CHANNEL_ID))
                        .setSmallIcon(R.drawable.icon_notification)
                        .setColor(getResources().getColor(R.color.notificationRed))
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is always 0, a new message replaces any notification of this app still
        // showing instead of stacking beside it.
        notificationManager.notify(0/* ID of notification */, notificationBuilder.build());
    }
}
