/*
 * Keeps one activity and PaintListener from init in a singleton, and each picker reports the
 * user's choice to that listener. The size, colour and shadow dialogs take the activity to show
 * on, but showGradientPicker uses the one from init, so init must come first. attach sets the
 * camera's output Uri, which pickImage sends with request 2 and getCameraUri returns later.
 */
package com.dalvezo.greetingsshayriapps.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.dalvezo.greetingsshayriapps.listener.PaintListener;

import java.io.File;

/**
 * The text editor's style pickers, plain dialogs that report to its PaintListener, and the photo
 * editor's image picks from the gallery (request 1) or the camera (request 2).
 */
public class TextStyleManager {
    /**
     * Paired by index with COLORS: item which of a dialog maps to COLORS[which], so both arrays
     * must keep the same length and order.
     */
    private static final String[] COLOR_NAMES = {"White", "Black", "Red", "Yellow", "Green", "Blue", "Pink"};
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, 0xFFFF4081};

    private static TextStyleManager instance;
    private Activity activity;
    private PaintListener paintListener;
    private Uri cameraUri;

    public static TextStyleManager getInstance() {
        if (instance == null) {
            instance = new TextStyleManager();
        }
        return instance;
    }

    public void init(Activity activity, PaintListener listener) {
        this.activity = activity;
        this.paintListener = listener;
    }

    /**
     * Sends the tapped colour straight to setColor, and a tap closes the dialog.
     */
    public void showColorPicker(int target, Activity activity, int currentColor) {
        new AlertDialog.Builder(activity).setTitle("Text Color")
                .setItems(COLOR_NAMES, (dialog, which) -> paintListener.setColor(COLORS[which]))
                .show();
    }

    /**
     * The shadow's colour goes to setShadowColor, then its offset and blur radius to setShadow.
     */
    public void showShadowPicker(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Text Shadow")
                .setItems(COLOR_NAMES, (dialog, which) -> {
                    paintListener.setShadowColor(COLORS[which]);
                    // The offset of 3, 3 and the blur radius of 6 are fixed; only the colour
                    // changes.
                    paintListener.setShadow(3, 3, 6);
                })
                .show();
    }

    public void showSizePicker(int size, Activity activity) {
        SeekBar seekBar = new SeekBar(activity);
        // The bar runs from 0 to 100 and starts at the current size; OK raises 0 to 1, so a size
        // of 0 is never sent.
        seekBar.setMax(100);
        seekBar.setProgress(size);
        new AlertDialog.Builder(activity).setTitle("Text Size").setView(seekBar)
                .setPositiveButton("OK", (dialog, which) -> paintListener.setTextSize(Math.max(1, seekBar.getProgress())))
                .show();
    }

    /**
     * Each gradient runs from one colour to the next across width x height.
     */
    public void showGradientPicker(int width, int height) {
        // Pairs each colour with the next, so seven colours give six items. For example, which = 2
        // names "Red - Yellow" and draws COLORS[2] to COLORS[3], and which + 1 stays in range
        // because names is one shorter.
        String[] names = new String[COLORS.length - 1];
        for (int i = 0; i < names.length; i++) {
            names[i] = COLOR_NAMES[i] + " - " + COLOR_NAMES[i + 1];
        }
        new AlertDialog.Builder(activity).setTitle("Text Gradient")
                .setItems(names, (dialog, which) -> paintListener.setShader(new LinearGradient(0, 0, width, height,
                        COLORS[which], COLORS[which + 1], Shader.TileMode.CLAMP)))
                .show();
    }

    /**
     * Prepares the camera's output file for the activity's picks.
     */
    public void attach(Activity activity) {
        // Must run before a camera pick, so that the capture intent carries this file's Uri.
        cameraUri = Uri.fromFile(new File(activity.getExternalCacheDir(), "camera.jpg"));
    }

    public void pickImage(int source, Activity activity) {
        // Source 1 opens the gallery with request 1; any other value starts the camera with
        // request 2 and writes to cameraUri.
        if (source == 1) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            activity.startActivityForResult(intent, 2);
        }
    }

    public Uri getCameraUri() {
        return cameraUri;
    }

    /**
     * Null when the file can't be decoded.
     */
    public Bitmap decodeBitmap(String path, Context context) {
        // Decodes the file at its full size, with no sampling.
        return BitmapFactory.decodeFile(path);
    }
}
