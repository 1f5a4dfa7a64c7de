/*
 * Callbacks a screen implements to receive loaded items or strings, errors, loading state and item
 * taps.
 */
package com.dalvezo.greetingsshayriapps.listener;

import java.util.ArrayList;

public interface HomeCallback {
    void showItems(ArrayList<Object> items);
    void showError(String error);
    void showLoading();
    void showStrings(ArrayList<String> strings);

    void onItemClick(int position);
}
