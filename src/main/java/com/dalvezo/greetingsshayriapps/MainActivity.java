/*
 * Main menu screen with five image buttons: they start the home flow, open saved designs, share or
 * rate the app, or open the privacy policy. Meanwhile, a view ad is loaded into a placeholder that
 * falls back to a dummy view. Pressing back opens a custom dialog instead of leaving. Its buttons
 * close it, rate the app, or launch the exit screen and finish this activity.
 */
package com.dalvezo.greetingsshayriapps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import ads.callback.AdViewListener;
import app.ads.AdManager;
import core.ui.base.ActivityLauncher;
import core.ui.base.BaseActivity;

import com.dalvezo.greetingsshayriapps.activity.ExitActivity;
import com.dalvezo.greetingsshayriapps.activity.HomeActivity;
import com.dalvezo.greetingsshayriapps.activity.MyDesignActivity;
import com.dalvezo.greetingsshayriapps.utils.AppUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate before initViews registers the click listeners, so every click handler
     * can build intents with it.
     */
    private Context context;
    private ImageView startView, myCreationView, shareView, privacyPolicyView, rateView;

    /**
     * Set only by showExitDialog, so the dialog button handlers run only after it has been
     * created.
     */
    AlertDialog dialog;

    private void initViews(){
        startView = findViewById(R.id.start);
        myCreationView = findViewById(R.id.my_creation);
        shareView = findViewById(R.id.share);
        privacyPolicyView = findViewById(R.id.privacy_policy);
        rateView = findViewById(R.id.rate);
        startView.setOnClickListener(this);
        myCreationView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        rateView.setOnClickListener(this);
    }
    /**
     * Any exception from dismiss is caught and ignored, so the No button never throws.
     */
    private void dismissDialog(View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {

        }
    }

    private void onRateClicked(View view) {
        AppUtils.rateApp(context);
        dialog.dismiss();
    }

    /**
     * Finishing after starting ExitActivity removes this menu from the back stack, so back from
     * the exit screen does not return here.
     */
    private void onExitClicked(View view) {
        ActivityLauncher.launch(new Intent(this, ExitActivity.class));
        dialog.dismiss();
        finish();
    }

    /**
     * Builds a new dialog on every back press and replaces the field, so the buttons act on the
     * newest dialog.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog, null);
        builder.setView(dialogView);

        Button closebutton = dialogView.findViewById(R.id.nobutton);
        closebutton.setOnClickListener(v -> dismissDialog(v));

        Button ratebutton = dialogView.findViewById(R.id.ratebutton);
        ratebutton.setOnClickListener(v -> onRateClicked(v));

        Button yesbutton = dialogView.findViewById(R.id.yesbutton);
        yesbutton.setOnClickListener(v -> onExitClicked(v));

        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back press never falls through to the default handling, so the activity closes only
        // through the dialog's exit button.
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.start:
                // Cleared each time the home screen is opened from the Start button.
                AppUtils.fromPreviousScreen = false;
                Intent intent = new Intent(context, HomeActivity.class);
                System.out.println("for Home Screen Previous");
                ActivityLauncher.open(this, intent);
                break;
            case R.id.my_creation:
                ActivityLauncher.open(this, new Intent(context, MyDesignActivity.class));
                break;
            case R.id.share:
                AppUtils.shareApp(context);
                break;
            case R.id.privacy_policy:
                AppUtils.openPrivacyPolicy(context);
                break;
            case R.id.rate:
                AppUtils.rateApp(context);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests full-screen mode for the window before the layout is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        context = MainActivity.this;
        initViews();

        LinearLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
        // The application context is passed to the ad request rather than the activity.
        AdManager.INSTANCE.loadViewAd(getApplicationContext(), new AdViewListener() {
            @Override
            public void onAdLoaded(View ad, int status) {
                // A non-null ad hides the dummy and replaces any earlier placeholder content; a
                // null ad empties the placeholder and shows the dummy again.
                if (ad != null) {
                    findViewById(R.id.dummy).setVisibility(View.GONE);
                    adPlaceholder.removeAllViews();
                    adPlaceholder.addView(ad);
                } else {
                    adPlaceholder.removeAllViews();
                    findViewById(R.id.dummy).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
