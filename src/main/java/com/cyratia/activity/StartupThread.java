package com.cyratia.activity;

/**
 * Loads the browser's start page once onCreate is done.
 */
final class StartupThread extends Thread {
    final WebViewActivity activity;

    StartupThread(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override public void run() {
        activity.loadUrl(activity.homeUrl);
    }
}
