/*
 * Plays a bundled splash video full screen, then sends the user to the main screen when a stored
 * login flag is set, or to the login screen otherwise. While the video plays, it asks the server
 * which user-type buttons are active and saves the three flags to shared preferences. That request
 * is not awaited, so navigation can happen before or after it returns. The video's completion
 * listener is what triggers navigation.
 */
package com.obvonia.obvonia.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvonia.obvonia.R;
import com.obvonia.obvonia.models.activeinactiveuser.ActiveInactiveUserResponseModel;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.webapi.WSUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        setFullScreen();
        // Fired before the layout exists; its callbacks only write preferences, so they never
        // touch the views.
        getActiveInactiveUserData();
        setContentView(R.layout.activity_splash);
        setSplashVideo();
    }

    private void getActiveInactiveUserData() {
        WSUtils.getClient().activeInactiveUser().enqueue(new Callback<ActiveInactiveUserResponseModel>() {
            @Override
            public void onResponse(Call<ActiveInactiveUserResponseModel> call, Response<ActiveInactiveUserResponseModel> response) {
                if (response.isSuccessful()) {
                    // Each flag is stored under its own key. A failed or unsuccessful call leaves
                    // any previously stored values as they were.
                    SharedPreferenceUtil.putValue("catvActive", response.body().getButtonFlag().getIsCableUser());
                    SharedPreferenceUtil.putValue("bbActive", response.body().getButtonFlag().getIsBroadbandUser());
                    SharedPreferenceUtil.putValue("nonmeghbelaActive", response.body().getButtonFlag().getIsNonObvoniaUser());
                } else {
                    Log.e(TAG, "onResponse: error getPage");
                }
            }

            @Override
            public void onFailure(Call<ActiveInactiveUserResponseModel> call, Throwable t) {
                Log.e(TAG, "onFailure: error getPage " + t.getMessage());
            }
        });
    }

    private void setSplashVideo() {
        VideoView videoView = findViewById(R.id.videoView);
        // Builds an android.resource URI to the raw splash clip in this package, so it plays
        // straight from the app's resources.
        Uri splashVideo = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash);
        videoView.setVideoURI(splashVideo);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Navigation waits until the whole clip has finished playing.
                checkLogin();
            }
        });
    }

    private void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void checkLogin() {
        // Defaults to false, so a device with no stored flag goes to login. finish() in both
        // branches removes the splash from the back stack.
        if (SharedPreferenceUtil.getBoolean("IS_LOGGED_IN", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start, not only the first one.
        SharedPreferenceUtil.putValue("APP_ON_LOAD", true);
    }
}
