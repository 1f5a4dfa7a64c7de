package com.dalvezo.greetingsshayriapps;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import app.launcher.MainActivity;
import ads.callback.FlagCallback;
import app.ads.AdManager;

/**
 * Launch screen. It requests an in-house ad and always moves on to MainActivity when the timer
 * ends.
 */
public class SplashActivityRelease extends MainActivity {

    private void log(String msg) {
        System.out.println("SplashAd " + msg);
    }

    /**
     * Static field holding the most recently created instance; it is set in onCreate and cleared
     * in onDestroy.
     */
    public static SplashActivityRelease instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launcher);
        instance = this;

        AdManager.INSTANCE.requestInhouseAd(this, new FlagCallback() {
            @Override
            public void onResult(boolean status) {
            }
        });

        // Started whatever the ad request returns, so the ad result never delays or skips
        // navigation.
        timer.start();
    }

    boolean adLoaded = false;

    // Opens the main screen after five seconds
    CountDownTimer timer = new CountDownTimer(5000, 500) {
        // Fires about every 500 ms over the 5000 ms countdown.
        @Override
        public void onTick(long millisUntilFinished) {
            log("OnTick");
        }

        @Override
        public void onFinish() {
            log("onFinish ad not load go to ThemeActivity a");
            Intent intent = new Intent(SplashActivityRelease.this, com.dalvezo.greetingsshayriapps.MainActivity.class);
            startActivity(intent);
            // finish() keeps back from MainActivity from returning to the splash.
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the countdown ends opens nothing later.
        timer.cancel();
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
