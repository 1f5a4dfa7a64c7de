/*
 * Robolectric test of the launcher screen, whose activity is found through the package's launch
 * intent. Nothing may start by 4 s, and by 5.5 s MainActivity has started, the splash is finishing
 * and the menu shows its five buttons. A second splash that is backed out of and destroyed before
 * the delay ends must leave no pending start.
 */
package com.dalvezo.greetingsshayriapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensMainMenuAfterFiveSeconds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launch intent, so the test follows whichever
        // activity is declared as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // 4000 ms followed by 1500 ms brackets the five-second delay: nothing has started at 4 s,
        // and an activity has started by 5.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Activity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int id : new int[]{R.id.start, R.id.my_creation, R.id.share, R.id.privacy_policy, R.id.rate}) {
            assertNotNull(menu.findViewById(id));
        }

        // Back before the five seconds end: the countdown dies with the splash.
        ActivityController<? extends Activity> left = Robolectric.buildActivity(launcher, launch).setup();
        left.get().onBackPressed();
        // The full pause, stop and destroy sequence runs so the countdown is cancelled the way a
        // real exit would cancel it.
        left.pause().stop().destroy();
        // 6000 ms is past the delay, so a start would show up here if the countdown outlived the
        // destroyed splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
