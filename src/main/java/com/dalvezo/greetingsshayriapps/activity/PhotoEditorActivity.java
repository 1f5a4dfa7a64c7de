/*
 * Runs a photo editor in which the user builds an image on a FrameLayout canvas and can then save
 * it, share it or send it to a filter screen. The canvas can hold a wallpaper or cropped photo as
 * its background, draggable images, stickers and one text view. The bottom navigation and the
 * options menu start most actions. Image picks go out through the picker and crop libraries or
 * startActivityForResult and come back through onActivityResult. There, pickSource,
 * setAsBackground and pickingBackground, which are set before each launch, decide whether a bitmap
 * becomes the canvas background or a movable ImageView. Remote wallpaper and sticker lists arrive
 * through the HomeCallback methods, are shown in ImageStripFragment, and the user's choice comes
 * back through onImageSelected.
 */
package com.dalvezo.greetingsshayriapps.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import common.gesture.touch.MultiTouchListener;
import core.ui.base.ActivityLauncher;
import core.ui.base.BaseActivity;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.ads.AdBannerHelper;
import com.dalvezo.greetingsshayriapps.listener.BackgroundLoadListener;
import com.dalvezo.greetingsshayriapps.listener.HomeCallback;
import com.dalvezo.greetingsshayriapps.fragment.ImageStripFragment;
import com.dalvezo.greetingsshayriapps.utils.ApiManager;
import com.dalvezo.greetingsshayriapps.utils.AppUtils;
import com.dalvezo.greetingsshayriapps.utils.PermissionUtils;
import com.dalvezo.greetingsshayriapps.utils.PrefManager;
import com.dalvezo.greetingsshayriapps.utils.TextStateStore;
import com.dalvezo.greetingsshayriapps.utils.TextStyleManager;
import com.dalvezo.greetingsshayriapps.view.StickerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Serves as the TextStateStore listener, as the HomeCallback handed to ApiManager in initViews,
 * and as the selection listener for ImageStripFragment.
 */
public class PhotoEditorActivity extends BaseActivity implements TextStateStore.Listener,HomeCallback,ImageStripFragment.ImageSelectListener{

    private Context appContext;
    /**
     * Set in onCreate and used by saveImage as the context for its success toast.
     */
    public static PhotoEditorActivity instance;

    AlertDialog saveDialog;

    private ImageView bitmapView,backgroundView;
    private Uri imageUri;
    /**
     * Becomes true when a crop finishes while pickingBackground is set, and is cleared when a
     * wallpaper is chosen; openTextEditor reads it to decide whether to pass imageUri.
     */
    private boolean hasImageUri;
    private FrameLayout canvasLayout;
    private TextView overlayText;
    private ProgressDialog progressDialog;
    private AsyncTask filterTask;
    private BottomNavigationView bottomNavigation;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private ArrayList<String> wallpaperList, textList;
    private String bgUrl;
    /**
     * setAsBackground routes the bitmap at the end of onActivityResult, pickingBackground marks a
     * pick started from the background menu item, and stickerMode decides whether a strip
     * selection becomes a sticker or the background.
     */
    private boolean setAsBackground, pickingBackground, stickerMode;
    private ArrayList<StickerView> stickerViews;
    private CropImageView cropView;
    private PrefManager prefsHelper;
    private ApiManager apiClient;
    /**
     * Holds the unaltered movable image so each slider change starts from the original instead of
     * stacking transparency on an already faded bitmap.
     */
    private Bitmap processedBitmap;

    private SeekBar transparencySeekBar;
    // 0: the cropped image becomes the canvas background, 1: it is added as a movable image
    private static int pickSource = 0;
    private TextStyleManager imagePicker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        instance=this;
        AdBannerHelper.loadBanner(this,findViewById(R.id.adView));
        appContext=this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        wallpaperList = new ArrayList<>();
        textList = new ArrayList<>();
        bottomNavigation =  findViewById(R.id.bottom_navigation);
        // initViews uses appContext for PrefManager and ApiManager, so it must run after appContext
        // is set above.
        initViews();
        AppUtils.setupToolbar(this,"Photo And Text Edit");
        stickerViews = new ArrayList<>();
        setupNavigation();

