package core.ui.base;

import android.app.Activity;
import android.content.Intent;

import app.ads.AdManager;

/**
 * Opens the app's screens.
 */
public final class ActivityLauncher {
    /**
     * The BaseActivity in front, set when it resumes.
     */
    static Activity front;

    private ActivityLauncher() {
    }

    /**
     * Opens the screen from the activity in front.
     */
    public static void launch(Intent intent) {
        front.startActivity(intent);
    }

    /**
     * Shows an interstitial when one is due, then opens the screen whatever the ad's answer.
     */
    public static void open(Activity activity, Intent intent) {
        AdManager.INSTANCE.showInterstitialAd(activity, (shown, networkType) -> activity.startActivity(intent));
    }
}
