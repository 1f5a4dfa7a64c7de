/*
 * Passes a finished TextView through a lazily made singleton to the listener set last, and setting
 * another listener replaces it.
 */
package com.dalvezo.greetingsshayriapps.utils;

import android.widget.TextView;

/**
 * Hands the text editor's finished TextView to the screen that listens for it.
 */
public class TextStateStore {
    public interface Listener {
        void onTextViewReady(TextView tv);
    }

    private static TextStateStore instance;
    private Listener listener;

    public static TextStateStore getInstance() {
        if (instance == null) {
            instance = new TextStateStore();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        // With no listener set the view is dropped, not kept for a later listener.
        if (listener != null) {
            listener.onTextViewReady(textView);
        }
    }
}
