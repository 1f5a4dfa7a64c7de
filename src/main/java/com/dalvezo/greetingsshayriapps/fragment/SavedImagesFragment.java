/*
 * Grid of images saved in the text_editor folder of the app's external files directory, decoded as
 * small thumbnails; a tap opens ViewActivity on the tapped file. reloadImages clears and refills
 * two parallel lists, items with the bitmaps shown by ImageGridAdapter and uris with the matching
 * file paths, so a position reported by the adapter indexes both. onCreateView passes the fragment
 * to AppUtils.register, and refresh reruns reloadImages.
 */
package com.dalvezo.greetingsshayriapps.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.activity.ViewActivity;
import com.dalvezo.greetingsshayriapps.adapter.ImageGridAdapter;
import com.dalvezo.greetingsshayriapps.listener.ImageClickListener;
import com.dalvezo.greetingsshayriapps.listener.Refreshable;
import com.dalvezo.greetingsshayriapps.utils.AppUtils;

import core.ui.base.ActivityLauncher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SavedImagesFragment extends Fragment implements ImageClickListener, Refreshable {
    /**
     * Holds bitmaps only, in the same order as uris; an index is valid in both because entries are
     * added in pairs.
     */
    ArrayList<Object> items;
    ArrayList<String> uris;
    ImageGridAdapter adapter;
    RecyclerView recyclerView;
    private Context context;

    /**
     * Uses two passes: the first reads only the size, and the second decodes scaled by the smaller
     * of the rounded height and width ratios. For a 1000x800 image with 200x200 requested, the
     * ratios are 4 (800/200) and 5 (1000/200), so inSampleSize is 4 and the result is about
     * 250x200.
     */
    private Bitmap decodeSampledBitmap(File file, int reqHeight, int reqWidth) {
        try {
            // First decode with inJustDecodeBounds = true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream bounds = new FileInputStream(file);
            BitmapFactory.decodeStream(bounds, null, options);
            bounds.close();

            int realWidth = options.outWidth;
            int realHeight = options.outHeight;
            int inSampleSize = 1;

            if (realWidth > reqWidth || realHeight > reqHeight) {
                // Calculate ratios of height and width to requested height and width
                final int heightRatio = Math.round((float) realHeight / reqHeight);
                final int widthRatio = Math.round((float) realWidth / reqWidth);
                // Choose the smallest ratio as inSampleSize value
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
            // Decode bitmap with inSampleSize set
            final BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
            sampledOptions.inSampleSize = inSampleSize;
            sampledOptions.inScaled = true;

            return BitmapFactory.decodeFile(file.getAbsolutePath(), sampledOptions);
        } catch (IOException e) {
            // A missing or unreadable file yields null, the same as an undecodable one, and the caller
            // skips it.
            e.printStackTrace();
            return null;
        }
    }

    private boolean loadSavedImages(Activity activity) {
        // getExternalFilesDir(null) is the app-specific external directory; if the text_editor
        // folder is missing, listFiles returns null and nothing is added.
        String path = activity.getExternalFilesDir(null).toString() + "/text_editor/";
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Each entry is rebuilt from the folder path and its name, so subfolders are tried
                // too and are dropped when they fail to decode.
                File imageFile = new File(path + files[i].getName());
                if (imageFile.exists()) {
                    Bitmap bitmap = decodeSampledBitmap(imageFile, 200, 200);
                    if (bitmap != null) {
                        items.add(bitmap);
                        FileProvider.getUriForFile(
                                context,
                                context.getPackageName() + ".provider",
                                imageFile);
                        // uris receives a plain file path, not a content URI; ViewActivity gets it
                        // as the "UriImage" extra.
                        Uri uri = Uri.fromFile(imageFile);
                        uris.add(uri.getPath());
                    }
                }
            }
        } else {
            return false;
        }
        if (items.size() < 0) {
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        final View view = inflater.inflate(R.layout.view_fragment_layout, viewGroup, false);
        items = new ArrayList<>();
        uris = new ArrayList<>();
        recyclerView = view.findViewById(R.id.my_recycler_view);
        // reloadImages needs items, uris and recyclerView to be set, so these assignments must
        // stay above it.
        AppUtils.register(this);
        reloadImages();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void reloadImages() {
        // Clearing both lists first keeps a reload from duplicating entries and keeps the two
        // lists aligned.
        items.clear();
        uris.clear();
        loadSavedImages(getActivity());
        // A new layout manager and adapter are built on every reload instead of notifying the old
        // adapter.
        RecyclerView.LayoutManager mLayoutmanager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(mLayoutmanager);
        adapter = new ImageGridAdapter(context, items, this);
        recyclerView.setAdapter(adapter);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    @Override
    public void onImageClick(String image, int position) {
        // position must come from the adapter built over items, since uris is indexed in step with
        // it.
        String uri = uris.get(position);
        Intent intent = new Intent(context, ViewActivity.class);
        intent.putExtra("UriImage", uri);
        intent.putExtra("Caller", "inApp");
        // The cast requires the attached context to be an AppCompatActivity.
        ActivityLauncher.open((AppCompatActivity) context, intent);
    }

    @Override
    public void refresh() {
        this.reloadImages();
    }

    @Override
    public void onReset() {
        // Nothing here
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
