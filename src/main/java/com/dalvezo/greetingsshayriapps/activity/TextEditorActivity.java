/*
 * Lets the user place a text over a background image, style it, and then save a picture of the
 * text before closing. onCreate loads the background from a URL or a local URI, restores the last
 * picked text from shared preferences, records a first undo entry and opens a dialog of the texts
 * passed in the intent. Picks from that dialog and picks from the horizontal font strip both go to
 * onFontOrTextPicked, which tells fonts from texts by ".ttf". Style changes arrive through the
 * PaintListener given to TextStyleManager, and each change stores a copy of the text in
 * undoHistory. Undo and redo swap the shown TextView for a copy of a history entry and repoint
 * textView at it, and Back or the done item saves a Base64 bitmap of the text and finishes.
 */
package com.dalvezo.greetingsshayriapps.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.ui.base.BaseActivity;
import common.gesture.touch.MultiTouchListener;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.adapter.MixedContentAdapter;
import com.dalvezo.greetingsshayriapps.ads.AdBannerHelper;
import com.dalvezo.greetingsshayriapps.listener.BackgroundLoadListener;
import com.dalvezo.greetingsshayriapps.listener.BgSelectListener;
import com.dalvezo.greetingsshayriapps.listener.PaintListener;
import com.dalvezo.greetingsshayriapps.utils.AppUtils;
import com.dalvezo.greetingsshayriapps.utils.TextStateStore;
import com.dalvezo.greetingsshayriapps.utils.TextStyleManager;
import com.dalvezo.greetingsshayriapps.view.FontEditableTextView;

import java.util.ArrayList;

