package app.ui.interpolator;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.view.animation.PathInterpolator;

import java.util.Objects;

/**
 * Builds a 256-entry table of values in 0..255 from knots by joining them with quadratic Bezier
 * segments.
 */
public final class BezierLutBuilder {

    /**
     * Returns one control point per segment (knots.length - 1). With two knots the point lies one
     * third of the way, so (0,0),(255,255) gives (85,85).
     */
    private static Point[] computeControlPoints(Point[] knots) {

        final int n = knots.length - 1;
        float[] rhs;

        final Point[] controlPoints = new Point[n];

        if (n == 1) {
            controlPoints[0] = new Point((2 * knots[0].x + knots[1].x) / 3,
                    (2 * knots[0].y + knots[1].y) / 3);

        } else {
            // Get first control points.
            // RHS vector
            rhs = new float[n];

            // Set RHS values.
            for (int i = 1; i < n - 1; i++) {
                // Interior rows of the system: 4*P[i] + 2*P[i+1].
                rhs[i] = 4 * knots[i].x + 2 * knots[i + 1].x;
            }
            rhs[0] = knots[0].x + 2 * knots[1].x;
            // The last row is halved to match the 3.5 diagonal used in solveTridiagonal.
            rhs[n - 1] = (8 * knots[n - 1].x + knots[n].x) / 2;

            // solveTridiagonal returns a new array, so rhs can be overwritten for y.
            float[] xTan = solveTridiagonal(rhs);

            // Set RHS values.
            for (int i = 1; i < n - 1; i++) {
                rhs[i] = 4 * knots[i].y + 2 * knots[i + 1].y;
            }
            rhs[0] = knots[0].y + 2 * knots[1].y;
            rhs[n - 1] = (8 * knots[n - 1].y + knots[n].y) / 2;

            float[] yTan = solveTridiagonal(rhs);

            for (int i = 0; i < n; i++) {

                // Only the first control point of each segment is kept; it is used as the
                // quadratic control point.
                controlPoints[i] = new Point(xTan[i], yTan[i]);
            }
        }

        return controlPoints;
    }

