/*
 * Selects the Games tab by its label, waits for its game rows and taps the second tile of the
 * first row, then checks that the game activity loads that game's page in its WebView with
 * JavaScript enabled. Row and tile counts follow the games data of the shared test server.
 */
package com.obvonia.obvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obvonia.obvonia.activity.HungamaGameActivity;
import com.obvonia.obvonia.activity.MainActivity;

import org.junit.Test;

/** The Games tab's rows from the games API, and a game opened in the WebView. */
public class GamesTest extends AppTest {

    @Test
    public void gameTileOpensTheGameInTheWebView() throws Exception {
        loginAs("9000000001", 1);
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() > 0);
        // Tabs are matched by their text rather than by position, so the test does not depend on
        // where the page list puts Games.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Games".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // Selecting the tab lets the pager create its fragment; tab() waits until that fragment
        // has a view before its list is read.
        Fragment games = MainTest.tab(main, "games");
        RecyclerView rows = games.getView().findViewById(R.id.rvCollections);
        await(() -> rows.getChildCount() > 0);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(screenText(rows.getChildAt(0)).contains("Puzzle Games"));

        RecyclerView tiles = rows.getChildAt(0).findViewById(R.id.rvGames);
        assertEquals(2, tiles.getAdapter().getItemCount());
        tiles.getChildAt(1).findViewById(R.id.ivGame).performClick();
        Activity game = startNext(main);
        assertEquals(HungamaGameActivity.class, game.getClass());
        WebView web = game.findViewById(R.id.webView);
        // The last loaded URL must be the index page of the second game in the row, showing that
        // the tile passes its own game's address.
        assertEquals("http://127.0.0.1/games/words/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
