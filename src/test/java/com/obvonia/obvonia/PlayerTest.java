/*
 * Plays channels through LiveChannelActivity started with the intent a tile tap builds, for the
 * user most recently logged in with loginAs. play fetches a collection's tiles from the test
 * server, lets AdapterLiveChannel build the start intent on a throwaway host, and launches the
 * player with that intent. media reads the current item's URI and MIME type off the PlayerView.
 * The tests cover HLS, DASH and distro links, the expired-validity dialog, the Firestore
 * concurrent-session check with its heartbeat, MCrypt decryption with a matching, a wrong and an
 * emptied key, and removal of the orientation listener when the screen is destroyed.
 */
package com.obvonia.obvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvonia.obvonia.activity.LiveChannelActivity;
import com.obvonia.obvonia.activity.LoginActivity;
import com.obvonia.obvonia.adapter.AdapterLiveChannel;
import com.obvonia.obvonia.allrites.VideoPlayerAPI;
import com.obvonia.obvonia.models.LiveChannelModel;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.utility.Globals;
import com.obvonia.obvonia.utility.MCrypt;
import com.obvonia.obvonia.webapi.WSUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The player: started with the extras a tile gives, for the user logged in last.
 */
public class PlayerTest extends AppTest {

    /** The player started as a tap on channelId of collection starts it (AdapterLiveChannel's extras). */
    private static ActivityController<LiveChannelActivity> play(int collection, int channelId) throws Exception {
        // The same related-channels call the app makes; the tiles are read from the raw body.
        String json = WSUtils.getClient().getRelatedChannels("" + collection, "0").execute().body().string();
        // The tiles sit under data.cards in the reply.
        List<LiveChannelModel> tiles = new Gson().fromJson(new JSONObject(json).getJSONObject("data").getJSONArray("cards").toString(),
                new TypeToken<List<LiveChannelModel>>() {
                }.getType());
        // A bare activity whose only job is to receive the intent the adapter starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Every tile whose channel id matches is tapped through the adapter's own click handling.
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getChannelId() == channelId) {
                new AdapterLiveChannel(host, tiles, 1).clickAction(i, "");
            }
        }
        // The captured intent starts the real player; setup takes it through create, start and
        // resume.
        return Robolectric.buildActivity(LiveChannelActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    private static MediaItem.LocalConfiguration media(Activity a) {
        Player p = ((PlayerView) a.findViewById(R.id.playerView)).getPlayer();
        // Null while no player is attached or nothing is queued, so await(media(a) != null) waits
        // for both.
        return p == null || p.getCurrentMediaItem() == null ? null : p.getCurrentMediaItem().localConfiguration;
    }

    @Test
    public void tilePlaysDecryptedHlsLinkWithRelatedChannels() throws Exception {
        // An accelerometer is added so the orientation listener has a sensor to register on; the
        // listener counts at the end depend on it.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        loginAs("9000000001", 1);
        ActivityController<LiveChannelActivity> c = play(1, 101);
        LiveChannelActivity a = c.get();
        await(() -> media(a) != null);
        // The tile's encrypted link must come out decrypted, and an .m3u8 link gets the HLS MIME
        // type.
        assertEquals("http://127.0.0.1/live/news-now/index.m3u8", media(a).uri.toString());
        assertEquals(MimeTypes.APPLICATION_M3U8, media(a).mimeType);
        assertTrue(screenText(a).contains("News Now"));
        // collection 1 holds five channels; the related row leaves out the one playing
        RecyclerView related = a.findViewById(R.id.rvRelatedChannels);
        await(() -> related.getAdapter() != null);
        // Collection 1 has five channels; leaving out the one playing gives 4.
        assertEquals(4, related.getAdapter().getItemCount());

        // The fullscreen icon toggles: the first tap requests landscape, the second goes back to
        // portrait.
        a.findViewById(R.id.exo_fullscreen_icon).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        a.findViewById(R.id.exo_fullscreen_icon).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

        // stopped and started again, playback resumes behind the live point: the live button returns to it
        c.pause().stop().start().resume();
        // After the restart the live icon must show live_off; a tap must switch it to live.
        ImageView live = a.findViewById(R.id.live);
        assertEquals(R.drawable.live_off, shadowOf(live.getDrawable()).getCreatedFromResId());
        live.performClick();
        assertEquals(R.drawable.live, shadowOf(live.getDrawable()).getCreatedFromResId());

        // the orientation listener lasts as long as the screen
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // Destroying the screen must unregister the orientation listener, so none remain.
        c.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void dashAndDistroLinks() throws Exception {
        // A type-2 user, whose tiles here lead to the DASH and distro links.
        loginAs("9000000004", 2);
        LiveChannelActivity dash = play(4, 102).get();
        await(() -> media(dash) != null);
        // An .mpd link gets the DASH MIME type.
        assertEquals("http://127.0.0.1/live/sports-one/manifest.mpd", media(dash).uri.toString());
        assertEquals(MimeTypes.APPLICATION_MPD, media(dash).mimeType);

        LiveChannelActivity distro = play(6, 103).get();
        await(() -> media(distro) != null);
        String uri = media(distro).uri.toString();
        // The distro link gets an ip and a numeric cb parameter; cb changes between runs, so a
        // pattern is matched.
        assertTrue(uri, uri.matches("http://127\\.0\\.0\\.1/distro/music-hits/playlist\\.m3u8\\?ip=127\\.0\\.0\\.1&cb=\\d+"));
    }

    @Test
    public void expiredUserGetsValidityDialogAndNoPlayer() throws Exception {
        // User 6 is set up with expired validity, so the player must show the dialog instead of
        // playing.
        loginAs("9000000006", 1);
        LiveChannelActivity a = play(1, 101).get();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(screenText(dialog.getWindow().getDecorView()).contains(a.getString(R.string.validity_expired)));
        // No media may be queued behind the dialog.
        assertNull(media(a));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK on the dialog must finish the screen.
        await(a::isFinishing);
    }

    private static CollectionReference sessions() {
        // The session documents this test seeds and inspects for the 9000000008 login.
        return FirebaseFirestore.getInstance().collection("users").document("cable_users").collection("CB10008");
    }

    private static List<String> sessionIds() {
        List<String> ids = new ArrayList<>();
        // A one-off read of the collection; each document change gives one current document id.
        for (DocumentChange d : sessions().get().getResult().getDocumentChanges()) {
            ids.add(d.getDocument().getId());
        }
        return ids;
    }

    @Test
    public void concurrentSessionLimit() throws Exception {
        // The player reads its Firestore handle from Globals.db, and MainActivity, which sets it,
        // is never started here.
        Globals.db = FirebaseFirestore.getInstance(); // as MainActivity sets it
        // This login allows one concurrent user, so one live foreign session is enough to block
        // playback.
        loginAs("9000000008", 1); // one concurrent user allowed
        // Leftover sessions from earlier runs are removed so only the seeded ones count.
        for (String id : sessionIds()) {
            sessions().document(id).delete();
        }
        // Seconds, matching the timestamps the session check compares.
        long now = System.currentTimeMillis() / 1000;
        // A session under the player's own id, which the check must not count against the user.
        sessions().document("test-session").set(Collections.singletonMap("timestamp", now)); // own session: skipped
        // Thirty seconds old, so outside the window the check counts.
        sessions().document("other-stale").set(Collections.singletonMap("timestamp", now - 30)); // out of the window
        try {
            ActivityController<LiveChannelActivity> c = play(1, 101);
            await(() -> media(c.get()) != null);
            // Neither seeded session counts, so no limit dialog may appear.
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
            // While playing, the heartbeat writes the player's own session document.
            assertTrue(sessionIds().contains("test-session")); // heartbeat

            c.pause();
            // Pausing must remove the player's own session.
            assertFalse(sessionIds().contains("test-session"));
            // a read that answers once the screen is paused again starts no heartbeat
            c.resume().pause();
            // Running queued work lets the resume's pending read answer while the screen is paused
            // again; the session must still be absent.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(sessionIds().contains("test-session"));
            // A current foreign session, which fills the single allowed slot.
            sessions().document("other-live").set(Collections.singletonMap("timestamp", now));
            // On resume the check must count it and show the too-many-users dialog.
            c.resume();
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains(c.get().getString(R.string.too_many_users)));
        } finally {
            // The seeded documents are deleted even on failure so later tests start without them.
            sessions().document("other-stale").delete();
            sessions().document("other-live").delete();
            sessions().document("test-session").delete();
        }
    }

    @Test
    public void mcryptRoundTripAndFailedDecryption() throws Exception {
        // Key and IV are 16 characters each.
        MCrypt m = new MCrypt("0123456789abcdef", "fedcba9876543210");
        String hex = MCrypt.bytesToHex(m.encrypt("http://127.0.0.1/a.m3u8"));
        // Decryption returns whole blocks, so trailing padding is trimmed before comparing.
        assertEquals("http://127.0.0.1/a.m3u8", new String(m.decrypt(hex)).trim());
        // A key differing in one character must give different text rather than the original link.
        assertNotEquals("http://127.0.0.1/a.m3u8",
                new String(new MCrypt("0123456789abcdeX", "fedcba9876543210").decrypt(hex)).trim());
        // padded to whole blocks of bytes, not of characters
        assertEquals("http://127.0.0.1/caf\u00e9.m3u8", new String(m.decrypt(MCrypt.bytesToHex(m.encrypt("http://127.0.0.1/caf\u00e9.m3u8"))),
                StandardCharsets.UTF_8).trim());

        // a key that no longer fits the link: the player gets an empty link and the screen stays up
        loginAs("9000000001", 1);
        // A stored key that does not fit the tile's link.
        SharedPreferenceUtil.putValue("key", "bad");
        LiveChannelActivity a = play(1, 106).get();
        await(() -> media(a) != null);
        // The player gets an empty link, yet the screen must stay open.
        assertEquals("", media(a).uri.toString());
        assertFalse(a.isFinishing());

        // no stored key at all: the login screen, and no player
        SharedPreferenceUtil.putValue("key", "");
        // With the key emptied, the screen must open login and finish before any media is set.
        LiveChannelActivity none = play(1, 106).get();
        await(none::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        assertNull(media(none));
    }

    /** A position reported before getVideo's reply has arrived sends nothing, and does not crash. */
    @Test
    public void videoViewReportWaitsForTheVideoData() {
        // Called on a new instance whose video data was never fetched; the test passes if no
        // exception escapes.
        new VideoPlayerAPI().setViews(30000, 600000, "progress");
    }
}
