/*
 * Robolectric tests for the text editor opened from the photo editor's text tab. The text list and
 * the colour, shadow, gradient, size, alignment, font and bold controls restyle one TextView on
 * its canvas. An empty edit keeps the old text, and undo and redo step through colour changes.
 * Done returns the TextView to the photo editor's canvas and stores a snapshot under
 * "bitmapImages". openTextEditor sets the photoEditor, textEditor and text fields that the helpers
 * read, so each test opens the editor first. Dialogs are reached as ShadowDialog's latest dialog,
 * so each picker is answered right after it opens.
 */
package com.dalvezo.greetingsshayriapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvezo.greetingsshayriapps.activity.PhotoEditorActivity;
import com.dalvezo.greetingsshayriapps.activity.TextEditorActivity;
import com.dalvezo.greetingsshayriapps.utils.AppUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {
    private PhotoEditorActivity photoEditor;
    private TextEditorActivity textEditor;
    private TextView text;

    /**
     * Opens the text editor from the photo editor's text button, as the app does.
     */
    private void openTextEditor(String bgUrl) {
        // Builds the photo editor with the shared wallpaper and text lists, then builds the text
        // editor from the intent it started. The TextView under test is the first child of the
        // text editor's canvas.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putStringArrayListExtra("wallpaper", BgScreenTest.WALLPAPERS)
                .putStringArrayListExtra("test", BgScreenTest.TEXTS).putExtra("bgUrl", bgUrl);
        photoEditor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        ((BottomNavigationView) photoEditor.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.text_button);
        Intent next = shadowOf(photoEditor).getNextStartedActivity();
        textEditor = Robolectric.buildActivity(TextEditorActivity.class, next).setup().get();
        text = (TextView) ((FrameLayout) textEditor.findViewById(R.id.canvas_view)).getChildAt(0);
    }

    private void click(int id) {
        // Clicks a control on the current text editor; it needs openTextEditor to have run.
        textEditor.findViewById(id).performClick();
    }

    private static void pickItem(int position) {
        // Builds the row view from the adapter and clicks it, passing the position as both
        // position and id.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that returns the first view of the type, the root itself included, or
        // null when there is none. It is used to reach the SeekBar inside the size dialog.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void textListPickersFontsAndAlignmentStyleTheText() {
        openTextEditor("Hello");
        assertEquals("Hello", text.getText().toString());
        // The text list dialog opens with the editor. Its second row replaces the text and is
        // stored under "textData".
        RecyclerView texts = ShadowDialog.getLatestDialog().findViewById(R.id.list_data);
        texts.getChildAt(1).performClick();
        assertEquals("A gift", text.getText().toString());
        assertEquals("A gift", PreferenceManager.getDefaultSharedPreferences(textEditor).getString("textData", null));

        click(R.id.text_color);
        // Picker positions map to fixed values: colour position 5 is blue, and shadow position 2
        // is red with a radius of 6.
        pickItem(5);
        assertEquals(Color.BLUE, text.getCurrentTextColor());
        click(R.id.text_shadow);
        pickItem(2);
        assertEquals(Color.RED, text.getShadowColor());
        assertEquals(6f, text.getShadowRadius(), 0f);
        click(R.id.text_gradient);
        pickItem(0);
        assertNotNull(text.getPaint().getShader());
        click(R.id.text_size);
        AlertDialog size = (AlertDialog) ShadowDialog.getLatestDialog();
        // Progress 42, applied by the positive button, gives a text size of 42 scaled pixels. The
        // size in pixels is divided by scaledDensity to compare.
        find(size.getWindow().getDecorView(), SeekBar.class).setProgress(42);
        size.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42f, text.getTextSize() / textEditor.getResources().getDisplayMetrics().scaledDensity, 0.01f);

        click(R.id.text_center);
        assertEquals(Gravity.CENTER, text.getGravity());
        click(R.id.text_right);
        // Right alignment is checked on the horizontal bits only, so vertical gravity bits do not
        // affect the result.
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        Typeface before = text.getTypeface();
        // The font panel shows after idling with 15 fonts, and picking the third changes the
        // typeface.
        click(R.id.text_font);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView fonts = textEditor.findViewById(R.id.font_view);
        assertEquals(15, fonts.getAdapter().getItemCount());
        fonts.getChildAt(2).performClick();
        assertNotSame(before, text.getTypeface());

        // Bold toggles: the first click gives DEFAULT_BOLD and the second gives DEFAULT, even
        // after a custom font was chosen.
        click(R.id.text_bold);
        assertSame(Typeface.DEFAULT_BOLD, text.getTypeface());
        click(R.id.text_bold);
        assertSame(Typeface.DEFAULT, text.getTypeface());
    }

    @Test
    public void emptyEditKeepsTextAndUndoRedoStayInHistory() {
        openTextEditor("Hello");
        click(R.id.text_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editeText)).setText("");
        edit.findViewById(R.id.ok).performClick();
        assertEquals("Please Fill Text", ShadowToast.getTextOfLatestToast());
        assertEquals("Hello", text.getText().toString());
        assertFalse(edit.isShowing());

        click(R.id.text_edit);
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editeText)).setText("Good morning");
        edit.findViewById(R.id.ok).performClick();
        assertEquals("Good morning", text.getText().toString());

        FrameLayout canvas = textEditor.findViewById(R.id.canvas_view);
        Button undo = textEditor.findViewById(R.id.text_undo);
        Button redo = textEditor.findViewById(R.id.text_redo);
        // Before any colour change, redo then undo leave the same TextView instance and text on
        // the canvas.
        redo.performClick();
        undo.performClick();
        assertSame(text, canvas.getChildAt(0));
        assertEquals("Good morning", text.getText().toString());
        // Colour picks 2 then 3 give red then yellow, so the history runs white, red, yellow.
        click(R.id.text_color);
        pickItem(2);
        click(R.id.text_color);
        pickItem(3);
        // Each press shows the colour before or after one change, and stops at either end.
        Button[] presses = {undo, undo, undo, redo, redo, redo};
        // Three undos from yellow go to red, then white, then stay white. Three redos go to red,
        // then yellow, then stay yellow. The canvas holds one child throughout.
        int[] colours = {Color.RED, Color.WHITE, Color.WHITE, Color.RED, Color.YELLOW, Color.YELLOW};
        for (int i = 0; i < presses.length; i++) {
            presses[i].performClick();
            assertEquals(1, canvas.getChildCount());
            assertEquals(colours[i], ((TextView) canvas.getChildAt(0)).getCurrentTextColor());
        }
        // A change after an undo styles the text that is shown.
        undo.performClick();
        click(R.id.text_color);
        pickItem(5);
        // The colour is read from the canvas's current child, not from the text field.
        assertEquals(Color.BLUE, ((TextView) canvas.getChildAt(0)).getCurrentTextColor());
    }

    /**
     * Done as the user taps it: answers the snapshot stored under "bitmapImages" once the
     * TextView is back on the photo editor's canvas.
     */
    private Bitmap doneHandsTextOver() {
        // Done must finish the text editor and leave the same TextView instance as the photo
        // editor's top canvas child. The snapshot is decoded from the stored string.
        textEditor.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertTrue(textEditor.isFinishing());
        FrameLayout canvas = photoEditor.findViewById(R.id.canvas_view);
        assertSame(text, canvas.getChildAt(canvas.getChildCount() - 1));
        return AppUtils.stringToBitmap(PreferenceManager.getDefaultSharedPreferences(textEditor).getString("bitmapImages", null));
    }

    @Test
    public void doneStoresSnapshotAndHandsTextToPhotoEditor() throws Exception {
        openTextEditor("Hello");
        // The snapshot is as wide as the TextView.
        assertEquals(text.getWidth(), doneHandsTextOver().getWidth());

        // A wallpaper background and no text picked from the list: the text is empty, 0 px wide.
        PreferenceManager.getDefaultSharedPreferences(textEditor).edit().remove("textData").commit();
        // With no "textData" and a wallpaper as bgUrl, Done still stores a snapshot.
        openTextEditor(BgScreenTest.WALLPAPERS.get(0));
        assertEquals(0, text.getWidth());
        assertNotNull(doneHandsTextOver());

        // A secure link is a background too: the editor asks for it (the server here answers plain http).
        String secure = "https://localhost:8731/images/love_bg2.png";
        // Built directly with the https link and the text list. The wait passes once Glide logs a
        // failed load for that exact URL, which shows the editor tried to load it.
        Robolectric.buildActivity(TextEditorActivity.class, new Intent(textEditor, TextEditorActivity.class)
                .putExtra("bgUrl", secure).putStringArrayListExtra("textList", BgScreenTest.TEXTS)).setup();
        assertTrue(Wait.until(() -> ShadowLog.getLogsForTag("Glide").stream().anyMatch(log -> log.msg.startsWith("Load failed for " + secure))));
    }
}
