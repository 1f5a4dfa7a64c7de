/*
 * Home screen that loads the category list from the URL in R.string.shayari_url and shows it in a
 * swipe-to-refresh RecyclerView above a banner ad. onCreateView shows the spinner and posts a
 * one-second delayed task. That task initialises the ApiManager singleton with this fragment,
 * builds the recycler, loads the ad and starts the fetch. The HomeCallback methods showItems,
 * showError and showLoading rebuild the adapter or toggle the spinner, and pull-to-refresh fetches
 * again only when nothing is shown. Tapping a category opens BgScreen with that category's
 * wallpapers and texts.
 */
package com.dalvezo.greetingsshayriapps.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.view.ViewCompat;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.activity.BgScreen;
import com.dalvezo.greetingsshayriapps.adapter.CategoryAdapter;
import com.dalvezo.greetingsshayriapps.ads.AdBannerHelper;
import com.dalvezo.greetingsshayriapps.listener.HomeCallback;
import com.dalvezo.greetingsshayriapps.model.CategoryItem;
import com.dalvezo.greetingsshayriapps.utils.ApiManager;

import core.ui.base.ActivityLauncher;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements HomeCallback {
    private Context context;
    private ApiManager api;
    private SwipeRefreshLayout swipeRefresh;
    private CategoryAdapter adapter;
    private ArrayList<Object> items;
    private RecyclerView recyclerView;
    /**
     * Holds the delayed start task so onDetach can cancel it.
     */
    private final Handler handler = new Handler();

    private void loadAd(View view) {
        LinearLayout adViewContainer = view.findViewById(R.id.adView);
        AdBannerHelper.loadBanner(getActivity(),adViewContainer);
    }

    private void setupRecycler(View view) {
        recyclerView = view.findViewById(R.id.my_recycler_view);
        RecyclerView.LayoutManager mLayoutmanager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutmanager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        final View view = inflater.inflate(R.layout.home_fragment_layout, viewGroup, false);
        // Replaces the context stored by onAttach with the application context, which is what
        // ApiManager, the layout manager and fetchData receive.
        context = getActivity().getApplicationContext();
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        swipeRefresh.setRefreshing(true);
        //Initialize Api
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    api = ApiManager.getInstance();
                    // init comes before fetchShayari so the manager already has its context and
                    // this fragment when fetchData runs.
                    api.init(context, HomeFragment.this);
                    setupRecycler(view);
                    loadAd(view);
                    fetchShayari();

                    // The refresh listener is set only after the first fetch starts, so a pull
                    // during the delay calls nothing.
                    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            refreshIfEmpty();
                        }
                    });
                }catch (Exception exp){
                    exp.printStackTrace();
                }
            }
        }, 1000);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A fragment left within the first second never starts its fetch.
        handler.removeCallbacksAndMessages(null);
        context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pull-to-refresh refetches when no list is shown: none has loaded (null items, as after a
     * failed fetch) or the loaded one is empty.
     */
    private void refreshIfEmpty() {
        if (null == items || items.size() == 0) {
            swipeRefresh.setRefreshing(true);
            fetchShayari();
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    private void fetchShayari() {
        // requireContext throws if the fragment is detached, whereas the stored context passed as
        // the first argument is nulled in onDetach.
        api.fetchData(context, requireContext().getString(R.string.shayari_url));
    }

    @Override
    public void showItems(ArrayList<Object> newItems) {
        // A fresh list and adapter on every call replace whatever was shown, so repeated results
        // never pile up.
        items = new ArrayList<>();
        items.addAll(newItems);
        adapter = new CategoryAdapter(getActivity(), items, this);
        recyclerView.setAdapter(adapter);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showError(String error) {
        try {
            // Only the long_time_error message is retried, through refreshIfEmpty; any other
            // message is shown as a toast. The spinner is stopped afterwards whichever branch ran.
            if(error.equals(getActivity().getResources().getString(R.string.long_time_error))){
                refreshIfEmpty();
            } else {
                if(getActivity() != null) {
                    Toast.makeText(getActivity(),error,Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void showStrings(ArrayList<String> strings) {

    }

    @Override
    public void onItemClick(int position) {
        if(items != null) {
            // The cast needs every entry in items to be a CategoryItem; position indexes the same
            // list that was given to the adapter.
            CategoryItem item = (CategoryItem) items.get(position);
            ArrayList<String> strings = new ArrayList<>();
            Intent intent = new Intent(getActivity(), BgScreen.class);
            intent.putStringArrayListExtra("wallpaper", item.getWallpapers());
            intent.putStringArrayListExtra("test", item.getTextList());
            intent.putExtra("catagory", item.getCategory());
            ActivityLauncher.open(getActivity(), intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
