/*
 * Tests the app's ad paths under Robolectric, with ContentServer started before each test. The
 * paths are the banner's fallback from IronSource to an in-house ad to an empty slot, the
 * interstitial shown before a screen opens and its cooldown, storing and filtering the in-house ad
 * feed, the main menu's view ad with its click tracking, and keeping a review result. Tests steer
 * the ads through IronSource.setAdsAvailable, which is reset to false after each test, and through
 * the "inhouse" preference that holds the feed. Time moves either by Wait.until or by advancing
 * the main looper's clock.
 */
package com.dalvezo.greetingsshayriapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.preference.PreferenceManager;

import ads.inhouse.loader.InhouseAdLoader;
import ads.inhouse.loader.IronSourceManager;
import app.ads.AdManager;
import app.ads.InterstitialManager;

import com.dalvezo.greetingsshayriapps.activity.HomeActivity;
import com.dalvezo.greetingsshayriapps.activity.MyDesignActivity;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * A feed whose ad list is empty, stored to make the in-house path find nothing.
     */
    private static final String NO_ADS = "{\"inhousead\": []}";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        ContentServer.start();
    }

    @After
    public void noAds() {
        IronSource.setAdsAvailable(false);
    }

    private void storeFeed(String body) {
        // commit writes synchronously, so the next activity built reads the new feed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("inhouse", body).commit();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due; timers such as
        // the interstitial cooldown are stepped through this way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The highest click count the app logged from the tracking answers for the package; 0 for none.
     */
    private static int clicksLogged(String toPackage) {
        // Matches a whole log message of the form {"topkg": package, "clicks": n}; the package is
        // quoted so its dots match literally.
        Pattern answer = Pattern.compile("\\{\"topkg\": \"" + Pattern.quote(toPackage) + "\", \"clicks\": (\\d+)}");
        int clicks = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VOLLEY")) {
            Matcher matcher = answer.matcher(item.msg);
            if (matcher.matches()) {
                // Taking the maximum gives the highest count logged, whatever the order of the log
                // lines.
                clicks = Math.max(clicks, Integer.parseInt(matcher.group(1)));
            }
        }
        return clicks;
    }

    @Test
    public void bannerFallsBackFromIronSourceToInHouseToEmpty() throws Exception {
        IronSource.setAdsAvailable(true);
        LinearLayout slot = Robolectric.buildActivity(MyDesignActivity.class).setup().get().findViewById(R.id.adView);
        assertTrue(Wait.until(() -> slot.getChildAt(0) instanceof IronSourceBannerLayout));
        float density = app.getResources().getDisplayMetrics().density;
        // The expected width is 320 times the density plus twice the truncated density; at density
        // 2 that is 640 + 4 = 644 pixels.
        assertEquals((int) (320 * density) + 2 * (int) density, slot.getLayoutParams().width);

        IronSource.setAdsAvailable(false);
        LinearLayout inHouse = Robolectric.buildActivity(MyDesignActivity.class).setup().get().findViewById(R.id.adView);
        // With IronSource unavailable, the slot's first child becomes an ImageView, the in-house
        // banner.
        assertTrue(Wait.until(() -> inHouse.getChildAt(0) instanceof ImageView));

        // No in-house ad, or one whose images fail to load: the slot ends empty and clear.
        String served = new String(Files.readAllBytes(Paths.get("stubs/java/stubserver/data/inhouse.json")));
        for (String feed : new String[]{NO_ADS, served.replace("/images/ad_", "/images/missing_")}) {
            storeFeed(feed);
            LinearLayout empty = Robolectric.buildActivity(MyDesignActivity.class).setup().get().findViewById(R.id.adView);
            assertTrue(Wait.until(() -> empty.getChildCount() == 0 && empty.getBackground() instanceof ColorDrawable));
            // Clear here means a ColorDrawable background whose alpha is 0.
            assertEquals(0, ((ColorDrawable) empty.getBackground()).getAlpha());
        }
    }

    @Test
    public void interstitialShowsBeforeTheScreenThenCooldownAnswersAtOnce() {
        // The clock is advanced 16 seconds before any ad is shown, which is more than the
        // 15-second cooldown checked below.
        idle(16000);
        IronSource.setAdsAvailable(true);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Preloading and then running the looper once lets the ad be ready before the start button
        // is pressed.
        InterstitialManager.INSTANCE.preloadInterstitial(menu);
        idle(0);

        menu.findViewById(R.id.start).performClick();
        // The click shows this dialog at once; it must be gone 400 ms after the next screen opens.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Intent next = null;
        // The screen opens when the ad has closed, in the same step as the cooldown starts.
        for (int millis = 0; millis < 1000 && next == null; millis++) {
            idle(1);
            next = shadowOf(menu).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        long shownAt = SystemClock.uptimeMillis();
        idle(400);
        assertFalse(loading.isShowing());

        List<Integer> answers = new ArrayList<>();
        // Moves to 14999 ms after the screen opened, still inside the cooldown, so the call
        // answers synchronously and no new dialog appears.
        idle(shownAt + 14999 - SystemClock.uptimeMillis());
        AdManager.INSTANCE.showInterstitialAd(menu, (shown, type) -> answers.add(type));
        assertEquals(1, answers.size());
        assertSame(loading, ShadowDialog.getLatestDialog());
        // One more millisecond reaches 15000 ms; the cooldown is over, so the next call shows a
        // dialog and has not answered yet.
        idle(1);
        AdManager.INSTANCE.showInterstitialAd(menu, (shown, type) -> answers.add(type));
        assertEquals(1, answers.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A ready interstitial that then fails to show answers its caller once, with no ad shown.
        idle(1000);
        List<Boolean> shown = new ArrayList<>();
        IronSourceManager.INSTANCE.showInterstitial(menu, (done, type) -> shown.add(done));
        // Calls the show-failed callback directly with error 520, after showInterstitial has
        // registered the caller.
        new IronSourceManager.IronSourceInterstitialListener(menu).onInterstitialAdShowFailed(new IronSourceError(520, "Show failed"));
        idle(0);
        // Exactly one answer, false: the caller is answered once and told that no ad was shown.
        assertEquals(List.of(false), shown);
    }

    @Test
    public void splashStoresFeedAndLoaderKeepsThisAppsCountrysUninstalledAds() throws Exception {
        // Before the splash has stored a feed, the loader's first ad is Daily Quotes.
        assertEquals("Daily Quotes", InhouseAdLoader.INSTANCE.loadInhouseAds(app).get(0).getAppName());

        Robolectric.buildActivity(SplashActivityRelease.class).setup();
        String served = new String(Files.readAllBytes(Paths.get("stubs/java/stubserver/data/inhouse.json")));
        // The splash fetches the feed and stores it under "inhouse" exactly as served.
        assertTrue(Wait.until(() -> served.equals(PreferenceManager.getDefaultSharedPreferences(app).getString("inhouse", null))));
        // Of the stored feed, the loader keeps one ad, Morning Wishes.
        assertEquals(1, InhouseAdLoader.INSTANCE.loadInhouseAds(app).size());
        assertEquals("Morning Wishes", InhouseAdLoader.INSTANCE.loadInhouseAds(app).get(0).getAppName());

        // A network country of "us" drops the ad and "IN" brings it back, so the loader filters by
        // the network country ISO.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("us");
        assertTrue(InhouseAdLoader.INSTANCE.loadInhouseAds(app).isEmpty());
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("IN");
        assertEquals(1, InhouseAdLoader.INSTANCE.loadInhouseAds(app).size());

        // Once a package with this name is installed, the list is empty again.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.sample.morningwishes";
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertTrue(InhouseAdLoader.INSTANCE.loadInhouseAds(app).isEmpty());
    }

    @Test
    public void mainMenuViewAdOpensStorePageOrDummyShows() throws Exception {
        Activity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout viewAd = menu.findViewById(R.id.fl_adplaceholder);
        // The fetched view ad arrives as the placeholder's single child, and the dummy view stays
        // gone.
        assertTrue(Wait.until(() -> viewAd.getChildCount() == 1));
        assertEquals(View.GONE, menu.findViewById(R.id.dummy).getVisibility());
        viewAd.getChildAt(0).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.sample.dailyquotes", store.getDataString());
        // The click reaches the server stand-in, whose answer the app logs; a second click counts up.
        assertTrue(Wait.until(() -> clicksLogged("com.sample.dailyquotes") > 0));
        // Each further click must raise the logged count by exactly one.
        int clicks = clicksLogged("com.sample.dailyquotes");
        viewAd.getChildAt(0).performClick();
        assertTrue(Wait.until(() -> clicksLogged("com.sample.dailyquotes") == clicks + 1));

        storeFeed(NO_ADS);
        // With an empty feed, the dummy view is visible right after setup, with no wait.
        Activity noAd = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, noAd.findViewById(R.id.dummy).getVisibility());
    }

    @Test
    public void reviewInfoIsKeptOnlyOnSuccess() throws Exception {
        AdManager.INSTANCE.requestReview(app);
        // reviewInfo is a private static field, so reflection reads it with null as the instance.
        Field kept = AdManager.class.getDeclaredField("reviewInfo");
        kept.setAccessible(true);
        ReviewInfo info = new FakeReviewManager(app).requestReviewFlow().getResult();
        // A successful task stores its ReviewInfo; a failed task afterwards leaves the stored
        // value as it was.
        AdManager.ReviewCompleteListener.INSTANCE.onComplete(Tasks.forResult(info));
        assertSame(info, kept.get(null));
        AdManager.ReviewCompleteListener.INSTANCE.onComplete(Tasks.forException(new Exception("no store")));
        assertSame(info, kept.get(null));
    }
}
