/*
 * Starts the splash screen, first as the manifest's launcher intent resolves it and then directly
 * with the logged-in flag set, and checks which screen follows once its video's completion
 * listener is fired by hand. The first test also waits for values the splash stores and prints the
 * login screen's text to the test output.
 */
package com.obvonia.obvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;

import com.obvonia.obvonia.activity.LoginActivity;
import com.obvonia.obvonia.activity.MainActivity;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;

import org.junit.Test;

/**
 * The splash, and the app's run under Robolectric: the launcher activity from the manifest, its
 * splash to the end, and the screen it leads to, printed.
 */
public class SplashTest extends AppTest {

    @Test
    public void launcherRunsSplashToLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launcher intent, so the test follows whatever activity the
        // manifest declares as launcher.
        Activity splash = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);

        // A non-empty catvActive shows the splash's stored values have arrived; bbActive is
        // checked only after that.
        await(() -> !SharedPreferenceUtil.getString("catvActive", "").isEmpty());
        assertEquals("1", SharedPreferenceUtil.getString("bbActive", ""));

        VideoView video = splash.findViewById(R.id.videoView);
        // Completion is fired by hand, with a null MediaPlayer, so the splash moves on without
        // playing the video.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        Activity next = startNext(splash);
        assertEquals(LoginActivity.class, next.getClass());
        // The next screen's text is printed so the run's output shows where the app lands.
        System.out.println("== " + next.getClass().getSimpleName() + "\n" + screenText(next));
        assertTrue(screenText(next).contains(next.getString(R.string.login)));
    }

    @Test
    public void loggedInSplashOpensMain() throws Exception {
        // The flag is stored before start, so the splash must go to main rather than login.
        SharedPreferenceUtil.putValue("IS_LOGGED_IN", true);
        Activity splash = start(com.obvonia.obvonia.activity.SplashActivity.class);
        shadowOf((VideoView) splash.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
