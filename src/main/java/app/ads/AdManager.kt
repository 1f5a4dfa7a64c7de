/*
 * Runs the app's ads from one shared object: interstitials shown behind a short loading dialog
 * with a 15-second cooldown, banners that fall back from IronSource to in-house views, the
 * in-house feed download and an in-app review request. Fetching the feed starts the review
 * request, caches the feed text in default preferences, then preloads an interstitial whether the
 * fetch succeeded or failed. Showing an interstitial checks cooldown and readiness, posts a
 * delayed runnable that shows the ad, then stamps the time and dismisses the dialog. The fields
 * are process-wide state shared by every caller.
 */
package app.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.preference.PreferenceManager
import ads.callback.AdViewListener
import ads.callback.FlagCallback
import ads.callback.InterstitialCallback
import ads.inhouse.loader.InhouseAdLoader
import ads.inhouse.loader.IronSourceManager
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.dalvezo.greetingsshayriapps.R
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

object AdManager {
    /**
     * Set only by ReviewCompleteListener after a successful review-flow request; stays null until
     * then.
     */
    private var reviewInfo: ReviewInfo? = null
    /**
     * Replaced with a new manager on each requestReview call.
     */
    private var reviewManager: ReviewManager? = null
    /**
     * Built lazily by volleyQueue and reused for every later request.
     */
    private var requestQueue: RequestQueue? = null

    /**
     * Epoch milliseconds when the last interstitial reported its result; the starting 0 makes the
     * first cooldown check pass, because the difference is then the whole epoch time.
     */
    private var lastShownTime = 0L

    /**
     * getDimension already converts the resource to pixels for the current density; toInt
     * truncates, so 2.75 px becomes 2.
     */
    private fun dimenToPx(context: Context, dimenId: Int): Int {
        return context.resources.getDimension(dimenId).toInt()
    }

    /**
     * Inflated with no parent, so the XML root's layout params are dropped, and match-parent
     * params are set by hand to fill the container.
     */
    @SuppressLint("InflateParams")
    private fun inflateSponsoredView(context: Context): View {
        val inflater = LayoutInflater.from(context)
        val sponsoredView = inflater.inflate(R.layout.sponsored_view, null)
        val sponsoredParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        sponsoredView.layoutParams = sponsoredParams
        return sponsoredView
    }

    // At least 15 seconds must pass between full-screen ads
    private fun isAdCooldownOver(): Boolean {
        // Integer division floors to whole seconds: 14,999 ms gives 14 and fails, while 15,000 ms
        // gives 15 and passes.
        val timeDiffInSeconds = (System.currentTimeMillis() - lastShownTime) / 1000
        return timeDiffInSeconds >= 15
    }

    /**
     * Clears the container first so repeated banner calls never stack views, then pads it on all
     * sides by the border width. The container must already carry layout params, because they are
     * read and changed here.
     */
    private fun sizeContainer(container: ViewGroup, widthDimenId: Int, heightDimenId: Int) {
        container.removeAllViews()

        val context = container.context
        val borderWidth = dimenToPx(context, R.dimen.ad_border_width)
        container.setPadding(borderWidth, borderWidth, borderWidth, borderWidth)

        val params = container.layoutParams
        // Width and height each grow by the border on both sides, e.g. 320 px plus a 2 px border
        // gives 324 px, so the ad keeps its full size inside the padding.
        params.width = dimenToPx(container.context, widthDimenId) + 2 * borderWidth
        params.height = dimenToPx(container.context, heightDimenId) + 2 * borderWidth
        container.layoutParams = params
    }

    /**
     * Called when the in-house feed request ends, on success or failure, so an interstitial is
     * already loading before showInterstitialAd checks readiness.
     */
    private fun prepareInterstitial(context: Activity) {
        InterstitialManager.preloadInterstitial(context)
    }

