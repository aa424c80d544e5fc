/*
 * Application subclass that prepares app-wide state once per process start. onCreate stores the
 * instance for getInstance, initializes shared preferences, overrides the app font, creates the
 * notification channel on Android 8.0 and later, and subscribes to a Firebase Cloud Messaging
 * topic, logging whether that worked. getInstance returns null until onCreate has run.
 */
package com.obvonia.obvonia.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obvonia.obvonia.R;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;

public class App extends Application {
    private static final String TAG = "App";

    /**
     * Set in onCreate, so it is null for any code that runs before the application object is
     * created.
     */
    private static App mInstance;

    /**
     * Method uses to get application instance
     * @return return application instance
     */
    public static synchronized App getInstance(){
        return mInstance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the other setup calls, so code they reach can already obtain the
        // instance.
        mInstance = this;
        initSharePref();
        TypefaceUtil.overrideFont(App.this);

        createNotificationChannel();

        // The subscription is requested on every process start; the outcome is only logged, at
        // error level in both the success and the failure case, and nothing retries on failure.
        FirebaseMessaging.getInstance().subscribeToTopic("ObvoniaNotifications")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        String msg = getString(R.string.msg_subscribed);
                        if (!task.isSuccessful()) {
                            msg = getString(R.string.msg_subscribe_failed);
                        }
                        Log.e(TAG, msg);
                    }
                });
    }

    /**
     * This method is use to initialize shared preference.
     */
    private void initSharePref() {
        SharedPreferenceUtil.init(this);
        SharedPreferenceUtil.save();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    private void createNotificationChannel() {
        // Notification channels exist only from API 26, so on older devices nothing is created
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//notification channel
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel id comes from a string resource; notifications posted to this channel
            // must use the same id.
            NotificationChannel channel = new NotificationChannel(getResources().getString(R.string.CHANNEL_ID), name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

}
