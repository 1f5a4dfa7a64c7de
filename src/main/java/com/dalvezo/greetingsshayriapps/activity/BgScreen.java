/*
 * Shows a category's backgrounds and texts in two tabs. onCreate reads the "catagory" title and
 * the "test" and "wallpaper" lists from the launching intent. It then builds a ViewPager of two
 * BgListFragment pages and links a TabLayout to it. Both pages get the same lists and differ only
 * in their "status" argument. The lists must be filled before setupTabs runs, because
 * populatePager copies them into the fragment arguments at that moment.
 */
package com.dalvezo.greetingsshayriapps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import core.ui.base.BaseActivity;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.ads.AdBannerHelper;
import com.dalvezo.greetingsshayriapps.fragment.BgListFragment;
import com.dalvezo.greetingsshayriapps.utils.AppUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BgScreen extends BaseActivity {
    private ArrayList<String> textList;
    private ArrayList<String> wallpaperList;
    /**
     * Filled from the same "wallpaper" extra as wallpaperList; this is the list handed to both
     * fragments.
     */
    private ArrayList<String> wallpaperCopy;
    /**
     * Taken from the "catagory" extra and used only as the toolbar title.
     */
    private String category;


    /**
     * The adapter is set in populatePager before setupWithViewPager, so the TabLayout builds its
     * tabs from getPageTitle: "Background" and "Text".
     */
    private void setupTabs(){
        ViewPager bgImageViewPager = findViewById(R.id.viewPager);
        populatePager(bgImageViewPager);
        TabLayout bgImageTabLayout = findViewById(R.id.tabLayout);
        bgImageTabLayout.setupWithViewPager(bgImageViewPager);
    }
    private void populatePager(ViewPager bgImageViewPager){
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        Fragment fragmentOne = new BgListFragment();
        Bundle bundle = new Bundle();
        // Both bundles carry the very same textList and wallpaperCopy objects; only the "status"
        // value differs ("bg" or "text").
        bundle.putStringArrayList("test",textList);
        bundle.putStringArrayList("wallpaper",wallpaperCopy);
        bundle.putString("status","bg");
        fragmentOne.setArguments(bundle);
        Fragment fragmentTwo = new BgListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putStringArrayList("test",textList);
        bundle2.putStringArrayList("wallpaper",wallpaperCopy);
        bundle2.putString("status","text");
        fragmentTwo.setArguments(bundle2);
        // The order of addFragment calls decides tab order: position 0 is the "bg" page, position
        // 1 the "text" page.
        tabPagerAdapter.addFragment(fragmentOne,"Background");
        tabPagerAdapter.addFragment(fragmentTwo,"Text");
        bgImageViewPager.setAdapter(tabPagerAdapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_screen);

        Intent intent = getIntent();
        category = intent.getStringExtra("catagory");
        // String concatenation turns a missing extra into the title "null" rather than passing
        // null.
        AppUtils.setupToolbar(BgScreen.this,""+category);
        wallpaperList = new ArrayList<>();
        textList = new ArrayList<>();
        wallpaperCopy = new ArrayList<>();

        // This replaces the empty list created above, so textList is null when the intent has no
        // "test" extra.
        textList = intent.getStringArrayListExtra("test");
        ArrayList<String> wallpaperExtra = intent.getStringArrayListExtra("wallpaper");

        // The intent must carry a "wallpaper" extra; addAll on a null list throws
        // NullPointerException here.
        wallpaperList.addAll(wallpaperExtra);
        wallpaperCopy.addAll(wallpaperExtra);
        // Runs only after textList and wallpaperCopy hold their final values, since the bundles
        // are built from them now.
        setupTabs();

        LinearLayout bottomBannerAd = findViewById(R.id.adView);
        AdBannerHelper.loadBanner(this,bottomBannerAd);

    }


    /**
     * Pager adapter over fragments built up front; getItem returns the stored instance for a
     * position rather than creating a new one.
     */
    class TabPagerAdapter extends FragmentPagerAdapter{
        // Fragments shown in the pager and their tab titles
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size(); // Number of tabs
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position); // Tab Titles
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position); // Fragment shown at this tab position
        }

        // Adding Fragments and Their titles
        public void addFragment(Fragment fragment ,String title){
            // Both lists grow only here and together, so index i in fragments always matches index
            // i in titles.
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }
}
