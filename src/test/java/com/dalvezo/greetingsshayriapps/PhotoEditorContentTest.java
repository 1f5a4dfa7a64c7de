/*
 * Robolectric tests for how the photo editor fills its canvas from the bgUrl extra. A wallpaper
 * URL becomes the canvas background, and the wallpaper strip can replace it. Plain text becomes a
 * TextView overlay and is stored under "textData". The sticker tab lists sticker images that land
 * on the canvas as StickerView children, with handles that hide on a tap elsewhere. Backgrounds
 * are checked by the colour at pixel (0, 0) against the known colours of the served wallpapers.
 * The sticker answer is kept under "image" and read from there on later visits to the tab.
 */
package com.dalvezo.greetingsshayriapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvezo.greetingsshayriapps.activity.PhotoEditorActivity;
import com.dalvezo.greetingsshayriapps.adapter.ThumbnailAdapter;
import com.dalvezo.greetingsshayriapps.view.StickerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorContentTest {
    private PhotoEditorActivity editor;
    private FrameLayout canvas;
    private RecyclerView strip;

    @Before
    public void startServer() throws Exception {
        ContentServer.start();
    }

    /**
     * Each call builds a new editor and points canvas and strip at it, so one test can open
     * several editors in turn.
     */
    private void openEditor(String bgUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putStringArrayListExtra("wallpaper", BgScreenTest.WALLPAPERS)
                .putStringArrayListExtra("test", BgScreenTest.TEXTS).putExtra("bgUrl", bgUrl);
        editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        canvas = editor.findViewById(R.id.canvas_view);
        strip = editor.findViewById(R.id.my_recycler_view);
    }

    /**
     * Reads the top-left pixel, or returns 0 while the background is not yet a bitmap, so polling
     * can call it before any image arrives.
     */
    private static int pixel(android.graphics.drawable.Drawable drawable) {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    public void urlBecomesBackgroundAndWallpaperStripChangesIt() throws Exception {
        openEditor(BgScreenTest.WALLPAPERS.get(0));
        // Polls until the first wallpaper's colour shows at (0, 0).
        assertTrue(Wait.until(() -> pixel(canvas.getBackground()) == Color.rgb(173, 20, 87)));

        assertTrue(Wait.until(() -> strip.getChildCount() == 2));
        // A tap on the second thumbnail changes the background to the second wallpaper's colour.
        strip.getChildAt(1).performClick();
        assertTrue(Wait.until(() -> pixel(canvas.getBackground()) == Color.rgb(248, 187, 208)));
        // A long press on the first wallpaper is no tap: the background stays.
        long down = SystemClock.uptimeMillis();
        // Idling past the long-press timeout plus 200 ms between down and up makes this gesture a
        // long press, not a click.
        strip.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        strip.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // Sleeps and idles so that any load started by mistake would have finished; the background
        // must still be the second wallpaper's.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.rgb(248, 187, 208), pixel(canvas.getBackground()));

        // A fresh adapter whose first URL is a small image. The BgScreenTest helper binds position
        // 0 into the strip, and the row's image must end up 320 px wide.
        ThumbnailAdapter adapter = new ThumbnailAdapter(editor,
                new ArrayList<>(Arrays.asList(BgScreenTest.SMALL_IMAGE + "?strip", BgScreenTest.WALLPAPERS.get(1))), null);
        assertEquals(320, BgScreenTest.rowImageWidthAfterLateAnswer(strip, adapter, 0));
    }

    @Test
    public void textBecomesMovableOverlay() {
        // A bgUrl that is no link is treated as text: the last canvas child is a TextView showing
        // it, and the same text is stored under "textData".
        openEditor("Love is the bridge");
        TextView overlay = (TextView) canvas.getChildAt(canvas.getChildCount() - 1);
        assertEquals("Love is the bridge", overlay.getText().toString());
        assertEquals("Love is the bridge", PreferenceManager.getDefaultSharedPreferences(editor).getString("textData", null));

        // A secure link is a background, not a text.
        openEditor("https://localhost:8731/images/love_bg1.png");
        assertFalse(canvas.getChildAt(canvas.getChildCount() - 1) instanceof TextView);
        // The https URL leaves "textData" holding the earlier text.
        assertEquals("Love is the bridge", PreferenceManager.getDefaultSharedPreferences(editor).getString("textData", null));
    }

    @Test
    public void stickersLoadThenAddMovableStickersWhoseHandlesHide() throws Exception {
        openEditor(BgScreenTest.WALLPAPERS.get(0));
        BottomNavigationView navigation = editor.findViewById(R.id.bottom_navigation);
        // Switching to the sticker tab replaces the RecyclerView, so the wait looks for a
        // different view object that has three rows.
        navigation.setSelectedItemId(R.id.sticker_button);
        assertTrue(Wait.until(() -> editor.findViewById(R.id.my_recycler_view) != strip
                && ((RecyclerView) editor.findViewById(R.id.my_recycler_view)).getChildCount() == 3));
        // The sticker answer is kept in preferences under "image", and the third sticker's file
        // name shows the whole answer was kept.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(editor).getString("image", "").contains("sticker3.png"));

        RecyclerView stickers = editor.findViewById(R.id.my_recycler_view);
        // A tap on the first row adds a StickerView as the last canvas child. It must load a
        // drawable, get a width, fit inside the canvas and show its handles.
        stickers.getChildAt(0).performClick();
        StickerView sticker = (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
        assertTrue(Wait.until(() -> sticker.getDrawable() != null && sticker.getWidth() > 0));
        assertTrue(sticker.getWidth() < canvas.getWidth() && sticker.getHeight() < canvas.getHeight());
        assertTrue(showsHandles(sticker));
        // A finger taps the bare canvas, away from the sticker in its top-left corner.
        float x = canvas.getWidth() - 1, y = canvas.getHeight() - 1;
        // Down and up at the bottom-right pixel, 10 ms apart, make a tap on bare canvas, which
        // must hide the sticker's handles.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(showsHandles(sticker));

        // Later the sticker list comes from the kept answer, not from a new POST.
        PreferenceManager.getDefaultSharedPreferences(editor).edit()
                .putString("image", "{\"stickers\": [\"http://localhost:8731/images/sticker1.png\"]}").commit();
        // Leaving and re-entering the tab after the kept answer is replaced with one sticker must
        // show exactly one row.
        navigation.setSelectedItemId(R.id.image_button);
        navigation.setSelectedItemId(R.id.sticker_button);
        assertTrue(Wait.until(() -> ((RecyclerView) editor.findViewById(R.id.my_recycler_view)).getChildCount() == 1));
    }

    /**
     * The handles are the only white the green sticker shows.
     */
    private static boolean showsHandles(View view) {
        // Draws the view into a bitmap of its own size and scans every pixel for pure white,
        // returning at the first match. A view with a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            if (pixel == Color.WHITE) {
                return true;
            }
        }
        return false;
    }
}
