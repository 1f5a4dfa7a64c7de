/*
 * Screen that shows the user's saved designs: it places a SavedImagesFragment in the view_frament
 * container, titles the toolbar "My Design" and loads a banner ad at the bottom.
 */
package com.dalvezo.greetingsshayriapps.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import core.ui.base.BaseActivity;

import com.dalvezo.greetingsshayriapps.R;
import com.dalvezo.greetingsshayriapps.ads.AdBannerHelper;
import com.dalvezo.greetingsshayriapps.fragment.SavedImagesFragment;
import com.dalvezo.greetingsshayriapps.utils.AppUtils;

public class MyDesignActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_design);


        SavedImagesFragment savedImagesFragment = new SavedImagesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.view_frament, savedImagesFragment);
        // commit schedules the transaction, so the fragment is attached after onCreate returns
        // rather than at this line.
        transaction.commit();



        AppUtils.setupToolbar(MyDesignActivity.this,"My Design");

        LinearLayout bottomBannerAd = findViewById(R.id.adView);
        AdBannerHelper.loadBanner(this,bottomBannerAd);

    }
}
