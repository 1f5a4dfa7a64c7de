package com.dalvezo.greetingsshayriapps.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.application.AdApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.listener.BackgroundLoadListener;
import com.dalvezo.greetingsshayriapps.listener.Refreshable;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers the screens share: intents, the toolbar, fragments, images and saved files.
 */
public class AppUtils {
    /**
     * Reset by the main menu before it opens HomeActivity.
     */
    public static boolean fromPreviousScreen;
    private static Refreshable savedImages;

    public static void setupToolbar(AppCompatActivity activity, String title) {
        activity.getSupportActionBar().setTitle(title);
    }

    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId) {
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void rateApp(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void openPrivacyPolicy(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.privacy_policy_url))));
    }

    public static void shareImage(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Loads an image URL with Glide; the listener gets the drawable or the error drawable.
     */
    public static void loadImage(String url, BackgroundLoadListener listener) {
        Glide.with(AdApplication.Companion.getInstance()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                listener.onLoaded(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                listener.onFailed(errorDrawable);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Applies the n-th (1 to 6) of six filters to a copy of the bitmap; the filter's earlier
     * sub-filters are dropped first.
     */
    public static Bitmap getFilteredBitmap(Context context, Bitmap bitmap, int n, Filter filter) {
        filter.clearSubFilters();
        switch (n) {
            case 1:
                filter.addSubFilter(new BrightnessSubFilter(40));
                break;
            case 2:
                filter.addSubFilter(new ContrastSubFilter(1.5f));
                break;
            case 3:
                filter.addSubFilter(new SaturationSubfilter(0f));
                break;
            case 4:
                filter.addSubFilter(new ColorOverlaySubFilter(60, 0.9f, 0.6f, 0.2f));
                break;
            case 5:
                filter.addSubFilter(new ColorOverlaySubFilter(60, 0.2f, 0.4f, 0.9f));
                break;
            default:
                filter.addSubFilter(new BrightnessSubFilter(-40));
                filter.addSubFilter(new ContrastSubFilter(1.3f));
                break;
        }
        return filter.processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap stringToBitmap(String encoded) {
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Draws the view as it is laid out into a new bitmap; an empty (0 px) view gives a 1 px one.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The bitmap the ImageView shows, at its own size (without the view's letterbox).
     */
    public static Bitmap getBitmapFromImageView(ImageView imageView) {
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    /**
     * Writes the bitmap as a JPEG into getExternalFilesDir(null)/text_editor/, where My Designs
     * reads, and answers its file Uri, or null when it could not be written.
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap, String filename) {
        File dir = new File(context.getExternalFilesDir(null), "text_editor");
        dir.mkdirs();
        File file = new File(dir, filename);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }

    public static void register(Refreshable refreshable) {
        savedImages = refreshable;
    }

    /**
     * Refreshes the registered saved-images list after a save, while its screen is open.
     */
    public static void refreshMedia() {
        if (savedImages instanceof Fragment && ((Fragment) savedImages).isAdded()) {
            savedImages.refresh();
        }
    }

    /**
     * The picked image as the movable image starts: a mutable copy.
     */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * A copy drawn with alpha 255 - delta (delta 0 to 200).
     */
    public static Bitmap applyTransparency(Bitmap bitmap, int delta) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAlpha(255 - delta);
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /**
     * Whether the app shows in night mode; the picked text does not change it.
     */
    public static boolean isDarkTheme(String text) {
        return (AdApplication.Companion.getInstance().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
