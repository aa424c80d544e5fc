package com.obvonia.obvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvonia.obvonia.activity.LiveChannelActivity;
import com.obvonia.obvonia.activity.MainActivity;
import com.obvonia.obvonia.activity.SubscriptionPlansActivity;
import com.obvonia.obvonia.adapter.AdapterBanner;
import com.obvonia.obvonia.adapter.AdapterLiveChannel;
import com.obvonia.obvonia.dialog.NoticeDialog;
import com.obvonia.obvonia.models.BannerModel;
import com.obvonia.obvonia.models.LiveChannelModel;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.utility.MCrypt;
import com.obvonia.obvonia.webapi.WSUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A tap on a channel tile: the subscription check at the server, then the notice, the
 * player or the partner app.
 */
public class TileTapTest extends AppTest {

    /** The view at pos of rv, scrolled into place. */
    private static View item(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps the tile at pos of row and waits for the server's subscription answer. */
    static void tap(RecyclerView row, int pos) {
        item(row, pos).findViewById(R.id.ivLiveChannel).performClick();
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return !(d instanceof ProgressDialog && d.isShowing());
        });
    }

    /** The tiles of collection as the server sends them, bound in a RecyclerView on a started activity. */
    private static RecyclerView row(Activity host, int collection) throws Exception {
        String json = WSUtils.getClient().getRelatedChannels("" + collection, "0").execute().body().string();
        List<LiveChannelModel> tiles = new Gson().fromJson(new JSONObject(json).getJSONObject("data").getJSONArray("cards").toString(),
                new TypeToken<List<LiveChannelModel>>() {
                }.getType());
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host, RecyclerView.HORIZONTAL, false));
        rv.setAdapter(new AdapterLiveChannel(host, tiles, 2));
        host.setContentView(rv);
        return rv;
    }

    /** OK on the confirm dialog (Utility.showDialog). */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String noticeText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
    }


    @Test
    public void homeTileOpensPlayerOrNotice() throws Exception {
        loginAs("9000000001", 1); // plan Basic: News Now, not Premium Cinema
        MainActivity main = start(MainActivity.class);
        RecyclerView collections = MainTest.tab(main, "home").getView().findViewById(R.id.rvCollections);
        await(() -> collections.getAdapter() != null);
        View liveTv = item(collections, 0);
        assertEquals("Live TV", ((TextView) liveTv.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView row = liveTv.findViewById(R.id.rvLiveChannels);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // skip what the home screen itself started
        }

        tap(row, 0); // News Now
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveChannelActivity.class.getName(), player.getComponent().getClassName());
        MCrypt mCrypt = new MCrypt(SharedPreferenceUtil.getString("key", "") + "5e534f53",
                SharedPreferenceUtil.getString("iv", "") + "8d55dcc9");
        assertEquals("http://127.0.0.1/live/news-now/index.m3u8",
                new String(mCrypt.decrypt(player.getStringExtra("HLS_LINK"))).trim());

        tap(row, 3); // Premium Cinema: a sport plan sells it
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertTrue(noticeText(), noticeText().endsWith("18002000200")); // the user's LCO
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(SubscriptionPlansActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subscriptionCheckOutcomes() throws Exception {
        loginAs("9000000001", 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView row = row(host, 1);

        // Music Hits: not in the plan and sold by no sport plan: a notice that only closes
        tap(row, 2);
        NoticeDialog notice = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(notice).isCancelable());
        notice.findViewById(R.id.tvMessage).performClick();
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18002000200", dial.getDataString());
        notice.findViewById(R.id.btnOk).performClick();
        assertFalse(notice.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());

        // the server out of reach: the error toast, nothing opened
        String server = useServer("http://127.0.0.1:1");
        try {
            tap(row, 0);
        } finally {
            useServer(server);
        }
        assertEquals(host.getString(R.string.api_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void deepLinkOfEachContentType() throws Exception {
        loginAs("9000000008", 1); // plan Premium: every partner app
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView row = row(host, 3);

        tap(row, 0); // type 2: web URL with the partner tag from the server's answer
        assertEquals("zee5://home?source=obvonia&tag=OBVONIA_ZEE5", shadowOf(host).getNextStartedActivity().getDataString());
        tap(row, 1); // type 3: the deep link as it is
        assertEquals("hubhopper://podcasts", shadowOf(host).getNextStartedActivity().getDataString());

        // type 4 on: a confirm dialog first; Bongo installed opens by its launch intent
        ComponentName bongo = new ComponentName("com.bongo.bongobd", "com.bongo.bongobd.Main");
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(bongo);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(bongo, filter);
        tap(row, 2);
        assertNull(shadowOf(host).getNextStartedActivity());
        confirm();
        assertEquals(bongo, shadowOf(host).getNextStartedActivity().getComponent());

        tap(row, 3); // type 7: the user's phone appended
        confirm();
        assertEquals("shemaroome://home?page=home&source=sampleisp&user_id=919000000008", shadowOf(host).getNextStartedActivity().getDataString());
        tap(row, 5); // type 13: the partner's scheme
        confirm();
        assertEquals("epiconapp://home?source=sampleisp&phone=919000000008", shadowOf(host).getNextStartedActivity().getDataString());
        tap(row, 8); // type 201 with no deep link, not installed: its store page
        confirm();
        assertEquals("market://details?id=playboxtv.mobile.app.in", shadowOf(host).getNextStartedActivity().getDataString());

        // the types that read a deep link, sent none at all: the store page too
        String[] stores = {"com.hubhopper", "com.epicchannel.epicon", "com.tv.v18.viola", "in.startv.hotstar", "playboxtv.mobile.app.in", "com.ht.ottplay"};
        AdapterLiveChannel noLinks = new AdapterLiveChannel(host, list("[{content_type: 3}, {content_type: 13}, {content_type: 15},"
                + " {content_type: 16}, {content_type: 201}, {content_type: 202}]", LiveChannelModel.class), 2);
        for (int i = 0; i < stores.length; i++) {
            noLinks.clickAction(i, "");
            if (i > 0) {
                confirm();
            }
            assertEquals("market://details?id=" + stores[i], shadowOf(host).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void webBannerWithoutPlayLinkOpensItsWebLink() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = show(host, new AdapterBanner(host, list("[{type: 2, link: '', web_link: 'http://127.0.0.1/offers/addons.html'}]", BannerModel.class)));
        item(rv, 0).findViewById(R.id.ivBanner).performClick();
        assertEquals("http://127.0.0.1/offers/addons.html", shadowOf(host).getNextStartedActivity().getDataString());
    }
}
