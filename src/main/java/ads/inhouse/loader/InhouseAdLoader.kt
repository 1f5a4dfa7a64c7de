/*
 * Chooses and displays in-house banner ads described by JSON stored in default shared preferences
 * under "inhouse", or in the bundled asset test.json when that value is absent or empty.
 * loadInhouseAds parses the list, drops ads whose package is already installed, and keeps only
 * entries matching the app's smid string and the device's network country. The show methods pick
 * one ad at random and build an ImageView that Glide fills asynchronously. Results go through an
 * ImageLoadListener wrapper to the caller's AdViewListener. Clicking an ad opens its store page
 * and posts a tracking event through Volley.
 */
package ads.inhouse.loader

import ads.callback.AdViewListener
import ads.inhouse.model.InhouseAd
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.preference.PreferenceManager
import app.ads.AdManager
import com.dalvezo.greetingsshayriapps.R
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

object InhouseAdLoader {

    // ----------------------------------------------------------------
    // PUBLIC API
    // ----------------------------------------------------------------

    /**
     * Loads the in-house banner ad asynchronously and calls [listener] when done.
     */
    fun showBanner(ctx: Context, listener: AdViewListener) {
        // Nothing is cached, so every call re-reads the preference and re-checks each package.
        // Malformed JSON or a missing key throws JSONException out of this method, because
        // loadInhouseAds does not catch it.
        val list = loadInhouseAds(ctx)
        AdManager.logDebug("Banner Ad Caller IInHouseAd 1 $list")
        if (list.isNotEmpty()) {
            // With three matching ads, an index from 0 to 2 is drawn uniformly, so each ad has a
            // one-in-three chance on each call.
            val ad = list[pickRandomIndex(list)]
            AdManager.logDebug("Banner Ad Caller IInHouseAd inhousead $ad")
            // The ad's banner URL is used here, and the listener receives status 3 whether the
            // image loads or fails.
            loadBannerImage(ctx, ad.banner, ad, LoggingImageListener(listener))
        } else {
            // No ad matched, so the listener is answered synchronously with a null view and the
            // same status 3 used on the asynchronous paths.
            listener.onAdLoaded(null, 3)
        }
    }

    /**
     * Loads the in-house large-banner ad asynchronously and calls [listener] when done.
     */
    fun showLargeBanner(ctx: Context, listener: AdViewListener) {
        val list = loadInhouseAds(ctx)
        if (list.isNotEmpty()) {
            val ad = list[pickRandomIndex(list)]
            // Works like showBanner but loads the larger_banner URL and uses a wrapper that
            // forwards without logging.
            loadBannerImage(ctx, ad.largerBanner, ad, ForwardingImageListener(listener))
        } else {
            listener.onAdLoaded(null, 3)
        }
    }

