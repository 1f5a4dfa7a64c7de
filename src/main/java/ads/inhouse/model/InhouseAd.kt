/*
 * Holds one in-house ad entry read from the JSON list: creative URLs such as banner and
 * larger_banner, plus the target pkg, country and smid. toString labels each field with its JSON
 * key.
 */
package ads.inhouse.model

data class InhouseAd(
    val appName: String,
    val banner: String,
    val full: String,
    val largerBanner: String,
    val mrect: String,
    val nativeAd: String,
    val nativeBanner: String,
    val pkg: String,
    val exit: String,
    val country: String,
    val smid: String
) {
    override fun toString(): String =
        "Inhousead(app_name=" + appName + ", banner=" + banner + ", full=" + full + ", larger_banner=" + largerBanner +
            ", mrect=" + mrect + ", native=" + nativeAd + ", nativebanner=" + nativeBanner + ", pkg=" + pkg +
            ", exit=" + exit + ", country=" + country + ", smid=" + smid + ")"
}
