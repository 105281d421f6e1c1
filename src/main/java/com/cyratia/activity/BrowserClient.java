/*
 * Shows the WebViewActivity progress bar while a page loads and hides it when loading ends.
 */
package com.cyratia.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserClient extends WebViewClient {
    final WebViewActivity activity;

    BrowserClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.findViewById(R.id.webView_pb).setVisibility(View.VISIBLE);
    }

    @Override public void onPageFinished(WebView view, String url) {
        // INVISIBLE rather than GONE keeps the bar's layout space, so the page does not shift.
        activity.findViewById(R.id.webView_pb).setVisibility(View.INVISIBLE);
    }
}
