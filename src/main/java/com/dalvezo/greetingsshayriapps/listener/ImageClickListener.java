/*
 * Receives a tapped image and its position, plus a reset signal.
 */
package com.dalvezo.greetingsshayriapps.listener;

public interface ImageClickListener {
    void onImageClick(String image, int position);
    void onReset();
}
