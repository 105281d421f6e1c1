/*
 * Drives the browser's navigation buttons, each acting once per press on the WebViewActivity.
 */
package com.cyratia.activity;

import android.view.MotionEvent;
import android.view.View;

final class NavTouchListener implements View.OnTouchListener {
    final WebViewActivity activity;
    public final int mode;

    NavTouchListener(WebViewActivity activity, int type) {
        this.activity = activity;
        mode = type;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        // Only the down event acts, so one press fires once. Returning true for every event,
        // ignored ones too, consumes the whole gesture.
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            return true;
        int id = v.getId();
        // A view with any other id does nothing.
        if (id == R.id.btnHome)
            activity.loadUrl(activity.homeUrl);
        else if (id == R.id.btnFwd)
            activity.webView.goForward();
        else if (id == R.id.btnBack)
            activity.webView.goBack();
        else if (id == R.id.btnBookmark)
            activity.showBookmarkDialog();
        else if (id == R.id.btnExit1)
            activity.finish();
        else if (id == R.id.btnMinimize)
            activity.moveTaskToBack(true);
        return true;
    }
}
