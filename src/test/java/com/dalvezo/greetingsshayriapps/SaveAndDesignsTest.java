/*
 * Robolectric tests for saving the editor canvas into the app's "text_editor" folder and browsing
 * it in My Designs. A save adds an Image-<digits>.jpg that an already open designs grid picks up,
 * and share points at Image-share.jpg. A tap on a grid item opens ViewActivity with the file's
 * path. Back in the editor asks whether to save. Large files are shown decoded at a smaller size.
 * FileProvider's cache is cleared before each test.
 */
package com.dalvezo.greetingsshayriapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvezo.greetingsshayriapps.activity.HomeActivity;
import com.dalvezo.greetingsshayriapps.activity.MyDesignActivity;
import com.dalvezo.greetingsshayriapps.activity.PhotoEditorActivity;
import com.dalvezo.greetingsshayriapps.activity.ViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SaveAndDesignsTest {
    /**
     * The folder that save and share write to. backAsksToSave expects it to be absent until
     * something is saved.
     */
    private final File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "text_editor");

    /**
     * FileProvider keeps the folders it maps from the first test that used it, but each
     * Robolectric test has folders of its own.
     */
    public static void forgetFileProviderFolders() throws Exception {
        // sCache is private and static, so it is fetched by reflection with a null receiver and
        // emptied in place.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void forgetFolders() throws Exception {
        forgetFileProviderFolders();
    }

    private PhotoEditorActivity openEditor() throws Exception {
        ContentServer.start();
        // Set directly, without building the home screen, so the editor's save has permission.
        HomeActivity.permissionGranted = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putStringArrayListExtra("wallpaper", BgScreenTest.WALLPAPERS)
                .putStringArrayListExtra("test", BgScreenTest.TEXTS).putExtra("bgUrl", BgScreenTest.WALLPAPERS.get(0));
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // Waits for the wallpaper to become the canvas background before the caller saves or
        // presses Back.
        assertTrue(Wait.until(() -> editor.findViewById(R.id.canvas_view).getBackground() instanceof BitmapDrawable));
        return editor;
    }

    private static RecyclerView grid(MyDesignActivity designs) {
        return designs.findViewById(R.id.my_recycler_view);
    }

    @Test
    public void savedCanvasShowsInMyDesignsAndOpensInViewer() throws Exception {
        MyDesignActivity designs = Robolectric.buildActivity(MyDesignActivity.class).setup().get();
        // An empty folder gives an empty grid; this same activity instance is checked again after
        // the save.
        assertEquals(0, grid(designs).getAdapter().getItemCount());

        PhotoEditorActivity editor = openEditor();
        // Save shows a toast and writes one file named Image-<digits>.jpg, and the already open
        // grid then counts it without being rebuilt.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertTrue(ShadowToast.showedToast("Saved successfully"));
        String[] saved = folder.list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].matches("Image-\\d+\\.jpg"));
        assertEquals(1, grid(designs).getAdapter().getItemCount());

        editor.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // The chooser wraps the send intent, whose EXTRA_STREAM is a file Uri for Image-share.jpg
        // in the same folder.
        Intent share = ((Intent) shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Uri.fromFile(new File(folder, "Image-share.jpg")), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Idles the main looper before the grid's first child is read and clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        grid(designs).getChildAt(0).performClick();
        Intent view = shadowOf(designs).getNextStartedActivity();
        // The viewer gets the saved file's path under "UriImage". The first view in its content
        // must then hold a drawable.
        assertEquals(new File(folder, saved[0]).getPath(), view.getStringExtra("UriImage"));
        ViewActivity viewer = Robolectric.buildActivity(ViewActivity.class, view).setup().get();
        assertNotNull(((ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
    }

    @Test
    public void backAsksToSave() throws Exception {
        PhotoEditorActivity editor = openEditor();
        editor.onBackPressed();
        // "No" finishes the editor without saving, so the folder is never created. The second
        // editor, answered with yes, saves one file and then finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(editor.isFinishing());
        assertFalse(folder.exists());

        PhotoEditorActivity again = openEditor();
        again.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(again.isFinishing());
        assertEquals(1, folder.list().length);
    }

    @Test
    public void myDesignsDecodesLargeImagesSampled() throws Exception {
        // A 1000x600 JPEG is written before the activity is built, so the grid lists it straight
        // away.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "Image-1.jpg"))) {
            Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MyDesignActivity designs = Robolectric.buildActivity(MyDesignActivity.class).setup().get();
        Bitmap shown = ((BitmapDrawable) grid(designs).getChildAt(0).findViewById(R.id.image_view).getBackground()).getBitmap();
        assertEquals(View.GONE, grid(designs).getChildAt(0).findViewById(R.id.progress_bar).getVisibility());
        // The shown bitmap must be at most 500 px wide and keep the 5:3 shape within 0.02. For
        // example, halving gives 500x300.
        assertTrue(shown.getWidth() <= 500);
        assertEquals(1000f / 600f, (float) shown.getWidth() / shown.getHeight(), 0.02f);
    }
}
