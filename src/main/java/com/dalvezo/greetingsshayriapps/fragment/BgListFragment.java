/*
 * Reads a status, a wallpaper list and a text list from its arguments and shows one of the lists
 * in a RecyclerView through MixedContentAdapter. The adapter reports picks back through
 * onBgSelected, which opens PhotoEditorActivity with both lists plus the chosen string, so the
 * editor gets the same data this screen was built from. onCreateView has to fill the lists before
 * setupGrid builds the adapter.
 */
package com.dalvezo.greetingsshayriapps.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.activity.BgScreen;
import com.dalvezo.greetingsshayriapps.activity.PhotoEditorActivity;
import com.dalvezo.greetingsshayriapps.adapter.MixedContentAdapter;
import com.dalvezo.greetingsshayriapps.listener.BgSelectListener;

import core.ui.base.ActivityLauncher;

import java.util.ArrayList;

/**
 * Shows backgrounds: status "bg" gives a two-column grid of wallpapers, any other status a
 * one-column list of the texts.
 */
public class BgListFragment extends Fragment implements BgSelectListener {
    /**
     * Assigned only when the host is a BgScreen; it is the context the layout managers, adapters
     * and editor Intent are built with.
     */
    private Context context;
    private ArrayList<String> wallpapers;
    private ArrayList<String> textList;
    private String status;
    /**
     * Second copy of the wallpaper list, filled from the same arguments; this one, not wallpapers,
     * goes to the editor.
     */
    private ArrayList<String> wallpaperCopy;

    private void setupGrid(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.my_recycler_view);
        RecyclerView.LayoutManager mLayoutmanager;
        RecyclerView.Adapter adapter;
        // A null status, like any value other than "bg", takes the one-column text branch.
        if (status != null && status.equals("bg")) {
            mLayoutmanager = new GridLayoutManager(context, 2);
            adapter = new MixedContentAdapter(context, wallpapers, this::onBgSelected);
        } else {
            mLayoutmanager = new GridLayoutManager(context, 1);
            adapter = new MixedContentAdapter(context, textList, this::onBgSelected);
        }
        recyclerView.setLayoutManager(mLayoutmanager);
        recyclerView.setAdapter(adapter);
        // Turns off the list's own nested scrolling so an enclosing scroll container drives it.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_fragment_layout, viewGroup, false);
        wallpapers = new ArrayList<>();
        textList = new ArrayList<>();
        wallpaperCopy = new ArrayList<>();
        // The arguments and their "wallpaper" list must be present, since addAll on a null list
        // throws; a missing "test" only leaves textList null.
        Bundle b = getArguments();
        status = b.getString("status");
        textList = b.getStringArrayList("test");
        ArrayList<String> walList = b.getStringArrayList("wallpaper");
        wallpapers.addAll(walList);
        wallpaperCopy.addAll(walList);
        setupGrid(view);
        return view;
    }

    @Override
    public void onBgSelected(String bgUrl) {
        // Every selection forwards the full wallpaper and text lists along with the chosen URL.
        Intent intent = new Intent(context, PhotoEditorActivity.class);
        intent.putStringArrayListExtra("wallpaper", this.wallpaperCopy);
        intent.putStringArrayListExtra("test", this.textList);
        intent.putExtra("bgUrl", bgUrl);
        // ActivityLauncher opens the Intent from the hosting activity, which getActivity returns
        // only while the fragment is attached.
        ActivityLauncher.open(getActivity(), intent);
    }

    @Override
    public void onAttach(Context context) {
        if (context instanceof BgScreen)
            this.context = context;
        super.onAttach(context);
    }
}
