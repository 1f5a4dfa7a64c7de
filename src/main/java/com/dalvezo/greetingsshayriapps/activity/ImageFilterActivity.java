/*
 * Filter editor for one image. onCreate loads the bitmap stored as a string under "imageBitmap"
 * and shows it with a contrast boost. It lists the cached previews from "listData" in a horizontal
 * RecyclerView. Tapping the preview at position p runs filter p+1 on sourceBitmap in a FilterTask
 * while a progress dialog is shown. The menu either saves the displayed image, scans it into the
 * media library and closes, or saves it under a fixed name and shares it. Both actions need
 * HomeActivity.permissionGranted; otherwise they ask for permission through HomeActivity.instance.
 * Back cancels running work and drops the bitmap.
 */
package com.dalvezo.greetingsshayriapps.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.ui.base.BaseActivity;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.adapter.ImagePickerAdapter;
import com.dalvezo.greetingsshayriapps.ads.AdBannerHelper;
import com.dalvezo.greetingsshayriapps.utils.AppUtils;
import com.dalvezo.greetingsshayriapps.utils.PermissionUtils;
import com.dalvezo.greetingsshayriapps.utils.PrefManager;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;

import java.util.Arrays;
import java.util.Random;
import java.util.Set;

public class ImageFilterActivity extends BaseActivity {
    /**
     * Every filter starts from this bitmap, not from what the view shows, so picking a second
     * filter replaces the first rather than stacking on it.
     */
    private Bitmap sourceBitmap;
    private ImageView imageView;
    private ProgressDialog progressDialog;
    private  PrefManager preferences;
    /**
     * Preview strings sorted by filter number with their "n:" prefix removed; null when no
     * previews are cached.
     */
    private Object [] savedItems;
    private ImagePickerAdapter filterAdapter;
    private Context context;
    private static AsyncTask sharedTask;
    /**
     * Only the most recently started FilterTask is kept, so only that one is cancelled on back.
     */
    private AsyncTask currentTask;