    /**
     * Prepares the interpolation table based on the given knots. Calls
     * {@link BezierLutBuilder#buildLutFromPath(Point[])} for sdk >= 21 else
     * {@link BezierLutBuilder#buildLutFromPathMeasure(Point[])} for sdk < 21
     *
     * @param knots knots to be interpolated.
     */
    public static int[] buildLookupTable(Point[] knots) {
        Objects.requireNonNull(knots, "Knots cannot be null");
        // Fewer than two knots gives zero segments and an empty control point array.
        if (knots.length - 1 < 1) {
            throw new IllegalArgumentException("Atleast two points are required");
        }

        // PathInterpolator exists only from API 21; older devices sample the path with PathMeasure
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return buildLutFromPath(knots);
        } else {
            return buildLutFromPathMeasure(knots);
        }
    }

    /**
     * Solves a tridiagonal system for one of coordinates (x or y) of first Bezier control points.
     *
     * @param rhs Right hand side vector.
     * @return Solution vector.
     */
    private static float[] solveTridiagonal(float[] rhs) {

        final int n = rhs.length;

        final float[] x = new float[n]; // Solution vector.
        final float[] tmp = new float[n]; // Temp workspace.

        // Thomas algorithm with off-diagonal 1. The diagonal starts at 2.0, is 4 for interior rows
        // and 3.5 for the last row. rhs must hold at least one entry.
        float b = 2.0f;
        x[0] = rhs[0] / b;
        for (int i = 1; i < n; i++) // Decomposition and forward substitution.
        {
            tmp[i] = 1 / b;
            b = (i < n - 1 ? 4.0f : 3.5f) - tmp[i];
            x[i] = (rhs[i] - x[i - 1]) / b;
        }
        for (int i = 1; i < n; i++) {
            // Back-substitution from the end, using the factors stored during the forward pass.
            x[n - i - 1] -= tmp[n - i] * x[n - i]; // Backsubstitution.
        }

        return x;
    }

    /**
     * Used when sdk >= 21
     * <p>
     * {@link PathInterpolator} was introduced in 21. So, it is
     * unable to call from below sdk.
     *
     * @param knots knots to be interpolated.
     * @return interpolated values.
     */
    private static int[] buildLutFromPath(Point[] knots) {

        final Point[] controlPoints = computeControlPoints(knots);
        final Path path = new Path();
        // The path is scaled to the unit square. PathInterpolator needs it to start at (0,0) and
        // end at (1,1).
        path.moveTo(0, 0);
        path.lineTo(knots[0].x / 255.0f, knots[0].y / 255.0f);
        path.moveTo(knots[0].x / 255.0f, knots[0].y / 255.0f);

        for (int i = 1; i < knots.length; i++) {
            path.quadTo(controlPoints[i - 1].x / 255.0f, controlPoints[i - 1].y / 255.0f,
                    knots[i].x / 255.0f, knots[i].y / 255.0f);
            // Each moveTo starts the next segment at the knot just reached.
            path.moveTo(knots[i].x / 255.0f, knots[i].y / 255.0f);
        }

        path.lineTo(1, 1);
        path.moveTo(1, 1);

        float[] lut = new float[256]; // Final array.

        final PathInterpolator interpolator = new PathInterpolator(path);
        for (int i = 0; i < 256; i++) {
            // Index i maps to x = i/255, and the result is scaled back to 0..255.
            lut[i] = 255 * interpolator.getInterpolation(i / 255.0f);
        }

        // Both ends are pinned to the first and last knot y, whatever the curve gave there.
        lut[0] = knots[0].y;
        lut[lut.length - 1] = knots[knots.length - 1].y;

        return toClampedInts(lut);
    }


    /**
     * Used when sdk < 21
     *
     * @param knots knots to be interpolated.
     * @return interpolated values.
     */
    private static int[] buildLutFromPathMeasure(Point[] knots) {

        final Point[] controlPoints = computeControlPoints(knots);
        final Path path = new Path();
        path.moveTo(0, 0);
        // Coordinates stay in 0..255 here, since PathMeasure needs no unit square.
        path.lineTo(knots[0].x, knots[0].y);
        path.moveTo(knots[0].x, knots[0].y);
        for (int i = 1; i < knots.length; i++) {
            path.quadTo(controlPoints[i - 1].x, controlPoints[i - 1].y,
                    knots[i].x, knots[i].y);
            path.moveTo(knots[i].x, knots[i].y);
        }
        path.lineTo(255, 255);
        path.moveTo(255, 255);

        float[] interpolatedValues = new float[256]; // Final array.

        final PathMeasure pm = new PathMeasure(path, false);

        int index = 0;
        float[] pos = new float[]{0, 0};

        // Initialize Array.
        for (int i = 0; i < 256; i++) {
            // -1 marks columns that got no sample; they are filled after sampling.
            interpolatedValues[i] = -1;
        }

        // Using resolution increment on X axis.
        float resolution = 0.08f;
        float length = 0;

        // Track X coordinate of full Curve.
        int curLength = 0;
        // Each moveTo starts a new contour, so every contour is walked until 256 values are
        // stored.
        do {
            length = pm.getLength(); // Curve Length.
            for (float d = 0; d <= length; d = d + resolution) {
                // Step size can be adjusted based on accuracy requirements
                pm.getPosTan(d, pos, null);
                // Stores the first y seen after the curve passes each new integer x. index and
                // curLength advance together, so at most 256 values are written.
                if (((int) pos[0]) > curLength) {
                    if (curLength < 256) {
                        interpolatedValues[index++] = pos[1];
                        curLength++;
                    }
                }

                if (curLength > 255)
                    break;
            }
        } while (pm.nextContour());

        // Fill entries that got no sample with the previous value.
        interpolatedValues[0] = knots[0].y;
        // Index 0 is set just before this loop, so reading i - 1 never happens for i = 0 with a -1
        // there.
        for (int i = 0; i < interpolatedValues.length; i++) {
            if (interpolatedValues[i] == -1) {
                interpolatedValues[i] = interpolatedValues[i - 1];
            }
        }
        interpolatedValues[interpolatedValues.length - 1] =
                knots[knots.length - 1].y;

        return toClampedInts(interpolatedValues);
    }

    /**
     * Values above 255 become 255 and values below 0 become 0. Others are rounded, so 127.5
     * becomes 128.
     */
    private static int[] toClampedInts(float[] values) {
        int[] result = new int[256];

        for (int i = 0; i < 256; i++) {
            if (values[i] > 255) {
                result[i] = 255;
            } else if (values[i] < 0) {
                result[i] = 0;
            } else {
                result[i] = Math.round(values[i]);
            }
        }
        return result;
    }
}
