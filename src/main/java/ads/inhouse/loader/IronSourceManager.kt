/*
 * Wraps the IronSource mediation SDK for one interstitial and one banner at a time, keeping their
 * state in this singleton. initSdk passes the app key from string resources to IronSource.init.
 * loadInterstitial registers a listener and requests an ad only when none is ready.
 * showInterstitial holds the caller's callback until the SDK's close or show-failed event answers
 * it, then starts the next load. loadBanner destroys any previous layout, creates a new one, and
 * reports through IronSourceBannerListener, using bannerLoading to ignore calls while a load is in
 * flight.
 */
package ads.inhouse.loader

import ads.callback.AdCloseListener
import ads.callback.AdViewListener
import ads.callback.InterstitialCallback
import android.app.Activity
import app.ads.AdManager
import com.dalvezo.greetingsshayriapps.R
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.ironsource.mediationsdk.sdk.InterstitialListener

object IronSourceManager {

    private var adCloseListener: AdCloseListener? = null
    /**
     * Pending show callback, shared with IronSourceInterstitialListener, which answers it and
     * clears it.
     */
    private var interstitialCallback: InterstitialCallback? = null
    private var bannerLayout: IronSourceBannerLayout? = null
    /**
     * True from a loadBanner request that did not throw until the banner listener reports loaded
     * or failed. While it is true, loadBanner does nothing and never calls the caller's listener.
     */
    var bannerLoading = false

    val bannerLayoutInstance: IronSourceBannerLayout? get() = bannerLayout

    // ----------------------------------------------------------------
    // INITIALISATION
    // ----------------------------------------------------------------

    fun initSdk(activity: Activity) {
        IronSource.init(activity, activity.getString(R.string.ironSource_Key))
    }

    // ----------------------------------------------------------------
    // INTERSTITIAL
    // ----------------------------------------------------------------

    fun isInterstitialAvailable(activity: Activity): Boolean {
        // The readiness check runs after the load request, so this both queries the SDK and primes
        // it.
        loadInterstitial(activity)
        return IronSource.isInterstitialReady()
    }

    fun loadInterstitial(activity: Activity) {
        if (IronSource.isInterstitialReady()) {
            println("Rohit Mopub mInterstitialAd already loaded")
        } else {
            println("Rohit Mopub mInterstitialAd requesting")
            // Each request registers a new listener bound to this activity, replacing the one the
            // SDK held before.
            IronSource.setInterstitialListener(IronSourceInterstitialListener(activity))
            IronSource.loadInterstitial()
        }
    }

    fun showInterstitial(activity: Activity, callback: InterstitialCallback?) {
        // Held until onInterstitialAdClosed or onInterstitialAdShowFailed; a later call replaces a
        // callback still waiting.
        interstitialCallback = callback
        // When no ad is ready, the callback is answered synchronously with (false, 0) and cleared.
        // When one is ready, the listener answers later: (true, 2) on close or (false, 0) on a
        // show failure.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial()
        } else {
            interstitialCallback!!.onResult(false, 0)
            interstitialCallback = null
        }
        // A load is requested after every show attempt; it does nothing while an ad is still
        // ready.
        loadInterstitial(activity)
    }

    // ----------------------------------------------------------------
    // BANNER
    // ----------------------------------------------------------------

    fun loadBanner(activity: Activity, adSize: ISBannerSize, listener: AdViewListener) {
        if (!bannerLoading) {
            try {
                AdManager.logDebug("Banner ironsource banner 1 ")
                // Only one layout is kept, so the previous one is destroyed before a new one
                // replaces it.
                if (bannerLayout != null) IronSource.destroyBanner(bannerLayout)
                bannerLayout = IronSource.createBanner(activity, adSize)
                bannerLayout!!.bannerListener = IronSourceBannerListener(listener)
                IronSource.loadBanner(bannerLayout)
                // Set only after loadBanner returns without throwing; the listener callbacks reset
                // it.
                bannerLoading = true
                AdManager.logDebug("Banner ironsource banner load banner called ")
            } catch (e: Exception) {
                // An exception during setup reports a null view with status 0 and leaves the next
                // call free to retry.
                listener.onAdLoaded(null, 0)
                bannerLoading = false
                AdManager.logDebug("Banner ironsource Exception "+e.localizedMessage)

            }
        }
    }

    // ----------------------------------------------------------------
    // LISTENERS & CALLBACKS
    // ----------------------------------------------------------------

     class IronSourceInterstitialListener(private val activity: Activity) : InterstitialListener {

        override fun onInterstitialAdReady() {
            println("IronSource onInterstitialAdReady show now ")
        }

        override fun onInterstitialAdLoadFailed(e: IronSourceError?) {
            println("IronSource onInterstitialAdLoadFailed "+e!!.errorMessage)
        }

        override fun onInterstitialAdOpened() {}

        override fun onInterstitialAdShowSucceeded() {}

        /**
         * Answers the pending show callback that no close will answer.
         */
        override fun onInterstitialAdShowFailed(e: IronSourceError?) {
            interstitialCallback?.onResult(false, 0)
            interstitialCallback = null
        }

        override fun onInterstitialAdClicked() {}

        /**
         * Answers a pending show with (true, 2), clears adCloseListener, and immediately requests
         * the next interstitial with the activity captured when this listener was registered.
         */
        override fun onInterstitialAdClosed() {
            println("Rohit Mopub mInterstitialAd OnAdClosed")
            if (interstitialCallback != null) {
                interstitialCallback!!.onResult(true, 2)
                interstitialCallback = null
            }
            adCloseListener = null
            loadInterstitial(activity)
        }
    }

    class IronSourceBannerListener(private val listener: AdViewListener) : BannerListener {

        override fun onBannerAdLoaded() {
            // bannerLoading is still true while the caller's listener runs, so a loadBanner call
            // made from inside that callback is ignored.
            listener.onAdLoaded(bannerLayoutInstance, 1)
            bannerLoading = false
            AdManager.logDebug("Banner ironsource onBannerAdLoaded ")

        }

        override fun onBannerAdLoadFailed(e: IronSourceError?) {
            // The SDK's error code becomes the status passed to the listener.
            listener.onAdLoaded(null, e!!.errorCode)
            bannerLoading = false
            AdManager.logDebug("Banner ironsource onBannerAdLoadFailed ")

        }

        override fun onBannerAdClicked() {}

        override fun onBannerAdScreenPresented() {}

        override fun onBannerAdScreenDismissed() {}

        override fun onBannerAdLeftApplication() {}
    }
}