    private void applyPreviewFilter(){
        try{
            // Replaces sourceBitmap with a mutable ARGB_8888 copy. If no bitmap was loaded, the
            // call throws and the catch below only prints it, leaving the view empty.
            sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888,true);
            Filter processor = new Filter();
            processor.addSubFilter(new ContrastSubFilter(1.3f));
            // Only the displayed image gets the 1.3 contrast; sourceBitmap stays the unboosted
            // copy that the filters use.
            Bitmap newImage = processor.processFilter(sourceBitmap);
            imageView.setImageBitmap(newImage);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupFilterList(){
        RecyclerView filterList = findViewById(R.id.filterImageView);
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        filterAdapter = new ImagePickerAdapter(this,savedItems);
        filterList.setLayoutManager(filterLayoutManager);
        filterList.setAdapter(filterAdapter);
        // The tapped position is passed on as the filter level; the view argument is not used by
        // applyFilter.
        filterAdapter.setItemClickListener((pos, v) -> applyFilter(pos,v));
    }

    private void saveImage(){
        Uri imageUri = null;
        Random r = new Random();
        // nextInt(1000) yields 0 to 999, so names run from "Image-0.jpg" to "Image-999.jpg".
        String imageName = "Image-" + r.nextInt(1000) + ".jpg";

        if (HomeActivity.permissionGranted) {
             imageUri = AppUtils.saveBitmap(this, AppUtils.getBitmapFromImageView(imageView), imageName);
        }
        else {
            // Without permission imageUri stays null, so the method returns below without a toast;
            // the user has to tap save again after granting.
            PermissionUtils.requestStoragePermission(HomeActivity.instance);
        }
        if(imageUri == null)
            return;

        // From KitKat on, only the saved file is scanned; older versions get a media-mounted
        // broadcast for the whole external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(imageUri);
            this.sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        Toast.makeText(context, "Your Image Save Succefully", Toast.LENGTH_LONG).show();
        AppUtils.refreshMedia();
        // Closes the screen after a successful save and runs the cleanup in onBackPressed.
        onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter);

        AppUtils.setupToolbar(ImageFilterActivity.this,getResources().getString(R.string.app_name));

        context = this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");

        preferences = new PrefManager();
        preferences.init(this);

        imageView = findViewById(R.id.imageview);
        // Null when no image was stored under "imageBitmap"; sourceBitmap then stays null.
        String bitmapString = preferences.getString("imageBitmap");
        if (bitmapString != null) {
            sourceBitmap = AppUtils.stringToBitmap(bitmapString);
            imageView.setImageBitmap(sourceBitmap);
        }

        // savedItems stays null when no previews are cached. Each preview leads with its filter
        // number and ':', so sorting puts position p on filter p+1, the one a tap applies.
        if (preferences.getListData() != null){
            Set<String> listOfData = preferences.getListData();
            savedItems = listOfData.toArray();
            Arrays.sort(savedItems);
            for (int i = 0; i < savedItems.length; i++) {
                String preview = (String) savedItems[i];
                // Strips the sort key, for example "3:abc" becomes "abc", so the adapter receives
                // only the preview data.
                savedItems[i] = preview.substring(preview.indexOf(':') + 1);
            }
        }

        // Built after savedItems is prepared, because the adapter takes the array at construction.
        setupFilterList();

        LinearLayout bottomBannerAd = findViewById(R.id.adView);
        AdBannerHelper.loadBanner(this,bottomBannerAd);
        // Runs last, after imageView is found and sourceBitmap is set.
        applyPreviewFilter();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.save:
                saveImage();
                break;

            case R.id.share:
                // Fixed name, unlike the random name used by save.
                String imageName = "Image-share.jpg";
                if (HomeActivity.permissionGranted) {
                    Uri url = AppUtils.saveBitmap(ImageFilterActivity.this,
                            AppUtils.getBitmapFromImageView(imageView),imageName);
                    AppUtils.shareImage(context, url);
                }
                else {
                    PermissionUtils.requestStoragePermission(HomeActivity.instance);
                }

                break;
        }

        return true;
    }

   private  void applyFilter(int position, View v){
       // AsyncTask.execute runs tasks one at a time, so rapid taps queue filters and the last one
       // to finish sets the image.
       currentTask =  new FilterTask(position).execute(sourceBitmap);
   }

    public void onBackPressed() {
        // The superclass call comes first; the cleanup after it cancels the running filter, closes
        // the dialog and drops the bitmap reference.
        super.onBackPressed();
        if(currentTask!=null){
            currentTask.cancel(true);
            currentTask = null;
        }
        if  ( progressDialog != null ) {
            progressDialog.cancel();
        }
        if(sourceBitmap!=null){
            sourceBitmap = null;
        }
        if(sharedTask != null){
            sharedTask.cancel(true);
            sharedTask = null;
        }
        // Asks for a garbage collection once the bitmap reference is dropped.
        System.gc();
    }

    private class FilterTask extends AsyncTask<Bitmap,Bitmap,Bitmap>{
        private Integer level;
        public FilterTask(Integer level){
            this.level=level;
        }
        @Override
        protected Bitmap doInBackground(Bitmap... bm) {
            Filter imageProcessor = new Filter();
            Bitmap sourceImage = bm[0];
            // Adds one to the level: position 0 maps to filter 1, matching the numbering of 1 to 6
            // used when the previews were built.
            Bitmap imageOut = AppUtils.getFilteredBitmap(context, sourceImage, level+1, imageProcessor);
            return imageOut;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            imageView.setImageBitmap(bitmap);
            // Runs on the main thread after the work is done, so updating the view and closing the
            // dialog are allowed here.
            progressDialog.dismiss();
            progressDialog.cancel();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts, so the user sees the wait
            // while the filter runs.
            progressDialog.show();
        }
    }

}
