/*
 * Callback for a picked background, given as the chosen string.
 */
package com.dalvezo.greetingsshayriapps.listener;

public interface BgSelectListener {
    void onBgSelected(String image);
}
