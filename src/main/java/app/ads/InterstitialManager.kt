/*
 * Wraps IronSourceManager's interstitial calls so that AdManager checks readiness, preloads and
 * shows through one object; each method passes its arguments straight through.
 */
package app.ads

import android.app.Activity
import ads.callback.InterstitialCallback
import ads.inhouse.loader.IronSourceManager

object InterstitialManager {
    fun isInterstitialReady(activity: Activity): Boolean {
        return IronSourceManager.isInterstitialAvailable(activity)
    }

    fun preloadInterstitial(activity: Activity) {
        IronSourceManager.loadInterstitial(activity)
    }

    fun showInterstitial(activity: Activity, listener: InterstitialCallback) {
        IronSourceManager.showInterstitial(activity, listener)
    }
}
