package com.dalvezo.greetingsshayriapps.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by the main menu's exit dialog: closes the app.
 */
public class ExitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
