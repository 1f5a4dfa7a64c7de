/*
 * Serves view ads from the in-house large banner only; load simply forwards to loadInternal, which
 * calls InhouseAdLoader.
 */
package app.ads

import android.content.Context
import ads.callback.AdViewListener
import ads.inhouse.loader.InhouseAdLoader

object ViewAdLoader {

    fun load(ctx: Context, adViewListener: AdViewListener) {
        loadInternal(ctx, adViewListener)
    }

    private fun loadInternal(ctx: Context, adViewListener: AdViewListener) {
        InhouseAdLoader.showLargeBanner(ctx, adViewListener)
    }
}
