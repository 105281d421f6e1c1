/*
 * Robolectric tests for WebViewActivity. Each starts on a start URL with three bookmark entries.
 * It then drives bookmarks, the nav buttons, the options menu, back, downloads and the progress
 * bar, and observes loads through the shadow WebView and the toast shown for each URL.
 */
package com.cyratia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

public class WebViewActivityTest extends ScreenTest {
    WebViewActivity activity;
    ShadowWebView web;

    // the start page is loaded and toasted
    @Before public void start() throws Exception {
        // Entries are split on ";", each with a title before " url=" and its URL after; "no
        // marker" has no url= and is left out, as the bookmark test expects.
        Intent intent = new Intent().putExtra("url", "http://start.test/")
                .putExtra("bookmarks", "One url=http://one.test/;no marker;Two url=http://two.test/");
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        web = shadowOf(activity.webView);
        awaitToast("http://start.test/");
        assertEquals("http://start.test/", web.getLastLoadedUrl());
    }

    void awaitToast(String url) throws Exception {
        await(() -> url.equals(ShadowToast.getTextOfLatestToast()));
    }

    boolean barsHidden() {
        // Set while the decor view has SYSTEM_UI_FLAG_FULLSCREEN, i.e. the status bar is hidden.
        return (activity.decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
    }

    @Test public void bookmarksAreShownPickedAndCancelled() throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.bookmarks));
        assertArrayEquals(new String[] { "One", "Two" }, shadowOf(dialog()).getItems());
        // Flags are cleared before picking and again before cancelling, so each check proves that
        // step hid the bars again.
        activity.decorView.setSystemUiVisibility(0);
        shadowOf(dialog()).clickOnItem(1);
        awaitToast("http://two.test/");
        assertTrue(barsHidden());
        activity.decorView.setSystemUiVisibility(0);
        dialog().cancel();
        await(this::barsHidden);
    }

    @Test public void navButtons() throws Exception {
        // Button 3 opens the bookmark list, which has two entries.
        touch(activity.navButtons[3]);
        assertEquals(2, shadowOf(dialog()).getItems().length);
        web.pushEntryToHistory("http://one.test/");
        web.pushEntryToHistory("http://two.test/");
        // Buttons 2 and 1 make one goBack and one goForward between them; the product is 1 only if
        // each was called exactly once.
        touch(activity.navButtons[2]);
        touch(activity.navButtons[1]);
        assertEquals(1, web.getGoBackInvocations() * web.getGoForwardInvocations());
        // Cleared so the awaited toast can only come from button 0 returning to the start URL.
        ShadowToast.reset();
        touch(activity.navButtons[0]);
        awaitToast("http://start.test/");
        touch(activity.navButtons[5]);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        touch(activity.navButtons[4]);
        assertTrue(activity.isFinishing());
    }

    @Test public void optionsMenu() throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.homepage));
        awaitToast("http://www.google.de");
        activity.webView.loadUrl("http://other.test/");
        // clearCache clears history and cache and then toasts the URL loaded at that time.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.clearCache));
        assertTrue(web.wasClearHistoryCalled() && web.wasClearCacheCalled());
        awaitToast("http://other.test/");
        // A fresh WebView with nothing loaded must still have clearCache reported as handled.
        activity.webView = new WebView(activity);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.clearCache)));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.exit));
        assertTrue(activity.isFinishing());
    }

    @Test public void backFinishes() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test public void downloadGoesToTheSystem() {
        web.getDownloadListener().onDownloadStart("http://start.test/a.gpx", "", "", "", 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://start.test/a.gpx", intent.getAction() + " " + intent.getDataString());
    }

    @Test public void progressBarWhileLoading() {
        View bar = activity.findViewById(R.id.webView_pb);
        // The bar is VISIBLE between page start and finish, and INVISIBLE, not GONE, afterwards.
        web.getWebViewClient().onPageStarted(activity.webView, "", null);
        int shown = bar.getVisibility();
        web.getWebViewClient().onPageFinished(activity.webView, "");
        assertEquals(View.VISIBLE + " " + View.INVISIBLE, shown + " " + bar.getVisibility());
    }
}
