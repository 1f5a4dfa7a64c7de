/*
 * Tests picking a gallery image in the photo editor, cropping it and placing it, and the storage
 * permission gate that comes before picking. openEditor sets HomeActivity's static permission flag
 * and opens the editor with the lists from BgScreenTest. answerPick plays both the gallery and the
 * cropper and returns a one-colour image file, so each placed drawable can be checked by its
 * top-left pixel. answerPick expects the editor to have just started its pick for a result, so the
 * steps must run in this order.
 */
package com.dalvezo.greetingsshayriapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvezo.greetingsshayriapps.activity.HomeActivity;
import com.dalvezo.greetingsshayriapps.activity.PhotoEditorActivity;
import com.dalvezo.greetingsshayriapps.activity.TextEditorActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropGalleryTest {
    private PhotoEditorActivity editor;
    private FrameLayout canvas;

    private void openEditor(boolean permission) {
        // A static flag, set here before each editor is built.
        HomeActivity.permissionGranted = permission;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putStringArrayListExtra("wallpaper", BgScreenTest.WALLPAPERS)
                .putStringArrayListExtra("test", BgScreenTest.TEXTS).putExtra("bgUrl", "Hello");
        editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        canvas = editor.findViewById(R.id.canvas_view);
    }

    /**
     * The gallery answers the pick with an image file of one colour, the cropper crops it.
     */
    private void answerPick(int requestCode, int color) throws Exception {
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The pick must carry the request code that the caller expects: 1 for the background, 200
        // for an image object.
        assertEquals(requestCode, pick.requestCode);
        // A 40 by 30 image in one colour, so any pixel of what ends up on screen shows which pick
        // it came from.
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        File file = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the file's URI back as the gallery result, and the editor answers by starting the
        // cropper for a result.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper's content root is a LinearLayout, and pressing its second child produces the
        // crop result read below.
        LinearLayout screen = (LinearLayout) ((android.view.ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) screen.getChildAt(1)).performClick();
        // The cropper's result code and intent go back to the editor unchanged, as the answer to
        // request 203.
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static int pixel(Drawable drawable) {
        // Reads only the top-left pixel, which is enough because each picked image is one colour.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    @Test
    public void galleryBackgroundIsCroppedOntoCanvasAndHandedToTextEditor() throws Exception {
        openEditor(true);
        // The image_bg menu item opens a dialog whose gallery button starts a pick with request
        // code 1.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.image_bg));
        ShadowDialog.getLatestDialog().findViewById(R.id.galleryButton).performClick();
        answerPick(1, Color.BLUE);
        // The cropped image becomes the canvas background.
        assertEquals(Color.BLUE, pixel(canvas.getBackground()));

        ((BottomNavigationView) editor.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.text_button);
        // Switching to the text item opens the text editor with imageStatusValue set, and the blue
        // background carries over to its canvas.
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("imageStatusValue", false));
        TextEditorActivity textEditor = Robolectric.buildActivity(TextEditorActivity.class, open).setup().get();
        assertEquals(Color.BLUE, pixel(textEditor.findViewById(R.id.canvas_view).getBackground()));
    }

    @Test
    public void imageObjectBecomesOneMovableImage() throws Exception {
        openEditor(true);
        // The child count is taken first so the added image can be found by index.
        int views = canvas.getChildCount();
        ((BottomNavigationView) editor.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.image_object);
        answerPick(200, Color.GREEN);
        ((BottomNavigationView) editor.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.image_object);
        answerPick(200, Color.YELLOW);
        // Two picks leave just one new child, at index views, and it shows the second pick's
        // yellow.
        assertEquals(views + 1, canvas.getChildCount());
        ImageView image = (ImageView) canvas.getChildAt(views);
        assertEquals(Color.YELLOW, pixel(image.getDrawable()));
    }

    @Test
    public void withoutPermissionGalleryAsksForItInstead() {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With storage granted, HomeActivity sets the flag during setup, and a denied request
        // result then clears it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(HomeActivity.permissionGranted);
        home.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(HomeActivity.permissionGranted);
        // Storage is denied again before the editor opens without permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);

        openEditor(false);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.image_bg));
        // With the flag false, the camera button asks HomeActivity for permission with request 1,
        // and the editor starts no activity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.cameraButton).performClick();
        IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.intent.getAction());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        // A granted result sets the flag again.
        home.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(HomeActivity.permissionGranted);
    }
}
