/*
 * Robolectric tests for the filter screen, which runs in two stages. In the first, the home screen
 * stores six preview entries under "listData". The photo editor's filter tab then stores its
 * canvas as a string under "imageBitmap" and starts ImageFilterActivity. On that screen, a preview
 * tap changes the shown picture, and share and save write files into the "text_editor" folder. The
 * second test clears HomeActivity's permission flag and checks that save and share write nothing
 * and the screen stays open. The screens pass data through shared preferences, so each screen has
 * to be built after the one before it has written its keys.
 */
package com.dalvezo.greetingsshayriapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvezo.greetingsshayriapps.activity.HomeActivity;
import com.dalvezo.greetingsshayriapps.activity.ImageFilterActivity;
import com.dalvezo.greetingsshayriapps.activity.PhotoEditorActivity;
import com.dalvezo.greetingsshayriapps.utils.AppUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.Set;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * Reads the centre pixel of the bitmap the view shows. For a 100x60 bitmap that is pixel (50,
     * 30). The cast assumes the drawable is a BitmapDrawable, so this only works once an image has
     * been set.
     */
    private static int shown(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void previewsAreBuiltThenEditorCanvasIsFilteredSavedAndShared() throws Exception {
        // Started before any screen is built, because the waits below expect the preview set and
        // the canvas background to arrive.
        ContentServer.start();
        // Clears FileProvider's cached folder mapping so the share step below resolves paths in
        // this test's own external files folder.
        SaveAndDesignsTest.forgetFileProviderFolders();
        // Granted before HomeActivity is created; the assertion right after setup expects the
        // static permissionGranted flag to be true.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(HomeActivity.permissionGranted);
        // The preview set is written some time after setup, so the test polls until the key exists
        // instead of reading it at once and getting null.
        assertTrue(Wait.until(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getStringSet("listData", null) != null));
        Set<String> previews = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getStringSet("listData", null);
        // Six entries, matching the six thumbnails the filter strip shows further down.
        assertEquals(6, previews.size());

        // Same extras as the other editor tests: the wallpaper and text lists, plus bgUrl set to
        // the first wallpaper so that the canvas gets a bitmap background.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putStringArrayListExtra("wallpaper", BgScreenTest.WALLPAPERS)
                .putStringArrayListExtra("test", BgScreenTest.TEXTS).putExtra("bgUrl", BgScreenTest.WALLPAPERS.get(0));
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, open).setup().get();
        // Waits for the background to become a bitmap before selecting the filter tab, so the
        // canvas handed over holds the wallpaper.
        assertTrue(Wait.until(() -> editor.findViewById(R.id.canvas_view).getBackground() instanceof BitmapDrawable));
        ((BottomNavigationView) editor.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.filter);
        // The filter screen is started some time after the tab change, so the test polls for it.
        // The editor must also have stored a non-empty "imageBitmap" string.
        assertTrue(Wait.until(() -> shadowOf(editor).peekNextStartedActivity() != null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(editor).getString("imageBitmap", "").length() > 0);

        // Builds the filter screen from the very intent the editor started, so it reads the
        // "imageBitmap" value just stored.
        ImageFilterActivity filters = Robolectric.buildActivity(ImageFilterActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ImageView image = filters.findViewById(R.id.imageview);
        RecyclerView strip = filters.findViewById(R.id.filterImageView);
        assertEquals(6, strip.getAdapter().getItemCount());
        // Each preview shows the filter that a tap on it applies: position p, filter p+1.
        Bitmap bg1 = ((BitmapDrawable) filters.getResources().getDrawable(R.drawable.bg1)).getBitmap();
        // Binds each position into a fresh holder instead of reading laid-out children, so all six
        // positions are checked. Position 0 must equal bg1 through filter 1, and position 5 must
        // equal bg1 through filter 6.
        for (int p = 0; p < 6; p++) {
            RecyclerView.ViewHolder holder = strip.getAdapter().createViewHolder(strip, 0);
            strip.getAdapter().bindViewHolder(holder, p);
            ImageView preview = holder.itemView.findViewById(R.id.image_view);
            assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().sameAs(AppUtils.getFilteredBitmap(filters, bg1, p + 1, new Filter())));
        }
        // Before any tap the shown picture is coloured: red and blue differ at its centre, which
        // gives the grey check below its meaning.
        assertNotEquals(Color.red(shown(image)), Color.blue(shown(image)));
        // The third preview applies filter 3, which takes the colour out.
        strip.getChildAt(2).performClick();
        // Filtering is not instant, so the test polls until red equals blue and then checks green.
        // In a grey pixel all three channels are equal.
        assertTrue(Wait.until(() -> Color.red(shown(image)) == Color.blue(shown(image))));
        assertEquals(Color.red(shown(image)), Color.green(shown(image)));

        // Share and save both write into this folder under the app's external files dir.
        File folder = new File(filters.getExternalFilesDir(null), "text_editor");
        // Share writes Image-share.jpg and starts a chooser; the ACTION_SEND intent is the one
        // held under EXTRA_INTENT.
        filters.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertTrue(new File(folder, "Image-share.jpg").exists());
        Intent share = shadowOf(filters).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Save adds a second file next to Image-share.jpg, which gives two entries, and it
        // finishes the screen (checked at the end).
        filters.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals(2, folder.list().length);
        // Both files hold the shown picture at its own size, without the view's letterbox.
        Bitmap filtered = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Each file is decoded and its size compared as one "WxH" string, so a failure shows both
        // dimensions at once.
        for (String name : folder.list()) {
            Bitmap saved = BitmapFactory.decodeFile(new File(folder, name).getPath());
            assertEquals(filtered.getWidth() + "x" + filtered.getHeight(), saved.getWidth() + "x" + saved.getHeight());
        }
        assertTrue(filters.isFinishing());
    }

    @Test
    public void withoutPermissionSaveWritesNothing() {
        // Cleared explicitly because the flag is static. No permission is granted in this test.
        HomeActivity.permissionGranted = false;
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageFilterActivity.class);
        // ImageFilterActivity is opened on its own here, so the keys it reads are seeded first.
        // "imageBitmap" gets a blank 8x8 bitmap, and "listData" gets an empty set. commit() makes
        // the write land before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("imageBitmap", AppUtils.bitmapToString(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
                .putStringSet("listData", Set.of()).commit();
        ImageFilterActivity filters = Robolectric.buildActivity(ImageFilterActivity.class, open).setup().get();
        filters.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        filters.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // Without permission, neither call may create the folder, and save must not finish the
        // screen.
        assertFalse(new File(filters.getExternalFilesDir(null), "text_editor").exists());
        assertFalse(filters.isFinishing());
    }
}