    /**
     * Only NameNotFoundException is caught, so any package the PackageManager cannot resolve
     * counts as not installed.
     */
    fun isPackageInstalled(ctx: Context, packageName: String): Boolean {
        val packageManager = ctx.packageManager
        return try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    // ----------------------------------------------------------------
    // PRIVATE HELPERS
    // ----------------------------------------------------------------

    private fun loadBannerImage(context: Context, url: String, ad: InhouseAd, listener: ImageLoadListener) {
        // If anything here throws, the exception is printed and the listener gets no view.
        try {
            val view = ImageView(context)
            view.adjustViewBounds = true
            // into() starts an asynchronous load; the ImageView reaches the caller only through
            // GlideBitmapTarget's callbacks, never as a return value of this method.
            Glide.with(context).asBitmap().load(url).into(GlideBitmapTarget(view, listener, ad))
            // A click opens the store page for ad.pkg and then sends the tracking event.
            view.setOnClickListener (InhouseClickListener(ad,context))

        } catch (e: Exception) {
            e.printStackTrace()
            // A failure while setting up the view or the load reports a null view with the same
            // status 3 used on every other path.
            listener.onImageLoaded(null, ad, 3)
        }
    }

    fun loadInhouseAds(context: Context): List<InhouseAd> {
        val inhouseAdList = ArrayList<InhouseAd>()
        // readTestJson runs eagerly as the default argument, so the asset is read even when the
        // preference exists.
        var jsonInput = PreferenceManager
            .getDefaultSharedPreferences(context)
            .getString("inhouse", readTestJson(context))

        // An empty stored value also falls back to the asset.
        if (jsonInput == null || jsonInput.isEmpty()) {
            jsonInput = readTestJson(context)
        }

        // If both the preference and the asset are unavailable, nothing is parsed and the result
        // is empty.
        if (jsonInput != null) {
            val jsonObject = JSONObject(jsonInput)
            // The root must be an object holding an "inhousead" array. A missing array, or any of
            // the string fields read below, throws JSONException to the caller.
            val inhouseData = jsonObject.getJSONArray("inhousead")
            for (i in 0 until inhouseData.length()) {
                val datajobj = inhouseData.getJSONObject(i)
                val pkg = datajobj.getString("pkg")
                // Ads for apps already installed on the device are skipped before their remaining
                // fields are read.
                if (isPackageInstalled(context, pkg)) continue

                inhouseAdList.add(
                    InhouseAd(
                        appName = datajobj.getString("app_name"),
                        banner = datajobj.getString("banner"),
                        full = datajobj.getString("full"),
                        largerBanner = datajobj.getString("larger_banner"),
                        mrect = datajobj.getString("mrect"),
                        nativeAd = datajobj.getString("native"),
                        nativeBanner = datajobj.getString("nativebanner"),
                        pkg = datajobj.getString("pkg"),
                        exit = datajobj.getString("exit"),
                        country = datajobj.getString("country"),
                        smid = datajobj.getString("smid")
                    )
                )
            }
        }

        // Both comparisons ignore case, so an entry with country "IN" matches a network ISO of
        // "in". getCountryCode is queried once per ad.
        val filtered = ArrayList<InhouseAd>()
        for (ad in inhouseAdList) {
            if (ad.smid.equals(context.getString(R.string.smid), ignoreCase = true) &&
                ad.country.equals(getCountryCode(context), ignoreCase = true)
            ) {
                filtered.add(ad)
            }
        }
        return filtered
    }

    /**
     * Sizes the buffer from available(), fills it with a single read(), and decodes it as UTF-8.
     * An IOException is printed and yields null.
     */
    private fun readTestJson(context: Context): String? {
        return try {
            val input: InputStream = context.assets.open("test.json")
            val size = input.available()
            val buffer = ByteArray(size)
            input.read(buffer)
            input.close()
            String(buffer, charset("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            null
        }
    }

    private fun pickRandomIndex(list: List<InhouseAd>): Int {
        // random() throws on an empty range, so both callers check isNotEmpty before calling it.
        return list.indices.random()
    }

    /**
     * Uses the network country ISO from TelephonyManager and returns "in" when that value is
     * empty.
     */
    private fun getCountryCode(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCode = tm.networkCountryIso
        return if (countryCode.isEmpty()) "in" else countryCode
    }

    // ----------------------------------------------------------------
    // BITMAP LOADER
    // ----------------------------------------------------------------

    class GlideBitmapTarget(
        private val view: ImageView,
        private val listener: ImageLoadListener,
        private val ad: InhouseAd
    ) : CustomTarget<Bitmap>() {
        /**
         * Every outcome of this target reports status 3; only a successful load passes the view
         * itself.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            view.setImageBitmap(resource)
            listener.onImageLoaded(view, ad, 3)
            println("Nikhil onResourceReady ")

        }
        /**
         * An image that fails to load reports a null view with the same status 3.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            listener.onImageLoaded(null, ad, 3)
        }
        /**
         * A request that Glide clears also reports a null view. After a success, the listener can
         * therefore hear twice from the same load.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            listener.onImageLoaded(null, ad, 3)
            println("Nikhil onLoadFailed ")
        }
    }

    class InhouseClickListener(private val ad: InhouseAd, private val context: Context) :
        View.OnClickListener {
        override fun onClick(v: View) {
            try {
                val marketIntent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + ad.pkg))
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Assigning flags replaces the set built by addFlags, leaving only
                // FLAG_ACTIVITY_NEW_TASK. That flag lets a non-activity context start the
                // activity.
                marketIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(marketIntent)
                // Tracking is sent only after startActivity returns without throwing.
                sendTrackingEvent(context, ad)
            } catch (ex: Exception) {
                Toast.makeText(context, ex.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Used by showBanner; it forwards to the caller first and then logs the status.
     */
    private class LoggingImageListener(private val listener: AdViewListener) : ImageLoadListener {
        override fun onImageLoaded(view: ImageView?, ad: InhouseAd, status: Int) {
            listener.onAdLoaded(view, status)
            AdManager.logDebug("Banner Ad Caller IInHouseAd onLoaded $status")

        }
    }

    /**
     * Used by showLargeBanner; it passes the view and status straight through.
     */
    private class ForwardingImageListener(private val listener: AdViewListener) :
        ImageLoadListener {
        override fun onImageLoaded(view: ImageView?, ad: InhouseAd, status: Int) {
            listener.onAdLoaded(view, status)
        }
    }

    // ----------------------------------------------------------------
    // CLICK TRACKING
    // ----------------------------------------------------------------

    private fun sendTrackingEvent(context: Context, ad: InhouseAd) {
        try {
            // The POST goes through the ad code's one queue; it is asynchronous and its outcome is
            // only logged.
            val requestQueue: RequestQueue = AdManager.volleyQueue(context)
            // The body carries this app's package as frompkg, the clicked ad's package as topkg,
            // and the formatted current date.
            val parameters = JSONObject()
            parameters.put("frompkg", context.packageName)
            parameters.put("topkg", ad.pkg)
            parameters.put("date", getCurrentDate())
            // The same tracking_url resource is passed as requestUrl and as the URL the POST is
            // sent to.
            val jsonRequest = InhouseRequest(
                parameters.toString(), context.getString(R.string.tracking_url),
                Request.Method.POST,
                context.getString(R.string.tracking_url),
                LogResponseListener,
                LogErrorListener
            )
            requestQueue.add(jsonRequest)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Formats the current day as dd-MM-yyyy using the device's default locale, so the digits
     * follow that locale's formatting.
     */
    private fun getCurrentDate(): String {
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        return sdf.format(Calendar.getInstance().time)
    }

    // ----------------------------------------------------------------
    // INNER TYPES
    // ----------------------------------------------------------------

    interface ImageLoadListener {
        /**
         * Implemented by the two listener wrappers and called from GlideBitmapTarget and
         * loadBannerImage. view is null whenever no image is available.
         */
        fun onImageLoaded(view: ImageView?, ad: InhouseAd, status: Int)
    }

    // ----------------------------------------------------------------
    // VOLLEY HELPERS
    // ----------------------------------------------------------------

  private  class InhouseRequest(
        private val body: String,
        private val requestUrl: String,
        method: Int,
        url: String,
        listener: Response.Listener<String>,
        errorListener: Response.ErrorListener
    ) : StringRequest(method, url, listener, errorListener) {

        /**
         * Kotlin's String(ByteArray) decodes the body as UTF-8 regardless of response headers;
         * Volley's cache headers are kept.
         */
        override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
            return Response.success(
                String(response.data),
                HttpHeaderParser.parseCacheHeaders(response)
            )
        }

        /**
         * Sends the stored JSON string as the UTF-8 POST body, in place of StringRequest's
         * form-parameter body.
         */
        override fun getBody(): ByteArray = body.toByteArray(Charset.forName("utf-8"))

        override fun getBodyContentType(): String = "application/json; charset=utf-8"
    }

    /**
     * Responses and errors are only logged; nothing retries or reports back to the click.
     */
    private object LogResponseListener : Response.Listener<String> {
        override fun onResponse(response: String) {
            println("Nikhil response $response")
            Log.i("VOLLEY", response)
        }
    }

    private object LogErrorListener : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            println("Nikhil error ${error.message}")
            Log.e("VOLLEY", error.toString())
        }
    }
}
