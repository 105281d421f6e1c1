/*
 * Thread that calls the browser's loadUrl for its home URL when started.
 */
package com.cyratia.activity;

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
