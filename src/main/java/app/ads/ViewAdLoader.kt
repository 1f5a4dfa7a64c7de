package app.ads

import android.content.Context
import ads.callback.AdViewListener

object ViewAdLoader {

    fun load(ctx: Context, adViewListener: AdViewListener) {
        loadInternal(ctx, adViewListener)
    }

    private fun loadInternal(ctx: Context, adViewListener: AdViewListener) {
    }
}
