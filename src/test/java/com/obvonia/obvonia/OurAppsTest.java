/*
 * Checks the companion-apps screen with one app registered as installed in Robolectric's package
 * manager: that app's button is disabled and labelled installed, while another app's button stays
 * enabled and opens its store page.
 */
package com.obvonia.obvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Button;

import com.obvonia.obvonia.activity.OurAppsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The companion apps, greyed when installed, else opening their store page.
 */
public class OurAppsTest extends AppTest {

    @Test
    public void installedAppGreyedOthersOpenStorePage() {
        PackageInfo mart = new PackageInfo();
        mart.packageName = "com.obvonia.mart";
        // The package is registered before the activity starts, since the buttons are checked
        // right after start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mart);

        OurAppsActivity a = start(OurAppsActivity.class);
        Button martButton = a.findViewById(R.id.btnDownloadMart);
        Button voice = a.findViewById(R.id.btnDownloadVoice);
        assertFalse(martButton.isEnabled());
        assertEquals(a.getString(R.string.installed), martButton.getText().toString());
        assertTrue(voice.isEnabled());

        voice.performClick();
        // The tap must start an ACTION_VIEW intent holding a market: link for that app's package.
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.obvonia.meghbelavoice", store.getDataString());
    }
}
