package app.ui.interpolator;

/**
 * A knot or control point of the curve, in 0..255 on both axes.
 */
public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