public class TextEditorActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout canvasLayout;
    private TextView textView;
    private Dialog textDialog;
    private Context context;
    private ArrayList<String> fontNames;
    /**
     * Copies of the text, one per recorded state; entry 0 is the starting state. Nothing here
     * removes entries, so a style change after an undo is appended after the entries that redo
     * would have reached.
     */
    private ArrayList<TextView> undoHistory;
    private ArrayList<String> textList;
    private MixedContentAdapter fontAdapter;
    private TextStyleManager styleManager;
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;

    /**
     * Counts history entries up to and including the shown one, from 1 to undoHistory.size(); the
     * shown state matches entry undoIndex - 1.
     */
    private int undoIndex;
    /**
     * Stays equal to undoHistory.size() - 1 after onCreate, because each push increments it and
     * then adds one entry. This keeps it usable as the insert index in pushUndoState.
     */
    private int viewIdCounter;
    /**
     * Passed as the starting colour to the colour picker; no code here changes it.
     */
    private int textColor = Color.RED;
    private int shadowColor = Color.RED;
    private boolean isDarkTheme = true;
    /**
     * Holds the opposite of the current state: true means the next bold press makes the text bold.
     * It starts true.
     */
    private boolean isBold = true;

    /**
     * Sets up the horizontal font list.
     */
    private void initFontList() {
        // The strip lists the fifteen names from loadFontNames. A tap reaches onFontOrTextPicked,
        // which loads the font because the name contains ".ttf".
        RecyclerView fontListLayout = findViewById(R.id.font_view);

        LinearLayoutManager fontListLayoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        BgSelectListener fontListClickListener = createFontListener();

        fontAdapter = new MixedContentAdapter(
                this,
                fontNames,
                fontListClickListener
        );

        fontListLayout.setLayoutManager(fontListLayoutManager);
        fontListLayout.setAdapter(fontAdapter);
    }

    /**
     * Shows the text list dialog.
     */
    private void showTextListDialog() {
        // A new dialog is built on each call and kept in textDialog, which onFontOrTextPicked and
        // onBackPressed close.
        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.activity_shayari_list);
        textDialog.setCancelable(true);

        FontEditableTextView mTextView = textDialog.findViewById(R.id.tool_bar_text);
        mTextView.setText("Select Text");

        RecyclerView itemList = textDialog.findViewById(R.id.list_data);
        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 1);
        // This is the same handler as the font strip, so a list item without ".ttf" in it is
        // treated as a text pick.
        BgSelectListener textSelectListener = createFontListener();

        MixedContentAdapter textListAdapter = new MixedContentAdapter(
                this,
                textList,
                textSelectListener
        );

        itemList.setLayoutManager(glm);
        itemList.setAdapter(textListAdapter);

        textDialog.show();
    }

    /**
     * A new movable TextView with the given one's text and style, placed where the shown text is.
     */
    private TextView copyOf(TextView source) {
        TextView copy = new TextView(context);
        copy.setLayoutParams(source.getLayoutParams());
        copy.setText(source.getText());
        copy.setTextColor(source.getTextColors());
        copy.setTextSize(TypedValue.COMPLEX_UNIT_PX, source.getTextSize());
        copy.setShadowLayer(source.getShadowRadius(), source.getShadowDx(), source.getShadowDy(), source.getShadowColor());
        copy.setTypeface(source.getTypeface());
        copy.setGravity(source.getGravity());
        copy.setLayerType(source.getLayerType(), null);
        copy.getPaint().setShader(source.getPaint().getShader());
        // Position, scale and rotation come from the shown textView rather than from source. As a
        // result, undo and redo restore the style but leave the text where the user last moved,
        // scaled and rotated it.
        copy.setTranslationX(textView.getTranslationX());
        copy.setTranslationY(textView.getTranslationY());
        copy.setScaleX(textView.getScaleX());
        copy.setScaleY(textView.getScaleY());
        copy.setRotation(textView.getRotation());
        copy.setOnTouchListener(new MultiTouchListener());
        return copy;
    }

    /**
     * Records the shown text as a new history entry and makes it the current one. Only the
     * PaintListener callbacks call this.
     */
    private void pushUndoState() {
        viewIdCounter++;
        textView.setId(viewIdCounter);

        // Each entry is a copy, so later changes to the shown text leave it as it was.
        // The insert index must equal the list size (index 0 is filled in onCreate), or add throws
        // IndexOutOfBoundsException. For example, size 1 with counter 1 appends at index 1, after
        // which undoIndex becomes 2.
        undoHistory.add(viewIdCounter, copyOf(textView));
        // undoIndex jumps to the end even right after an undo, so redo has nothing to step to
        // until the next undo.
        undoIndex = undoHistory.size();
        System.out.println("undo list Data size" + textView.getTextSize());
    }

    /**
     * Hands the live TextView to TextStateStore, renders only the text view to a bitmap and stores
     * it Base64-encoded under bitmapImages. That value replaces the placeholder written in
     * onCreate, and then the activity closes.
     */
    private void saveAndFinish() {
        TextStateStore.getInstance().setTextView(textView);
        Bitmap newBitmap = AppUtils.captureView(textView);
        String base64Image = AppUtils.bitmapToString(newBitmap);

        // Both keys are removed and committed before the new image is written in a second commit.
        prefsEditor.remove("bitmapImages");
        prefsEditor.remove("textviewobj");
        prefsEditor.commit();

        prefsEditor.putString("bitmapImages", base64Image);
        prefsEditor.commit();

        finish();
    }

    /**
     * Builds en1.ttf through en15.ttf: i from 0 to 14 gives "en" + (i + 1). The same names are
     * later read under "fonts/" in the assets.
     */
    private void loadFontNames() {
        fontNames = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            String fontItem = "en" + (i + 1) + ".ttf";
            fontNames.add(fontItem);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the most recently built text list dialog before saving.
        if (textDialog != null) {
            textDialog.cancel();
        }
        saveAndFinish();
    }

    @Override
    public void onClick(View v) {
        // Colour, shadow, size and gradient pickers report back through the PaintListener, which
        // records undo. Alignment and bold changes here are applied directly and add no undo
        // entry.
        int id = v.getId();
        if (id == R.id.changeText) {
            showTextListDialog();
        } else if (id == R.id.text_gradient) {
            styleManager.showGradientPicker(textView.getWidth(), textView.getHeight());
        } else if (id == R.id.text_edit) {
            showEditTextDialog();
        } else if (id == R.id.text_color) {
            styleManager.showColorPicker(1, this, textColor);
        } else if (id == R.id.text_shadow) {
            styleManager.showShadowPicker(this);
        } else if (id == R.id.text_size) {
            // The current size is read in pixels and truncated to an int before it goes to the
            // picker.
            int textSize = (int) textView.getTextSize();
            styleManager.showSizePicker(textSize, this);
        } else if (id == R.id.text_center) {
            textView.setGravity(Gravity.CENTER);
        } else if (id == R.id.text_right) {
            textView.setGravity(Gravity.RIGHT);
        } else if (id == R.id.text_left) {
            textView.setGravity(Gravity.LEFT);
        } else if (id == R.id.text_font) {
            // Only reloads the names into the strip; the font itself changes when a name is
            // tapped.
            refreshFontAdapter();
        } else if (id == R.id.text_bold) {
            if (isBold) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                isBold = false;
            } else {
                textView.setTypeface(Typeface.DEFAULT);
                isBold = true;
            }
        }
    }

    /**
     * Shows the dialog for editing the text.
     */
    private void showEditTextDialog() {
        // The dialog starts with the current text. OK applies the edit through applyEditedText;
        // Cancel leaves the text as it was.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_edittext_layout);
        dialog.setCancelable(true);

        final EditText editText = dialog.findViewById(R.id.editeText);
        editText.setText(textView.getText());

        Button ok = dialog.findViewById(R.id.ok);
        Button cancel = dialog.findViewById(R.id.cancel);

        ok.setOnClickListener(v -> applyEditedText(editText, dialog, v));
        cancel.setOnClickListener(v -> dialog.cancel());

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. styleManager is set up before any picker can open, and textView
        // exists before the text dialog can write to it. The first undo entry is taken only after
        // the saved text is restored.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editing);
        context = this;
        textList = new ArrayList<>();
        undoHistory = new ArrayList<>();

        loadFontNames();
        styleManager = TextStyleManager.getInstance();
        styleManager.init(this, createStyleListener());

        canvasLayout = findViewById(R.id.canvas_view);
        textView = new TextView(context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(params);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(20);
        canvasLayout.addView(textView);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // A placeholder that saveAndFinish later replaces with the captured image.
        prefsEditor.putString("bitmapImages", "hello");
        prefsEditor.commit();

        AppUtils.setupToolbar(this, "Edit Text Data");

        // Replaces the empty list made above with the intent's texts, which the text dialog shows.
        textList = getIntent().getStringArrayListExtra("textList");
        // getExtras() is dereferenced directly here and below, so the intent must carry extras.
        // bgUrl must also be non-null whenever imageStatusValue is false.
        String bgUrl = getIntent().getExtras().getString("bgUrl");

        boolean isLocal = getIntent().getExtras().getBoolean("imageStatusValue");
        // When the image is not local, a background is loaded only for http or https URLs; any
        // other value leaves the canvas without one.
        if (!isLocal) {
            if (bgUrl.startsWith("http://") || bgUrl.startsWith("https://")) {
                loadBackgroundUrl(bgUrl);
            }
        } else {
            String imagePath = getIntent().getExtras().getString("uri");
            // The string is parsed as a URI, and only its path part is handed to decodeBitmap.
            if (imagePath != null && imagePath.length() > 0) {
                Uri imageUri = Uri.parse(imagePath);
                System.out.println("uri Value " + imageUri);

                Bitmap bitmap = styleManager.decodeBitmap(imageUri.getPath(), this);
                BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
                canvasLayout.setBackground(background);
            }
        }

        showTextListDialog();
        setClickListeners();
        initFontList();

        checkSavedTextView();
        // Restores the text last picked in the dialog, which onFontOrTextPicked saves under
        // textData; the empty default means none was saved.
        String savedText = prefs.getString("textData", "");
        if (savedText.length() > 0) {
            textView.setText(savedText);
        }

        // With only entry 0 present, undoIndex is 1, so undo does nothing until a style change
        // adds entry 1.
        undoHistory.add(copyOf(textView));
        undoIndex = undoHistory.size();
        textView.setTextColor(getResources().getColor(R.color.white));
        AdBannerHelper.loadBanner(this, findViewById(R.id.adView));

        // Lets the user move, scale and rotate the text; copies made by copyOf get their own
        // listener for the same reason.
        textView.setOnTouchListener(new MultiTouchListener());

        setUndoRedoListeners();
    }

    /**
     * Loads the background image from a URL.
     */
    private void loadBackgroundUrl(String bgUrl) {
        // Either outcome sets a background: the loaded drawable or the error drawable the loader
        // supplies.
        AppUtils.loadImage(bgUrl, new BackgroundLoadListener() {
            @Override
            public void onLoaded(Drawable bgDrawable) {
                canvasLayout.setBackground(bgDrawable);
            }

            @Override
            public void onFailed(Drawable errorDrawable) {
                canvasLayout.setBackground(errorDrawable);
            }
        });
    }

    /**
     * Creates the listener for font picks.
     */
    private BgSelectListener createFontListener() {
        // One handler serves both fonts and texts; onFontOrTextPicked tells them apart.
        return this::onFontOrTextPicked;
    }

    /**
     * Creates the listener for style changes (colour, shadow and so on).
     */
    private PaintListener createStyleListener() {
        // Each callback changes the shown textView first and then records an undo entry, so every
        // picker result becomes one history entry.
        return new PaintListener() {
            @Override
            public void setColor(int newColor) {
                textView.setTextColor(newColor);
                pushUndoState();
            }

            @Override
            public void setShadow(int dx, int dy, int blurRadius) {
                // Uses the shadow color from the last setShadowColor call, or red if none has been
                // made.
                textView.setShadowLayer(blurRadius, dx, dy, shadowColor);
                pushUndoState();
            }

            @Override
            public void setTextSize(float size) {
                textView.setTextSize(size);
                pushUndoState();
            }

            @Override
            public void setShader(Shader shader) {
                // A text shader needs software rendering.
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(shader);
                pushUndoState();
            }

            @Override
            public void setShadowColor(int color) {
                // The color is kept for later setShadow calls.
                shadowColor = color;
                pushUndoState();
            }
        };
    }

    /**
     * Sets all the click listeners.
     */
    private void setClickListeners() {
        // Each button goes through the id checks in onClick.
        findViewById(R.id.changeText).setOnClickListener(this::onClick);
        findViewById(R.id.text_gradient).setOnClickListener(this::onClick);
        findViewById(R.id.text_edit).setOnClickListener(this::onClick);
        findViewById(R.id.text_color).setOnClickListener(this::onClick);
        findViewById(R.id.text_shadow).setOnClickListener(this::onClick);
        findViewById(R.id.text_size).setOnClickListener(this::onClick);
        findViewById(R.id.text_center).setOnClickListener(this::onClick);
        findViewById(R.id.text_right).setOnClickListener(this::onClick);
        findViewById(R.id.text_left).setOnClickListener(this::onClick);
        findViewById(R.id.text_font).setOnClickListener(this::onClick);
        findViewById(R.id.text_bold).setOnClickListener(this::onClick);
    }

    private void applyEditedText(EditText input, Dialog d, View view) {
        // Empty input keeps the current text and shows a toast, and the dialog closes either way.
        // Input made only of spaces has a length above zero and is applied.
        if (input.getText().toString().length() > 0) {
            textView.setText(input.getText().toString());
        } else {
            Toast.makeText(context, "Please Fill Text", Toast.LENGTH_LONG).show();
        }
        d.dismiss();
    }

    private void onFontOrTextPicked(String selectedItem) {
        // For example, "en3.ttf" loads "fonts/en3.ttf" from the assets.
        if (selectedItem.contains(".ttf")) {
            // A font was picked.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + selectedItem);
            textView.setTypeface(typeface);
        } else {
            // A text was picked.
            isDarkTheme = AppUtils.isDarkTheme(selectedItem);
            refreshFontAdapter();
            prefsEditor.putString("textData", selectedItem);
            prefsEditor.commit();
            System.out.println("textdata " + selectedItem);
            textView.setText(selectedItem);
        }
        // Runs after either kind of pick, so a tap in the font strip also dismisses the text
        // dialog if it is still open.
        textDialog.dismiss();
    }

    private void checkSavedTextView() {
        // The result is not used.
        prefs.getString("textviewobj", "not").equals("not");
    }

    /**
     * Sets the click listeners of the undo and redo buttons.
     */
    private void setUndoRedoListeners() {
        Button undo = findViewById(R.id.text_undo);
        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < undoHistory.size(); i++) {
                    System.out.println("text data " + undoHistory.get(i).getTextSize());
                }
                // undoIndex counts entries, not a position. With 3 entries, undoIndex goes from 3
                // to 2 and a copy of the entry at index 1 is shown and edited. At 1 or below,
                // nothing happens.
                if (undoIndex > 1) {
                    undoIndex--;
                    TextView previous = copyOf(undoHistory.get(undoIndex - 1));
                    // Undo gives the copy fresh wrap-content params, while redo keeps the params
                    // that copyOf took from the entry.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    previous.setLayoutParams(layoutParams);
                    // Clearing the canvas removes the old text before the copy is added. textView
                    // is repointed so that later styling and pushUndoState act on the copy.
                    canvasLayout.removeAllViews();
                    canvasLayout.addView(previous, layoutParams);
                    textView = previous;
                }
            }
        });

        Button redo = findViewById(R.id.text_redo);
        redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward only while undoIndex is below the size. With 3 entries, undoIndex
                // goes from 2 to 3 and a copy of the entry at index 2 is shown and edited.
                if (undoIndex < undoHistory.size()) {
                    undoIndex++;
                    TextView next = copyOf(undoHistory.get(undoIndex - 1));
                    canvasLayout.removeAllViews();
                    canvasLayout.addView(next);
                    textView = next;
                    System.out.println("undo position " + undoIndex);
                }
            }
        });
    }

    private void refreshFontAdapter() {
        // The list is rebuilt in full and handed to the adapter, so repeated calls still show
        // fifteen names.
        loadFontNames();
        if (fontAdapter != null) {
            fontAdapter.replaceItems(fontNames);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The done item runs the same save-and-finish path as Back.
        getMenuInflater().inflate(R.menu.text_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            onBackPressed();
        }
        // Reports every item as handled, including items other than done.
        return true;
    }

}
