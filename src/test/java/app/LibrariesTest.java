/*
 * Tests the full-screen ad adapter and the lookup-table builder under Robolectric. A Host object
 * receives every adapter callback and records each one as a short string. run drains the main
 * looper, then hands back and clears those strings, so each assertion sees only the events caused
 * since the previous run. The ad tests check the order of signals, loads and shows for
 * interstitial and rewarded ads, and that failures reach the host. The table test checks that the
 * 256-entry table follows the given knots and rejects too few points or a null array.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import app.ads.adapter.sdk.common.AdapterError;
import app.ads.adapter.sdk.common.AdsErrorHandler;
import app.ads.adapter.sdk.common.RewardedListener;
import app.ads.adapter.sdk.common.SignalGenerationListener;
import app.ads.adapter.sdk.common.model.AdUnitInfo;
import app.ads.fullscreen.FullScreenAdProvider;
import app.ads.fullscreen.loader.BaseAdLoader;
import app.ads.fullscreen.loader.InterstitialAdLoader;
import app.ui.interpolator.BezierLutBuilder;
import app.ui.interpolator.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Host host = new Host();
    /**
     * The adapter is built with the host, and each call also passes the host as listener, so every
     * callback lands in one event list.
     */
    private final FullScreenAdProvider adapter = new FullScreenAdProvider(host);

    /**
     * The host ad SDK's side: it records what the adapter tells it.
     */
    static class Host implements AdsErrorHandler, RewardedListener, SignalGenerationListener {
        final List<String> events = new ArrayList<>();
        /**
         * Holds the loader from the latest onAdLoaded, which the test then shows.
         */
        BaseAdLoader<?> loaded;

        @Override public void handleError(AdapterError error) { events.add("error " + error.getCode()); }
        @Override public void onSignalGenerated(String queryId, String signal) { events.add("signal " + queryId); }
        @Override public void onSignalFailed(String queryId, String error) { events.add("no signal " + queryId + ": " + error); }
        @Override public void onAdLoaded(BaseAdLoader<?> ad) { loaded = ad; events.add("loaded"); }
        @Override public void onAdFailedToLoad(int code, String message) { events.add("load failed " + code); }
        @Override public void onAdOpened() { events.add("opened"); }
        @Override public void onAdClosed() { events.add("closed"); }
        @Override public void onAdFailedToShow(int code, String message) { events.add("show failed"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onUserEarnedReward(String type, int amount) { events.add("reward " + amount + " " + type); }
    }

    private List<String> run() {
        // Idling the main looper first runs the posted callbacks, so asynchronous events are in
        // the list before it is copied.
        shadowOf(Looper.getMainLooper()).idle();
        // The list is copied, then cleared, so each run returns only the events since the last
        // one.
        List<String> events = new ArrayList<>(host.events);
        host.events.clear();
        return events;
    }

    @Test
    public void interstitialAndRewardedLoadWithTheirSignalsAndShow() {
        adapter.generateSignals(context, new String[]{"inter"}, new String[]{"reward"}, host);
        // Signals come back in the order of the ids given: the interstitial first, then the
        // rewarded one.
        assertEquals(Arrays.asList("signal inter", "signal reward"), run());

        adapter.loadInterstitialAd(context, new AdUnitInfo("unit-1", "inter", "ad-1"), host);
        assertEquals(Arrays.asList("loaded"), run());
        host.loaded.show(activity);
        assertEquals(Arrays.asList("opened", "closed"), run());

        adapter.loadRewardedAd(context, new AdUnitInfo("unit-2", "reward", "ad-2"), host);
        assertEquals(Arrays.asList("loaded"), run());
        host.loaded.show(activity);
        // The rewarded show adds the reward, amount 1 of type "reward", between opened and closed.
        assertEquals(Arrays.asList("opened", "reward 1 reward", "closed"), run());
    }

    @Test
    public void failuresReachTheHost() {
        // A null context fails signal generation through the listener with a message, instead of
        // throwing.
        adapter.generateSignals(null, new String[]{"inter"}, new String[0], host);
        assertEquals(Arrays.asList("no signal inter: Context is null"), run());
        // In this test no signal was generated for "inter", and the same load that succeeds in the
        // first test fails here with code 1.
        adapter.loadInterstitialAd(context, new AdUnitInfo("unit-1", "inter", "ad-1"), host);
        assertEquals(Arrays.asList("load failed 1"), run());

        // A loader built directly, with null as its second argument and never loaded, reports
        // AD_NOT_LOADED through the error handler when shown, and no show callback follows.
        new InterstitialAdLoader(context, null, new AdUnitInfo("unit-1", "inter", "ad-1"), host, host).show(activity);
        assertEquals(Arrays.asList("error " + AdapterError.AD_NOT_LOADED), run());
    }

    @Test
    public void lookupTableFollowsTheKnots() {
        // Two knots on the diagonal give a straight line, so each entry is within 1 of its own
        // index.
        int[] line = BezierLutBuilder.buildLookupTable(new Point[]{new Point(0, 0), new Point(255, 255)});
        assertEquals(256, line.length);
        for (int i = 0; i < 256; i++) {
            assertEquals(i, line[i], 1);
        }
        // With a middle knot, the curve passes within 2 of (128, 180) and keeps the exact end
        // values 0 and 255.
        int[] curve = BezierLutBuilder.buildLookupTable(new Point[]{new Point(0, 0), new Point(128, 180), new Point(255, 255)});
        assertEquals(0, curve[0]);
        assertEquals(180, curve[128], 2);
        // Between the knots: the smooth spline's control points are (42.75, 68.75) and (170.5, 222.5).
        assertEquals(94, curve[64], 1);
        assertEquals(226, curve[192], 1);
        assertEquals(255, curve[255]);
        // Entries never decrease from one index to the next, across the whole table.
        for (int i = 1; i < 256; i++) {
            assertTrue(curve[i] >= curve[i - 1]);
        }
        // A single knot is too few and throws IllegalArgumentException; a null array throws
        // NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> BezierLutBuilder.buildLookupTable(new Point[]{new Point(0, 0)}));
        assertThrows(NullPointerException.class, () -> BezierLutBuilder.buildLookupTable(null));
    }
}
