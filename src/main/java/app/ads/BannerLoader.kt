/*
 * Loads a large IronSource banner and, when that yields no view, hands the caller's listener to
 * the in-house banner loader instead.
 */
package app.ads

import android.app.Activity
import android.view.View
import ads.callback.AdViewListener
import ads.inhouse.loader.IronSourceManager
import ads.inhouse.loader.InhouseAdLoader
import com.ironsource.mediationsdk.ISBannerSize

object BannerLoader {
    fun loadLargeBanner(activity: Activity, listener: AdViewListener) {
        IronSourceManager.loadBanner(activity, ISBannerSize.LARGE,
            BannerLoadCallback(activity, listener))
    }

    private class BannerLoadCallback(
        private val activity: Activity,
        private val listener: AdViewListener
    ) : AdViewListener {
        /**
         * A null view is never forwarded; the in-house banner is tried in its place.
         */
        override fun onAdLoaded(view: View?, code: Int) {
            if (view == null) {
                InhouseAdLoader.showBanner(activity, listener)
            } else {
                listener.onAdLoaded(view, code)
            }
        }
    }
}
