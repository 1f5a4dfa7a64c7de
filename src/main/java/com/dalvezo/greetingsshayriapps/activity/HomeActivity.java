/*
 * Home screen that puts HomeFragment in the main container, checks storage permission and offers
 * share, privacy and rating actions from its menu. On the first run, when no previews are stored,
 * a background task renders filters 1 to 6 on a bundled image. It saves them as strings under
 * "listData" for ImageFilterActivity to show. The static fields are shared with other screens:
 * ImageFilterActivity reads permissionGranted before writing files and passes instance when it has
 * to ask for permission. onCreate sets instance before the permission check, which depends on it.
 */
package com.dalvezo.greetingsshayriapps.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;

import core.ui.base.BaseActivity;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.fragment.HomeFragment;
import com.dalvezo.greetingsshayriapps.utils.AppUtils;
import com.dalvezo.greetingsshayriapps.utils.PermissionUtils;
import com.dalvezo.greetingsshayriapps.utils.PrefManager;
import com.zomato.photofilters.imageprocessors.Filter;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.TreeSet;

public class HomeActivity extends BaseActivity {
    /**
     * Set by checkStoragePermission and by the result for request code 1; other screens read it
     * before saving or sharing images.
     */
    public static boolean permissionGranted;
    /**
     * Holds the most recently created HomeActivity; set in onCreate and used as the host for
     * permission requests.
     */
    public static HomeActivity instance;
    static{
        // Loaded once when the class initializes, so the native code behind Filter is present
        // before any filtering below.
        System.loadLibrary("NativeImageProcessor");
    }
    PrefManager preferences;
    private  void checkStoragePermission(){
        // Below Android 6 storage permission is granted at install time, so no runtime request is
        // made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionGranted = true;
        }
        else if(PermissionUtils.requestStoragePermission(instance)){
            permissionGranted = true;
        }
    }
    private AsyncTask<Void, Void, Void> loadTask;

    @SuppressLint("StaticFieldLeak")
    private void loadFilterPreviews() {
        // TreeSet keeps the entries sorted as strings; with single-digit keys "1:" to "6:" that
        // order equals filter order.
        final Set<String> names = new TreeSet<>();
        // Assumes bg1 decodes to a BitmapDrawable; the same bitmap is the input for all six
        // filters.
        final Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.bg1)).getBitmap();
        loadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Filter imageProcessor = new Filter();
                for (int i = 1; i <= 6; i++) {
                    Bitmap imageOut = AppUtils.getFilteredBitmap(HomeActivity.this, bitmap, i, imageProcessor);
                    String filteredImage = AppUtils.bitmapToString(imageOut);
                    // The filter number leads, so the previews can be put back in filter order.
                    names.add(i + ":" + filteredImage);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread after all six previews are built. A cancelled task does
                // not reach here, so nothing is stored and the next onCreate starts the work
                // again.
                preferences.putStringSet("listData", names);
            }
        }.execute();
    }

    public void onBackPressed() {
        super.onBackPressed();
        // cancel(true) interrupts the background work and keeps onPostExecute from saving a
        // partial set.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        instance = HomeActivity.this;

        AppUtils.setupToolbar(instance,getResources().getString(R.string.app_name));

        AppUtils.replaceFragment(HomeActivity.instance, new HomeFragment(), R.id.mainFragment);


        // Allow file:// URIs to be shared on Android N and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Called through reflection because this StrictMode method is not part of the
                // public SDK; any failure is only printed.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Checking Storage Permission
        checkStoragePermission();

        preferences = new PrefManager();
        // init must run before getListData is called on the preferences.
        preferences.init(this);
        // Null means previews were never stored, so they are computed once and reused on later
        // launches.
        if (preferences.getListData() == null) {
            //Loading Previews
            loadFilterPreviews();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown item ids fall through, and the method still returns true.
        switch (item.getItemId()){
            case R.id.share:
                AppUtils.shareApp(instance);
                break;
            case R.id.policy:
                AppUtils.openPrivacyPolicy(instance);
                break;
            case R.id.rate:
                AppUtils.rateApp(instance);
                break;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 1 updates permissionGranted; results for other codes are ignored.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                } else {
                    permissionGranted = false;
                }
                return;
            }
        }
    }


}
