/*
 * Shows the "url" extra in a WebView filling the screen, at the "scale" extra; a missing scale
 * gives 0, the WebView's default scale.
 */
package com.cyratia.share.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity1 extends Activity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setInitialScale(getIntent().getIntExtra("scale", 0));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
