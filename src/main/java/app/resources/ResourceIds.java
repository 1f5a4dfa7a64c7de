/*
 * Holds a single int constant, resourceId, as a compile-time value.
 */
package app.resources;

public final class ResourceIds {
    public static final int resourceId = 2131165428;
}
