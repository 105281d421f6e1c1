package com.cyratia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyratia.share.activity.WebViewActivity1;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebViewActivityTest extends ScreenTest {
    WebViewActivity activity;
    ShadowWebView web;

    @Before public void start() throws Exception {
        Intent intent = new Intent().putExtra("url", "http://start.test/")
                .putExtra("bookmarks", "One url=http://one.test/;no marker;Two url=http://two.test/");
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        web = shadowOf(activity.webView);
        await(() -> web.getLastLoadedUrl() != null);
    }

    @Test public void loadsStartPageAndToastsIt() {
        assertEquals("http://start.test/", web.getLastLoadedUrl());
        assertEquals("http://start.test/", ShadowToast.getTextOfLatestToast());
    }

    @Test public void bookmarksFromMenuAndButton() throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.bookmarks));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new String[] { "One", "Two" }, dialog.getItems());
        activity.decorView.setSystemUiVisibility(0);
        dialog.clickOnItem(1);
        await(() -> "http://two.test/".equals(web.getLastLoadedUrl()));
        assertTrue((activity.decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        touch(activity.navButtons[3]);
        activity.decorView.setSystemUiVisibility(0);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        await(() -> (activity.decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test public void navButtons() throws Exception {
        activity.webView.loadUrl("http://other.test/");
        touch(activity.navButtons[0]);
        await(() -> "http://start.test/".equals(web.getLastLoadedUrl()));
        web.pushEntryToHistory("http://one.test/");
        web.pushEntryToHistory("http://two.test/");
        touch(activity.navButtons[2]);
        touch(activity.navButtons[1]);
        assertEquals(1, web.getGoForwardInvocations());
        assertEquals(1, web.getGoBackInvocations());
        touch(activity.navButtons[5]);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        touch(activity.navButtons[4]);
        assertTrue(activity.isFinishing());
    }

    @Test public void optionsMenu() throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.homepage));
        await(() -> "http://www.google.de".equals(web.getLastLoadedUrl()));
        activity.webView.loadUrl("http://other.test/");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.clearCache));
        assertTrue(web.wasClearHistoryCalled() && web.wasClearCacheCalled());
        await(() -> "http://other.test/".equals(ShadowToast.getTextOfLatestToast()));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.exit));
        assertTrue(activity.isFinishing());
    }

    @Test public void downloadGoesToTheSystem() {
        web.getDownloadListener().onDownloadStart("http://start.test/a.gpx", "", "", "", 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://start.test/a.gpx", intent.getDataString());
    }

    @Test public void progressBarWhileLoading() {
        View bar = activity.findViewById(R.id.webView_pb);
        web.getWebViewClient().onPageStarted(activity.webView, "http://start.test/", null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        web.getWebViewClient().onPageFinished(activity.webView, "http://start.test/");
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test public void backFinishes() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test public void helpPageLoadsItsUrl() {
        Intent intent = new Intent().putExtra("url", "file:///android_asset/help/track_list.html").putExtra("scale", 120);
        WebViewActivity1 help = Robolectric.buildActivity(WebViewActivity1.class, intent).setup().get();
        WebView view = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/help/track_list.html", shadowOf(view).getLastLoadedUrl());
    }
}
