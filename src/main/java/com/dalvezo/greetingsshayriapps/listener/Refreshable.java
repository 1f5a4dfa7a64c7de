/*
 * Single-method hook for anything that can reload its content.
 */
package com.dalvezo.greetingsshayriapps.listener;

public interface Refreshable {
    void refresh();
}
