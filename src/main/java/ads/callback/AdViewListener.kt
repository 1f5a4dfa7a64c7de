package ads.callback

interface AdViewListener {
    /**
     * view is null when no ad could be shown; status tells the source or, on failure, the error.
     */
    fun onAdLoaded(view: android.view.View?, status: Int)
}
