/*
 * Drives two drawer sections through the harness: rating the app, and the disclaimer page together
 * with the browser fragment that shares its container. opened() takes the next started activity,
 * requires ACTION_VIEW and returns its address. Rating shows a confirming dialog that leads to the
 * store page unless a rate URL has been set, in which case that URL opens directly.
 */
package com.caltazo.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.caltazo.livestream.DrawerActivity.DrawerItem;
import com.caltazo.livestream.fragments.BrowserFragment;
import com.caltazo.livestream.utils.MyUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SectionsTest extends AppHarness {

    private String opened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void rateWithoutUrlAsksThenOpensTheStorePage() {
        open(DrawerItem.RATE_APP);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rate_app), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's click is handled through the main looper, which must run before any started
        // activity can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.caltazo.livestream", opened());
    }

    @Test
    public void rateWithUrlOpensIt() {
        // With a rate URL stored, the dialog is skipped and the URL opens directly.
        MyUtils.setRateUrl("http://rate.example/app");
        open(DrawerItem.RATE_APP);
        assertEquals("http://rate.example/app", opened());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void disclaimerShowsItsTextUnderItsTitle() {
        open(DrawerItem.DISCLAIMER);
        assertEquals(activity.getString(R.string.item_disclaimer), title());
        WebView page = (WebView) shown().getView();
        // The disclaimer text is loaded as data with a base URL, not fetched from an address.
        assertEquals(activity.getString(R.string.disclaimer), shadowOf(page).getLastLoadDataWithBaseURL().data);

        // The same container also hosts a browser fragment, which loads its address with loadUrl.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, BrowserFragment.newInstance("Site", "https://site.example/")).commit();
        assertEquals("https://site.example/", shadowOf((WebView) shown().getView()).getLastLoadedUrl());
    }
}
