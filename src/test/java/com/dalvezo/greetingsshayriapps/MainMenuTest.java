/*
 * Robolectric tests for the main menu. Its buttons open MyDesignActivity, a share chooser, the
 * privacy policy URL and the store page for this package. Back opens a dialog whose no button
 * closes it, whose rate button opens the store, and whose yes button finishes the menu and starts
 * ExitActivity. ExitActivity finishes itself during create.
 */
package com.dalvezo.greetingsshayriapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dalvezo.greetingsshayriapps.activity.ExitActivity;
import com.dalvezo.greetingsshayriapps.activity.MyDesignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void buttonsOpenMyDesignsShareAndTheStore() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.my_creation).performClick();
        assertEquals(MyDesignActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.share).performClick();
        // Share starts a chooser, so the ACTION_SEND intent is read from EXTRA_INTENT inside the
        // started intent.
        Intent share = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        menu.findViewById(R.id.privacy_policy).performClick();
        assertEquals(menu.getString(R.string.privacy_policy_url), shadowOf(menu).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + menu.getPackageName(), shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each press of Back shows a new dialog, so the latest dialog is fetched again after every
        // press.
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.nobutton).performClick();
        // "No" must dismiss the dialog and leave the menu running.
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ratebutton).performClick();
        assertEquals("market://details?id=" + menu.getPackageName(), shadowOf(menu).getNextStartedActivity().getDataString());

        menu.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesbutton).performClick();
        assertTrue(menu.isFinishing());
        Intent exit = shadowOf(menu).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // Only create() runs, so ExitActivity must already be finishing by the end of onCreate.
        Activity closing = Robolectric.buildActivity(ExitActivity.class, exit).create().get();
        assertTrue(closing.isFinishing());
    }
}
