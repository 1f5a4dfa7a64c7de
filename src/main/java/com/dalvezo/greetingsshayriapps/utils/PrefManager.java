package com.dalvezo.greetingsshayriapps.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Set;

/**
 * The app's values in the default shared preferences, which the screens also read directly.
 */
public class PrefManager {
    private SharedPreferences prefs;

    public void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Answers "" when the key is absent.
     */
    public String get(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Answers null when the key is absent.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * The cached filter previews, or null before HomeActivity has built them.
     */
    public Set<String> getListData() {
        return prefs.getStringSet("listData", null);
    }

    public void putStringSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).apply();
    }
}
