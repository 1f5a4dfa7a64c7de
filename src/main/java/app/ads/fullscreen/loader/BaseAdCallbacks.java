package app.ads.fullscreen.loader;

/**
 * Base of the SDK callback holders, one per loader.
 */
public abstract class BaseAdCallbacks {
}
