/*
 * Robolectric tests for the home category list. A fetched list of two categories fills the
 * RecyclerView, and a tap on a row starts BgScreen with that category's extras. A failed fetch
 * shows a toast and stops the spinner. Pull-to-refresh fetches again only when the list is empty.
 * Each test builds HomeActivity through openHome, and the server is started before every test, so
 * stopping it in one test does not carry into the next.
 */
package com.dalvezo.greetingsshayriapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvezo.greetingsshayriapps.activity.BgScreen;
import com.dalvezo.greetingsshayriapps.activity.HomeActivity;
import com.dalvezo.greetingsshayriapps.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by openHome; each test calls it before touching list or swipe.
     */
    private HomeActivity home;
    private RecyclerView list;
    private SwipeRefreshLayout swipe;

    @Before
    public void startServer() throws Exception {
        // Runs before every test; failedFetchShowsErrorToastAndStopsSpinner stops the server and
        // restarts it in a finally block.
        ContentServer.start();
    }

    private void openHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Advances the main looper by one simulated second so work posted during setup runs before
        // the views are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list = home.findViewById(R.id.my_recycler_view);
        swipe = home.findViewById(R.id.swiperefresh);
    }

    /**
     * SwipeRefreshLayout exposes no getter for its listener, so the private mListener field is
     * read by reflection to trigger a refresh without a drag. It needs swipe to be set, so
     * openHome must run first.
     */
    private SwipeRefreshLayout.OnRefreshListener pull() throws Exception {
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) refresh.get(swipe);
    }

    @Test
    public void homeListsCategoriesAndTapOpensBgScreen() throws Exception {
        openHome();
        // The served data holds two categories, so the list settles at two rows and the spinner is
        // off.
        assertTrue(Wait.until(() -> list.getChildCount() == 2));
        assertFalse(swipe.isRefreshing());
        View first = list.getChildAt(0);
        assertEquals("Love", ((TextView) first.findViewById(R.id.text_data)).getText().toString());
        first.performClick();

        // The first row, "Love", starts BgScreen with "love" under "catagory", two wallpaper URLs,
        // and a text list whose second entry is checked.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BgScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("love", next.getStringExtra("catagory"));
        assertEquals(2, next.getStringArrayListExtra("wallpaper").size());
        assertEquals("Every moment with you is a gift", next.getStringArrayListExtra("test").get(1));
    }

    @Test
    public void failedFetchShowsErrorToastAndStopsSpinner() throws Exception {
        // Stopped so the first fetch fails. The finally restores it even when an assertion fails,
        // so the refresh step below and later tests see a running server.
        ContentServer.stop();
        try {
            openHome();
            assertTrue(Wait.until(() -> ShadowToast.getTextOfLatestToast() != null));
            assertFalse(swipe.isRefreshing());
            assertEquals(0, list.getChildCount());
        } finally {
            ContentServer.start();
        }
        // Once the server answers again, a pull fetches the list.
        swipe.setRefreshing(true);
        pull().onRefresh();
        assertTrue(Wait.until(() -> list.getChildCount() == 2 && !swipe.isRefreshing()));
    }

    @Test
    public void pullToRefreshRefetchesOnlyAnEmptyList() throws Exception {
        openHome();
        assertTrue(Wait.until(() -> list.getChildCount() == 2));
        SwipeRefreshLayout.OnRefreshListener pull = pull();

        // Keeps the current adapter to show that a pull on a full list neither replaces it nor
        // leaves the spinner running.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        pull.onRefresh();
        // Sleeps and then idles so any background fetch would have had time to post back before
        // the adapter is compared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, list.getAdapter());
        assertFalse(swipe.isRefreshing());

        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        // Emptying the list through the fragment makes the next pull fetch. The spinner shows at
        // once, and then two rows come back.
        fragment.showItems(new ArrayList<>());
        pull.onRefresh();
        assertTrue(swipe.isRefreshing());
        assertTrue(Wait.until(() -> list.getChildCount() == 2 && !swipe.isRefreshing()));
    }
}
