/*
 * Horizontal strip of thumbnails built from the "wallpaperlist" argument. ThumbnailAdapter reports
 * taps to this fragment through ImageClickListener, and each tapped image string is passed on to
 * the hosting activity, which must implement ImageSelectListener. onAttach supplies that activity
 * as the listener before onCreateView builds the strip.
 */
package com.dalvezo.greetingsshayriapps.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.adapter.ThumbnailAdapter;
import com.dalvezo.greetingsshayriapps.listener.ImageClickListener;

import java.util.ArrayList;

public class ImageStripFragment extends Fragment implements ImageClickListener {
    private Context context;
    /**
     * Set in onAttach by casting the host activity; onImageClick forwards every tap to it.
     */
    private ImageSelectListener listener;

    public interface ImageSelectListener {
        void onImageSelected(String resource);
    }

    private void setupList(ArrayList<String> wList, View view) {
        RecyclerView rv = view.findViewById(R.id.my_recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        ThumbnailAdapter adapter = new ThumbnailAdapter(context, wList, this);
        rv.setLayoutManager(mLayoutManager);
        rv.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.image_bg_layout, viewGroup, false);
        context = getActivity();
        ArrayList<String> wallpapers = new ArrayList<>();
        Bundle args = getArguments();
        // Missing arguments leave the empty list, while arguments without the key give null, and
        // that null is what reaches the adapter.
        if (args != null) {
            wallpapers = args.getStringArrayList("wallpaperlist");
        }
        setupList(wallpapers, view);
        return view;
    }

    @Override
    public void onImageClick(String image, int position) {
        listener.onImageSelected(image);
    }

    @Override
    public void onReset() {
        // Nothing here
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            listener = (ImageSelectListener) context;
        } catch (ClassCastException e) {
            // Rethrown with the host's name so an activity that lacks the interface fails at
            // attach time rather than at the first tap.
            throw new ClassCastException(context.toString() + " must implement ImageSelectListener");
        }
    }
}