    /**
     * Shows a full-screen loading dialog, then 400 ms later on the main thread runs
     * FullAdDelayRunnable, which shows the interstitial and later dismisses this same dialog.
     */
    private fun showLoadingThenAd(
        context: Activity,
        listener: InterstitialCallback
    ) {
        try {
            val loadingDialog = Dialog(context, R.style.DialogTheme)
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            loadingDialog.setContentView(R.layout.activity_loading)
            // If showing the dialog fails, the error is only logged and the delayed ad is still
            // posted.
            try {
                loadingDialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            logDebug("Loading Dialog Handle 1")
            Handler(Looper.getMainLooper())
                .postDelayed(
                    FullAdDelayRunnable(context, listener, loadingDialog),
                    400L
                )
        } catch (e: Exception) {
        }
    }

    /**
     * Starts the Play in-app review flow; the result arrives asynchronously in
     * ReviewCompleteListener.
     */
    fun requestReview(ctx: Context) {
        reviewManager = ReviewManagerFactory.create(ctx)
        val request = reviewManager!!.requestReviewFlow()
        request.addOnCompleteListener(ReviewCompleteListener)
    }

    internal object ReviewCompleteListener : OnCompleteListener<ReviewInfo> {
        override fun onComplete(task: Task<ReviewInfo>) {
            println("Morgan inAppReviewRequest " + task.isSuccessful)
            // reviewInfo is replaced only when task.isSuccessful is true; otherwise any earlier value
            // stays.
            if (task.isSuccessful) {
                reviewInfo = task.result
            }
        }
    }

    /**
     * Each call also restarts the review request. The feed is fetched with a GET from the
     * in_house_ads_url resource on the shared queue, and both listeners report to the callback and
     * then preload an interstitial.
     */
    fun requestInhouseAd(activity: Activity, callback: FlagCallback?) {
        requestReview(activity)

        val queue = volleyQueue(activity)

        val request = StringRequest(
            Request.Method.GET, activity.getString(R.string.in_house_ads_url),
            InhouseSuccessListener(
                activity,
                callback
            ),
            InhouseErrorListener(
                callback,
                activity
            )
        )

        queue.add(request)
    }

    private class InhouseSuccessListener(
        private val activity: Activity,
        private val callback: FlagCallback?
    ) : Response.Listener<String> {
        /**
         * The raw body overwrites any earlier feed under the key inhouse before the callback hears
         * true; apply writes to disk asynchronously.
         */
        override fun onResponse(response: String?) {
            val sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(activity)
            sharedPreferences.edit().putString("inhouse", response).apply()

            callback?.onResult(true)

            prepareInterstitial(activity)
        }
    }

    private class InhouseErrorListener(
        private val callback: FlagCallback?,
        private val activity: Activity
    ) : Response.ErrorListener {
        /**
         * The callback hears false and the stored feed is left alone, so a feed saved by an
         * earlier success stays.
         */
        override fun onErrorResponse(error: VolleyError?) {
            callback?.onResult(false)
            prepareInterstitial(activity)
            println("Morgan response error")
        }
    }

    /**
     * The ad code's one Volley queue, made on the first request, for the in-house feed and its
     * click tracking.
     */
    fun volleyQueue(context: Context): RequestQueue =
        requestQueue ?: Volley.newRequestQueue(context).also { requestQueue = it }

    /**
     * Called from MainActivity.onCreate, so the SDK is started before that activity requests ads.
     */
    fun initAdNetworks(activity: Activity) {
        IronSourceManager.initSdk(activity)
    }

    fun logDebug(message: String) {
        println("BannerAd $message")
    }

    private class FullAdForwarder(private val listener: InterstitialCallback)
        : InterstitialCallback {
        override fun onResult(isComplete: Boolean, networkType: Int) {
            listener.onResult(isComplete, networkType)
        }
    }

    /**
     * Posted by showLoadingThenAd; it keeps the activity and the dialog until the interstitial
     * reports back.
     */
    class FullAdDelayRunnable(
        private val context: Activity,
        private val listener: InterstitialCallback,
        private val loadingDialog: Dialog
    ) : Runnable {
        override fun run() {
            logDebug("Loading Dialog Handle 2 after 4sec")
            InterstitialManager.showInterstitial(context, object : InterstitialCallback {
                override fun onResult(isComplete: Boolean, networkType: Int) {
                    logDebug("Loading Dialog Handle 3 InterstitialAdsHandler onComplete")
                    // The cooldown counts from the moment the ad reports a result, whether or not
                    // it completed.
                    lastShownTime = System.currentTimeMillis()

                    listener.onResult(isComplete, networkType)

                    // The dialog is dismissed 400 ms after the caller is told, and only if it is
                    // still showing.
                    Handler(Looper.getMainLooper()).postDelayed({
                        try {
                            if (loadingDialog.isShowing) {
                                loadingDialog.dismiss()
                                logDebug("Loading Dialog Handle 3 InterstitialAdsHandler onComplete dialog.dismiss")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 400L)
                }
            })
        }
    }

    /**
     * Calls onResult(false, 0) at once when fewer than 15 seconds have passed since the last ad or
     * no interstitial is ready. Otherwise the result comes later, after the loading dialog and the
     * ad.
     */
    fun showInterstitialAd(
        activity: Activity,
        fullAdListener: InterstitialCallback
    ) {
        if (isAdCooldownOver()) {
            if (InterstitialManager.isInterstitialReady(activity)) {
                showLoadingThenAd(activity, FullAdForwarder(fullAdListener))
            } else {
                fullAdListener.onResult(false, 0)
            }
        } else {
            fullAdListener.onResult(false, 0)
        }
    }

    /**
     * The container is sized and given the sponsored placeholder before loading starts, so the
     * slot keeps its size while the banner loads; BannerViewListener later replaces the
     * placeholder.
     */
    fun showBannerAd(activity: Activity, container: ViewGroup) {
        sizeContainer(container, R.dimen.large_banner_width, R.dimen.large_banner_height)
        container.addView(inflateSponsoredView(container.context))
        loadBannerAd(activity, BannerViewListener(container))
    }

    fun loadBannerAd(activity: Activity, adViewListener: AdViewListener) {
        BannerLoader.loadLargeBanner(activity, adViewListener)
    }

    /**
     * Clears the placeholder on every result. A null view leads to a second try with an in-house
     * large banner, and if that is null too the slot turns transparent but keeps its size and
     * padding.
     */
    private class BannerViewListener(private val container: ViewGroup) :
        AdViewListener {
        override fun onAdLoaded(adView: View?, status: Int) {
            container.removeAllViews()
            if (adView != null) {
                container.addView(adView)
            } else {
                InhouseAdLoader.showLargeBanner(
                    container.context,
                    object : AdViewListener {
                        override fun onAdLoaded(adView: View?, status: Int) {
                            if (adView != null) {
                                container.addView(adView)
                            } else {
                                container.setBackgroundResource(android.R.color.transparent)
                            }
                        }
                    })
            }
        }
    }

    /**
     * Loads only the in-house large banner, with no IronSource attempt.
     */
    fun loadViewAd(ctx: Context, adViewListener: AdViewListener) {
        ViewAdLoader.load(ctx, adViewListener)
    }
}
