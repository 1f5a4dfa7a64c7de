/*
 * Moves the touched view with one finger and scales and rotates it with two, by writing the view's
 * translation, scale and rotation properties. A touch-down brings the view to the front and
 * records the raw pointer position. A second finger records the spacing, the angle, the scale and
 * the rotation at that moment, and each later move applies the spacing ratio and the angle change
 * to those start values. A finger lifting while two are down re-anchors the drag so the remaining
 * finger carries on smoothly.
 */
package common.gesture.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Makes the touched view movable: one finger drags it, two fingers scale and rotate it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * These are raw screen coordinates, because the view's own coordinates shift as it translates
     * under the finger.
     */
    private float lastX, lastY;
    private float startSpacing, startAngle, startScale, startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.bringToFront();
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startAngle = angle(event);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // Guards against division by zero when both fingers start on the same point.
                    // For example, start spacing 100, current spacing 150 and start scale 2 give a
                    // scale of 3.
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // The rotation changes by how far, in degrees, the line between the two
                    // fingers has turned since the second finger went down.
                    view.setRotation(startRotation + angle(event) - startAngle);
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view goes on dragging from where it is.
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                // getRawX reports pointer 0, so adding the kept pointer's offset from pointer 0
                // gives the kept finger's raw position, and the next move continues from there
                // without a jump.
                lastX = event.getRawX() + event.getX(kept) - event.getX(0);
                lastY = event.getRawY() + event.getY(kept) - event.getY(0);
                break;
        }
        return true;
    }

    /**
     * Uses pointers 0 and 1 only; both callers reach it only when at least two pointers are down.
     */
    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
