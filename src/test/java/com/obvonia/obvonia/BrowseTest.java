/*
 * Drives the Home tab's child-page tiles, a collection's View All button and the search screen
 * through Robolectric, and checks which activity each tap starts and how many items its list ends
 * up with. homeList logs in, waits for the Home tab fragment and then for the first row of the
 * chosen list, so each navigation test starts from a list that already has a tile to click. items
 * reads the adapter count and returns -1 while no adapter is set, so a wait can tell "not loaded
 * yet" from "loaded but empty". The counts asserted follow the data the shared test server
 * returns.
 */
package com.obvonia.obvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obvonia.obvonia.activity.ChildPageActivity;
import com.obvonia.obvonia.activity.MainActivity;
import com.obvonia.obvonia.activity.SearchActivity;
import com.obvonia.obvonia.activity.ViewAllActivity;
import com.obvonia.obvonia.adapter.AdapterSearch;
import com.obvonia.obvonia.adapter.ViewAllAdapter;
import com.obvonia.obvonia.models.LiveChannelModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Child page, View All and search. */
public class BrowseTest extends AppTest {

    /** The list of the Home tab, once its first row is on screen. */
    private static RecyclerView homeList(int id) throws Exception {
        // Logging in first is required: without it MainActivity finishes and opens Login, as
        // MainTest.loggedOutGoesToLogin checks.
        loginAs("9000000001", 1);
        Fragment home = MainTest.tab(start(MainActivity.class), "home");
        RecyclerView rv = home.getView().findViewById(id);
        // The wait is on child views, not on the adapter, so that getChildAt(0) in the caller has
        // a bound tile to click.
        await(() -> rv.getChildCount() > 0);
        return rv;
    }

    /**
     * -1 means no adapter is attached; a later wait on items >= 0 therefore waits for the adapter,
     * while a loaded empty list still gives 0.
     */
    private static int items(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void childTileOpensItsCollections() throws Exception {
        RecyclerView children = homeList(R.id.rvFeedChildPages);
        children.getChildAt(0).performClick();
        // The click only records the started intent on the home activity; startNext brings up that
        // next screen so its views can be read.
        Activity child = startNext((Activity) children.getContext());
        assertEquals(ChildPageActivity.class, child.getClass());
        assertEquals("Kids", ((TextView) child.findViewById(R.id.tvName)).getText().toString());
        RecyclerView rv = child.findViewById(R.id.rvCollections);
        await(() -> rv.getChildCount() > 0);
        // sub-menu/home/kids: the Cartoons collection alone
        assertEquals(1, items(rv));
        assertTrue(screenText(child).contains("Cartoons"));
    }

    @Test
    public void viewAllShowsTheCollectionsChannels() throws Exception {
        RecyclerView collections = homeList(R.id.rvCollections);
        assertTrue(screenText(collections.getChildAt(0)).contains("Live TV"));
        collections.getChildAt(0).findViewById(R.id.btnViewAll).performClick();
        Activity all = startNext((Activity) collections.getContext());
        assertEquals(ViewAllActivity.class, all.getClass());
        RecyclerView grid = all.findViewById(R.id.rvViewAll);
        // This only waits for the grid to get an adapter, since an empty one would already pass;
        // the exact count is asserted separately.
        await(() -> items(grid) >= 0);
        // the five channels of Live TV
        assertEquals(5, items(grid));
    }

    @Test
    public void searchOnLeavingTheField() {
        SearchActivity search = start(SearchActivity.class);
        EditText term = search.findViewById(R.id.etSearchTerm);
        RecyclerView grid = search.findViewById(R.id.rvSearch);
        // The search runs when the field loses focus, so focus must be gained and then cleared;
        // with an empty term the result is a toast and no adapter, hence -1.
        term.requestFocus();
        term.clearFocus();
        assertEquals(search.getString(R.string.search_term_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, items(grid));

        term.requestFocus();
        term.setText("on");
        term.clearFocus();
        // Unlike the empty case, a non-empty term leads to an adapter being set, so this wait ends
        // once the results are bound.
        await(() -> items(grid) >= 0);
        // "Sports One" and "Kids Zone"
        assertEquals(2, items(grid));
    }

    /** A View All or search tile recycled for a channel without a link opens nothing. */
    @Test
    public void recycledTileWithoutLinkOpensNothing() throws Exception {
        loginAs("9000000001", 1); // News Now is in the plan
        // A bare Activity hosts the adapter directly, so no screen's own loading takes part in the
        // check.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Pass 0 checks ViewAllAdapter and pass 1 AdapterSearch, with the same channel data in
        // both.
        for (int search = 0; search < 2; search++) {
            List<LiveChannelModel> channels = list("[{channel_id: 101, content_type: 1, link: 'news-now'}]", LiveChannelModel.class);
            RecyclerView rv = show(host, search == 1 ? new AdapterSearch(host, channels) : new ViewAllAdapter(channels, host));
            // The entry is replaced after the first bind, so the rebind puts a channel without a
            // link into the same view holder that last showed a linked one.
            channels.set(0, new Gson().fromJson("{channel_id: 101, content_type: 1}", LiveChannelModel.class));
            rebind(rv);
            TileTapTest.tap(rv, 0);
            // Tapping that tile must start no activity, even though its view was last bound to a
            // channel with a link.
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }
}
