package ads.callback

/**
 * Listener for a closed full-screen ad; IronSourceManager holds at most one.
 */
interface AdCloseListener
