/*
 * Starts MainActivity against the test server and checks its tabs against the server's page list,
 * the banners, child pages and collections of each page, the update check and its button flags,
 * the stored player details and the popup, the quit prompt and the logged-out redirect. tab and
 * count let other test classes find a pager fragment by its "slug" argument and read one of its
 * lists' sizes, with -1 for no adapter. serve starts a second server on an edited copy of the data
 * file and useServer points the app at it; each such test restores the previous address and stops
 * the second server in finally, so later tests see the shared data again.
 */
package com.obvonia.obvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obvonia.obvonia.activity.LoginActivity;
import com.obvonia.obvonia.activity.MainActivity;
import com.obvonia.obvonia.activity.UpdateActivity;
import com.obvonia.obvonia.adapter.AdapterCollection;
import com.obvonia.obvonia.fragment.GamesFragment;
import com.obvonia.obvonia.models.CollectionModel;
import com.obvonia.obvonia.storage.SharedPreferenceUtil;
import com.obvonia.obvonia.webapi.WSUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Consumer;

import server.StubServer;

/** The home tabs and the main screen's extras, and the rules they rest on. */
public class MainTest extends AppTest {

    /** The tab page of MainActivity for slug, once the pager has made it. */
    static Fragment tab(MainActivity main, String slug) {
        // A one-slot array holds the result because the lambda can only capture effectively final
        // locals.
        Fragment[] found = new Fragment[1];
        await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Fragments without arguments, with another slug or whose view isn't created yet
                // are skipped, so getView() on the returned fragment is never null.
                if (f.getArguments() != null && slug.equals(f.getArguments().getString("slug")) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static int count(Fragment f, int list) {
        RecyclerView rv = f.getView().findViewById(list);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void homeTabsShowTheServersPages() throws Exception {
        loginAs("9000000004", 2);
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The expected tab names are read from the same page list the app fetches, through the
        // app's own client.
        JSONArray pages = new JSONObject(WSUtils.getClient().getPageList().execute().body().string()).getJSONArray("cards");
        // Equal counts mean every page got a tab; the loop then checks that they keep the server's
        // order.
        await(() -> tabs.getTabCount() == pages.length());
        for (int i = 0; i < pages.length(); i++) {
            assertEquals(pages.getJSONObject(i).getString("name"), tabs.getTabAt(i).getText().toString());
        }

        // each page shows the banners, child pages and collections of its own slug
        Fragment home = tab(main, "home");
        Fragment sports = tab(main, "sports");
        // Each page loads its lists separately, so all six must have an adapter with items before
        // exact counts are compared.
        await(() -> count(home, R.id.rvCollections) > 0 && count(home, R.id.rvBanners) > 0 && count(home, R.id.rvFeedChildPages) > 0
                && count(sports, R.id.rvCollections) > 0 && count(sports, R.id.rvBanners) > 0 && count(sports, R.id.rvFeedChildPages) > 0);
        assertEquals(2, count(home, R.id.rvBanners));
        assertEquals(2, count(home, R.id.rvFeedChildPages));
        assertEquals(3, count(home, R.id.rvCollections));
        assertEquals(1, count(sports, R.id.rvBanners));
        assertEquals(1, count(sports, R.id.rvFeedChildPages));
        assertEquals(1, count(sports, R.id.rvCollections));
        String homeText = screenText(home.getView());
        assertTrue(homeText, homeText.contains("Kids") && homeText.contains("Live TV"));
        assertTrue(screenText(sports.getView()).contains("Cricket"));

        // With this data index 3 is the Games tab; selecting it makes the pager create that
        // fragment.
        tabs.getTabAt(3).select();
        assertTrue(tab(main, "games") instanceof GamesFragment);
    }

    /** A page without a name gets no tab, and no page: the pages stay in step with the tabs. */
    @Test
    public void namelessPageGetsNoTabAndNoPage() throws Exception {
        // Only the second page loses its name: three tabs and three pages, with Games at 2, show
        // that the nameless page was dropped from both, so tab i still matches page i.
        HttpServer other = serve(data -> data.getAsJsonArray("pages").get(1).getAsJsonObject().remove("name"));
        // useServer returns the address in use before, which the finally block puts back.
        String server = useServer("http://127.0.0.1:" + other.getAddress().getPort());
        try {
            SharedPreferenceUtil.putValue("IS_LOGGED_IN", true);
            MainActivity main = start(MainActivity.class);
            TabLayout tabs = main.findViewById(R.id.tabs);
            await(() -> tabs.getTabCount() == 3);
            FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.container)).getAdapter();
            assertEquals(3, pages.getCount());
            assertTrue(pages.getItem(2) instanceof GamesFragment);
        } finally {
            useServer(server);
            other.stop(0);
        }
    }

    /** A collection row recycled for another collection shows that one's View All and cards. */
    @Test
    public void recycledCollectionRowShowsItsOwnViewAllAndCards() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The first row has icon_type 2 and hides View All; rebinding the same holder with an
        // icon_type 1 row must show it again, and with an empty card list must leave the inner
        // channel list without an adapter instead of keeping the last row's.
        List<CollectionModel> rows = list("[{title: 'OTT Apps', icon_type: 2, cards: [{collection_id: 0, channel_id: 201}]}]", CollectionModel.class);
        RecyclerView rv = show(host, new AdapterCollection(host, rows));
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.btnViewAll).getVisibility());
        rows.set(0, new Gson().fromJson("{title: 'Live TV', icon_type: 1, cards: [{collection_id: 1, channel_id: 101}]}", CollectionModel.class));
        rebind(rv);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.btnViewAll).getVisibility());
        rows.set(0, new Gson().fromJson("{title: 'Soon', icon_type: 1, cards: []}", CollectionModel.class));
        rebind(rv);
        assertNull(((RecyclerView) rv.getChildAt(0).findViewById(R.id.rvLiveChannels)).getAdapter());
    }

    /** A second stand-in server on a copy of the data that change edits: the shared server's data can't change. */
    static HttpServer serve(Consumer<JsonObject> change) throws Exception {
        // The data file is read afresh each time and only the copy is edited, so the shared
        // server's data never changes.
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8), JsonObject.class);
        change.accept(data);
        Path file = Files.createTempFile("obvonia-data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The system property names the data file for StubServer.start; clearing it and deleting
        // the copy straight after start leaves any later server on the shared data.
        System.setProperty("obvonia.data", file.toString());
        try {
            // Port 0 lets the system pick a free port, which callers read back through
            // getAddress().getPort().
            return StubServer.start(0);
        } finally {
            System.clearProperty("obvonia.data");
            Files.delete(file);
        }
    }

    /** The update check: the server's build 11100 is the app's, so Main stays with the flagged buttons. */
    @Test
    public void sameBuildKeepsMainAndShowsFlaggedButtons() {
        SharedPreferenceUtil.putValue("IS_LOGGED_IN", true);
        MainActivity main = start(MainActivity.class);
        // The update check stores showOtt and showAddon; waiting on both means the reply has been
        // applied before the buttons are read.
        await(() -> SharedPreferenceUtil.getBoolean("showOtt", false) && SharedPreferenceUtil.getBoolean("showAddon", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnOtt).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnAddons).getVisibility());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * A newer build (the app's + 1) with the flags off, from a second server whose data has only
     * "version" changed; WSUtils caches its client, so the test drops it to point the app there,
     * and restores both afterwards.
     */
    @Test
    public void newerBuildOpensUpdateAndFlagsHideButtons() throws Exception {
        HttpServer other = serve(data -> {
            JsonObject version = data.getAsJsonObject("version");
            // VERSION_CODE + 1 is always newer than the running app, whatever its build; the key
            // is used as the server spells it.
            version.addProperty("andriod_buildnumber", String.valueOf(BuildConfig.VERSION_CODE + 1));
            version.addProperty("ott_tab_android", false);
            version.addProperty("addon_tab_android", false);
        });
        String server = useServer("http://127.0.0.1:" + other.getAddress().getPort());
        try {
            SharedPreferenceUtil.putValue("IS_LOGGED_IN", true);
            MainActivity main = start(MainActivity.class);
            // A newer build makes Main start UpdateActivity and finish, so the wait is on
            // isFinishing.
            await(main::isFinishing);
            assertEquals(UpdateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertEquals(View.GONE, main.findViewById(R.id.btnOtt).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.btnAddons).getVisibility());
        } finally {
            useServer(server);
            other.stop(0);
        }
    }

    /** bright-details stored; get-user-details popups: a user who is not new (0) gets the "6" one only. */
    @Test
    public void popupAndBrightcoveDetails() throws Exception {
        loginAs("9000000001", 1);
        MainActivity main = start(MainActivity.class);
        // The wait ends once the player details reply has been stored; the two values then come
        // from the server's data.
        await(() -> !SharedPreferenceUtil.getString("brightcove_id_andriod", "").isEmpty());
        assertEquals("100000001", SharedPreferenceUtil.getString("brightcove_id_andriod", ""));
        assertEquals("policy-key-local", SharedPreferenceUtil.getString("policy_id_andriod", ""));

        // Popups are picked out by their image view because other dialogs may be showing at the
        // same time.
        await(() -> popups().length > 0);
        assertEquals(1, popups().length);
        popups()[0].findViewById(R.id.ivPopupImage).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Tapping the popup image opens its link with a view intent carrying the link as data.
        assertEquals("http://127.0.0.1/offers/addons.html", link.getDataString());
    }

    private static Dialog[] popups() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.ivPopupImage) != null).toArray(Dialog[]::new);
    }

    @Test
    public void backAsksBeforeQuitting() {
        SharedPreferenceUtil.putValue("IS_LOGGED_IN", true);
        MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.quit2), shadowOf(quit).getMessage().toString());
        // Not cancelable means Back or a tap outside cannot close the prompt; one of its buttons
        // must be chosen.
        assertFalse(shadowOf(quit).isCancelable());
        // The negative button only closes the prompt and Main stays; the positive button on a
        // second prompt finishes Main.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !quit.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(main::isFinishing);
    }

    @Test
    public void loggedOutGoesToLogin() {
        // Nothing marks the user as logged in here, so Main finishes at once and starts
        // LoginActivity.
        MainActivity main = start(MainActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
