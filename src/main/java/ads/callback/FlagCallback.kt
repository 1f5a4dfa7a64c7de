/*
 * Single-method callback that reports an allow-or-deny result as one boolean.
 */
package ads.callback

interface FlagCallback {
    fun onResult(isAllow: Boolean)
}