        Intent intent = getIntent();
        // The text list arrives under the key "test" and is later forwarded to the text editor as
        // "textList".
        textList = intent.getStringArrayListExtra("test");
        stickerMode = false;
        wallpaperList = intent.getStringArrayListExtra("wallpaper");
        showWallpaperFragment(wallpaperList);
        canvasLayout =  findViewById(R.id.canvas_view);
        Bundle bundle = getIntent().getExtras();
        // A "bgUrl" extra that starts with an http or https scheme is loaded as the background;
        // any other value is shown as draggable text.
        if (bundle != null) {
            bgUrl = bundle.getString("bgUrl");
            if (bgUrl.startsWith("http://") || bgUrl.startsWith("https://")) {
                loadBackgroundUrl(bgUrl);
            } else {
                overlayText = new TextView(appContext);
                overlayText.setTextColor(getResources().getColor(R.color.white));
                overlayText.setTextSize(20.0f);
                overlayText.setText(bgUrl);
                overlayText.setOnTouchListener(new MultiTouchListener());
                canvasLayout.addView(overlayText);
                // commit writes synchronously, so the text is stored in preferences under
                // "textData" before onCreate goes on.
                prefsEditor.putString("textData", bgUrl);
                prefsEditor.commit();
            }
        }
        // Tapping empty canvas hides the control handles of every sticker.
        canvasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControlItems();
            }
        });
    }

    private void setupNavigation() {
        bottomNavigation.setOnNavigationItemSelectedListener(
                item -> PhotoEditorActivity.this.onBottomNavItemSelected(item));
    }

    private void showImageSourceDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.gallery_dialog_layout);
        // This later call wins, so the dialog can be cancelled.
        dialog.setCancelable(true);
        ImageView galleryOption = dialog.findViewById(R.id.galleryButton);
        ImageView cameraOption = dialog.findViewById(R.id.cameraButton);
        galleryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 (gallery) and 2 (camera) are matched by the first two branches of
                // onActivityResult; without permission the request goes through HomeActivity and
                // no picker opens.
                if(HomeActivity.permissionGranted) {
                    imagePicker.pickImage(1, PhotoEditorActivity.this);
                }
                else {
                    PermissionUtils.requestStoragePermission(HomeActivity.instance);
                }
                dialog.dismiss();
            }
        });
        cameraOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HomeActivity.permissionGranted) {
                    imagePicker.pickImage(2, PhotoEditorActivity.this);
                }
                else {
                    PermissionUtils.requestStoragePermission(HomeActivity.instance);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void setupTransparencySeekBar() {
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (processedBitmap == null) return;
                // The slider value goes straight to applyTransparency on processedBitmap; the bar
                // starts at 5 within a range of 0 to 200.
                Bitmap alphaAdjusted = AppUtils.applyTransparency(processedBitmap, progress);
                bitmapView.setImageBitmap(alphaAdjusted);
                // The same faded bitmap is set on both the movable image and the background view.
                backgroundView.setImageBitmap(alphaAdjusted);
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    private void showWallpaperFragment(ArrayList<String> urls) {
        Fragment fragment = new ImageStripFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("wallpaperlist", urls);
        fragment.setArguments(args);
        AppUtils.replaceFragment(this, fragment, R.id.fragmentLayout);
    }

    private void startCrop(Uri source) {
        // The crop result comes back to onActivityResult with
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(source)
                .start(PhotoEditorActivity.this);
    }

    private void loadStickers() {
        // With no stored "image" key, the sticker list is requested by POST; otherwise the stored
        // key is loaded and the loading dialog is shown until showStrings or showError dismisses
        // it.
        if (prefsHelper.get("image").equalsIgnoreCase("")) {
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("gdid", "15391");
            apiClient.post(getResources().getString(R.string.post_url), requestParams, true);
        } else {
            showLoading();
            String key = prefsHelper.get("image");
            apiClient.load(key, true);
        }
    }

    private void openTextEditor() {
        Intent intent = new Intent(PhotoEditorActivity.this, TextEditorActivity.class);
        intent.putExtra("bgUrl", bgUrl);
        intent.putStringArrayListExtra("textList", textList);
        // The URI is sent only when a cropped background is current; otherwise the editor gets
        // only bgUrl.
        if (hasImageUri) {
            intent.putExtra("uri", imageUri.toString());
        }
        intent.putExtra("imageStatusValue", hasImageUri);
        ActivityLauncher.launch(intent);
    }

    private void pickImageFromGallery() {
        Intent intent_upload = new Intent();
        intent_upload.setType("image/*");
        intent_upload.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 200 is handled in onActivityResult, which sets pickSource to 1 so that the
        // cropped image becomes a movable view.
        startActivityForResult(Intent.createChooser(intent_upload, "Complete action using"), 200);
    }

    private void saveImage() {
        // nextInt(1000) gives 0 to 999, so for example 42 yields the name "Image-42.jpg".
        int rand = (new Random()).nextInt(1000);
        String filename = "Image-" + rand + ".jpg";
        Uri fileUri = null;
        if(HomeActivity.permissionGranted) {
           Bitmap bitmap = AppUtils.captureView(canvasLayout);
             fileUri = AppUtils.saveBitmap(this, bitmap, filename);
            Toast.makeText(PhotoEditorActivity.instance,"Saved successfully",Toast.LENGTH_SHORT).show();
        }
        else {
            PermissionUtils.requestStoragePermission(HomeActivity.instance);
        }
        // fileUri stays null when permission is missing, so no scan broadcast is sent and no
        // second toast appears.
        if (fileUri != null) {
            // From KitKat on, only the saved file is scanned; older versions get a media-mounted
            // broadcast for the whole external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(fileUri);
                sendBroadcast(intent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            Toast.makeText(appContext, "Your Image Save Succefully", Toast.LENGTH_LONG).show();
            AppUtils.refreshMedia();
        }
    }

    private void showSaveDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View layoutView =
                getLayoutInflater().inflate(R.layout.save_dialog, null);
        dialogBuilder.setView(layoutView);
        // "No" closes the editor without saving.
        layoutView.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    saveDialog.dismiss();
                    finish();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        layoutView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Yes" saves the canvas first and then finishes; if permission is missing,
                // saveImage only requests it and the activity still closes.
                saveImage();
                finish();
                saveDialog.dismiss();
            }
        });
        saveDialog = dialogBuilder.create();
        saveDialog.show();
    }

    private void hideControlItems() {
        // Each tracked sticker gets its controls hidden; an empty list does nothing.
        if (stickerViews.size() > 0) {
            for (int i = 0; i < stickerViews.size(); i++) {
                stickerViews.get(i).setControlItemsHidden(true);
            }
        }
    }

    private void initViews() {
        cropView =findViewById(R.id.cropImageView);
        backgroundView = findViewById(R.id.img_bckgrnd);
        backgroundView.setOnTouchListener(new MultiTouchListener());

        prefsHelper = new PrefManager();
        prefsHelper.init(appContext);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);

        imagePicker = TextStyleManager.getInstance();
        imagePicker.attach(this);

        apiClient = ApiManager.getInstance();
        apiClient.init(appContext, this);
        TextStateStore.getInstance().setListener(this::onTextViewReady);
        transparencySeekBar =  findViewById(R.id.seekBarTrans);
        // The range 0 to 200 and the start value of 5 are what applyTransparency receives; the bar
        // stays hidden here.
        transparencySeekBar.setMax(200);
        transparencySeekBar.setProgress(5);
        transparencySeekBar.setVisibility(View.GONE);
    }

    private boolean onBottomNavItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.filter:
                hideControlItems();
                // The filter task captures the canvas and stores it before opening
                // ImageFilterActivity; sticker controls are hidden first so they stay out of the
                // capture.
                this.filterTask = new ImageFilterLoadTask().execute(new Void[0]);
                break;
            case R.id.image_object:
                pickImageFromGallery();
                // The flag is cleared so the crop that follows does not replace imageUri.
                pickingBackground = false;
                break;
            case R.id.image_button:
                stickerMode = false;
                showWallpaperFragment(wallpaperList);
                break;
            case R.id.sticker_button:
                stickerMode = true;
                loadStickers();
                break;
            case R.id.text_button:
                openTextEditor();
                break;
        }
        // Returning true shows the tapped item as selected in the bottom navigation.
        return true;
    }


    /**
     * Captures the canvas on the main thread, encodes it to a string off it, and stores it under
     * "imageBitmap" before ImageFilterActivity is launched. The progress dialog blocks input until
     * the launch.
     */
    final private class ImageFilterLoadTask extends AsyncTask<Void, Void, Void> {
        private Bitmap bitmap;

        protected void onPreExecute() {
            progressDialog.show();
            bitmap = AppUtils.captureView(canvasLayout);
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {
            String bitmapString = AppUtils.bitmapToString(bitmap);
            prefsHelper.put("imageBitmap", bitmapString);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ActivityLauncher.launch(new Intent(PhotoEditorActivity.this, ImageFilterActivity.class));
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }
    @Override
    public void showError(String error) {
        progressDialog.dismiss();
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTextViewReady(TextView tv) {
        // A null view leaves the current text in place.
        if (tv != null) {
            canvasLayout.removeViewInLayout(overlayText);
            overlayText = tv;
            // A view can have only one parent, so the new text view is detached from any previous
            // container before it is added to the canvas.
            if (overlayText.getParent() != null)
                ((ViewGroup) overlayText.getParent()).removeView(overlayText);

            canvasLayout.addView(overlayText);
        }
    }

    @Override
    public void showLoading() {
        // Reuses the shared progress dialog; showStrings or showError dismisses it.
        progressDialog.setMessage("Please Wait While Loading Stickers");
        progressDialog.show();
    }

    @Override
    public void showItems(ArrayList<Object> items) {
    }


    @Override
    public void showStrings(ArrayList<String> wallpapers) {
        // The received list replaces the strip, and it is used for both wallpapers and stickers.
        progressDialog.dismiss();
        showWallpaperFragment(wallpapers);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the canvas unchanged.
        if (resultCode != RESULT_OK) return;
        Bitmap bmp = null;
        // Gallery picks show the decoded full image as the background right away through the
        // setAsBackground branch below, then open the cropper; the crop result replaces that
        // background later.
        if(requestCode==1){
         setAsBackground = true;
         Uri source = data.getData();
         bmp = imagePicker.decodeBitmap(source.getPath(), this);
            pickSource = 0;
            startCrop(source);
        }else if(requestCode==2){
            Uri source = imagePicker.getCameraUri();
            if (source != null) {
                setAsBackground = true;
                bmp = imagePicker.decodeBitmap(source.getPath(), this);
                pickSource = 0;
                startCrop(source);
            }
        }else if(requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // Only a pick started from the background menu item records the cropped URI for
                // the text editor.
                if (pickingBackground) {
                    hasImageUri = true;
                    imageUri = resultUri;
                }
                if (pickSource == 1) {
                    transparencySeekBar.setVisibility(View.GONE);
                    bmp = imagePicker.decodeBitmap(resultUri.getPath(), this);
                } else if (pickSource == 0) {
                    bmp = imagePicker.decodeBitmap(resultUri.getPath(), this);
                    Drawable d =new BitmapDrawable(getResources(),bmp);
                    canvasLayout.setBackground(d);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }else if(requestCode==200){
            setAsBackground = false;
            Uri source = data.getData();
            pickSource = 1;
            startCrop(source);
        }
        // setAsBackground keeps its value across results, so a crop after a 200 pick (false) falls
        // into the movable-image branch.
        if (setAsBackground) {
            Drawable d = new BitmapDrawable(getResources(), bmp);
            canvasLayout.setBackground(d);
        } else {
            if (bmp != null) {
                // Only the removal of an existing image depends on this check; a new draggable
                // ImageView is always created when bmp is non-null, so at most one movable image
                // exists.
                if(bitmapView!=null)
                 canvasLayout.removeViewInLayout(bitmapView);
                    bitmapView = new ImageView(appContext);
                    bitmapView.setOnTouchListener(new MultiTouchListener());
                transparencySeekBar.setVisibility(View.GONE);
                // The prepared bitmap is kept as the source for later transparency changes.
                processedBitmap = AppUtils.prepareBitmap(bmp);
                 bitmapView.setImageBitmap(processedBitmap);
                  canvasLayout.addView(bitmapView);
                 setupTransparencySeekBar();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back always asks whether to save before the editor closes.
        showSaveDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.image_bg:
                showImageSourceDialog();
                // Set after the dialog opens, so it is in place when the crop result arrives.
                pickingBackground = true;
                break;
            case R.id.save:
                saveImage();
                break;
            case R.id.share:
                if(HomeActivity.permissionGranted) {
                    Bitmap bitmap = AppUtils.captureView(canvasLayout);
                    // Sharing always writes to this one fixed name before the URI is handed to the
                    // share intent.
                    String    filename = "Image-share.jpg";
                    Uri fileUri = AppUtils.saveBitmap(this, bitmap, filename);
                    AppUtils.shareImage(appContext,fileUri);
                }
                else {
                    PermissionUtils.requestStoragePermission(HomeActivity.instance);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onImageSelected(String image) {
        // In sticker mode each selection adds a new StickerView, which is tracked so
        // hideControlItems can reach it; the drawable is loaded after the view is added.
        if (stickerMode) {
            StickerView stickerView = new StickerView(appContext);
            AppUtils.loadImage(image, new BackgroundLoadListener() {
                @Override
                public void onLoaded(Drawable drawable) {
                    stickerView.setImageDrawable(drawable);
                }

                @Override
                public void onFailed(Drawable errorDrawable) {
                    stickerView.setImageDrawable(errorDrawable);
                }
            });
            canvasLayout.addView(stickerView);
            stickerViews.add(stickerView);
        } else {
            bgUrl = image;
            // The chosen URL becomes bgUrl and the cropped URI flag is cleared, so the text editor
            // gets this wallpaper.
            hasImageUri = false;
            AppUtils.loadImage(image, new BackgroundLoadListener() {
                @Override
                public void onLoaded(Drawable drawable) {
                    canvasLayout.setBackground(drawable);
                }
                @Override
                public void onFailed(Drawable errorDrawable) {
                    canvasLayout.setBackground(errorDrawable);
                }
            });
        }
    }

    @Override
    public void onItemClick(int position) {
    }
    /**
     * Either the loaded image or the error drawable becomes the canvas background.
     */
    private void loadBackgroundUrl(String url) {
        AppUtils.loadImage(url, new BackgroundLoadListener() {
            @Override
            public void onLoaded(Drawable drawable) {
                canvasLayout.setBackground(drawable);
            }

            @Override
            public void onFailed(Drawable errorDrawable) {
                canvasLayout.setBackground(errorDrawable);
            }
        });
    }

}
