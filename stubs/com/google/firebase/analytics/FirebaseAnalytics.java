/*
 * Stand-in for FirebaseAnalytics (com.google.firebase:firebase-analytics). Analytics reports go to
 * Google's servers for the app's Firebase project, which can't be had here, so nothing is sent:
 * setCurrentScreen keeps the current screen name in this process and logs it under the tag "FA".
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private String currentScreen;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
        Log.v("FA", "Setting current screen to: " + currentScreen);
    }
}
