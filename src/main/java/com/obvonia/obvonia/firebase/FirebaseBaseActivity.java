/*
 * Base activity that gets a Firebase Analytics instance when it is created and, on each resume,
 * reports a fixed screen name for the current activity, ignoring any exception from that report.
 */
package com.obvonia.obvonia.firebase;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseBaseActivity extends AppCompatActivity {

    private static final String TAG = "FirebaseBaseActivity";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }



    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        try {
            // Reporting needs the instance from onCreate, which the lifecycle always runs before
            // onResume.
            if (this.mFirebaseAnalytics != null) {
                this.mFirebaseAnalytics.setCurrentScreen(this, "CurrentScreen: TestHome", null);
            }
        } catch (Exception e) {
        }
    }
}
