/*
 * Shows an image that can be dragged, scaled and rotated through the MultiTouchListener set in the
 * constructor. While its handles are not hidden, it draws a white stroked rectangle around the
 * drawn image. Any touch-down shows the rectangle again, and setControlItemsHidden hides or shows
 * it and forces a redraw.
 */
package com.dalvezo.greetingsshayriapps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import common.gesture.touch.MultiTouchListener;

/**
 * A movable sticker image at its own size. Its handles, a frame around the image, show while it is
 * touched or new and hide through setControlItemsHidden.
 */
public class StickerView extends AppCompatImageView {
    private final Paint handlePaint = new Paint();
    /**
     * Starts false, so a new sticker draws its frame until something hides it.
     */
    private boolean controlItemsHidden;

    public StickerView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(4);
        handlePaint.setColor(Color.WHITE);
        setOnTouchListener(new MultiTouchListener());
    }

    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN reveals the frame, so a gesture reveals it once; super still passes
        // every event on to the touch listener.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setControlItemsHidden(false);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!controlItemsHidden && getDrawable() != null) {
            // The drawable's bounds are in its own coordinates; mapping them through the image
            // matrix and then offsetting by the padding puts the frame where the image is actually
            // drawn inside the view.
            RectF frame = new RectF(getDrawable().getBounds());
            getImageMatrix().mapRect(frame);
            frame.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(frame, handlePaint);
        }
    }
}
