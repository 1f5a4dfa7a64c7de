/*
 * Callback that receives an interstitial's success flag plus an integer network-type code.
 */
package ads.callback

interface InterstitialCallback {
    fun onResult(isSuccess: Boolean, networkType: Int)
}
