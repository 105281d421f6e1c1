package com.cyratia.activity;

import android.graphics.Color;
import android.widget.TextView;

/**
 * Work posted to the UI thread. Mode 3 gives a touched track-list menu view its colours back;
 * mode 10 loads the url into the browser at the scale held in progress.
 */
final class DeferredAction implements Runnable {
    final Object source;
    final Object target;
    public final int mode;

    DeferredAction(Object source, Object target, int type) {
        this.source = source;
        this.target = target;
        mode = type;
    }

    @Override public void run() {
        switch (mode) {
            case 3:
                TextView tv = (TextView) target;
                tv.setTextColor(Color.WHITE);
                if (tv.getId() == R.id.listFrame)
                    tv.setBackground(((TrackListMenuTouchListener) source).normalBackground);
                else
                    tv.setBackground(null);
                break;
            default:
                WebViewActivity activity = (WebViewActivity) source;
                activity.webView.setInitialScale(activity.progress);
                activity.webView.loadUrl((String) target);
                break;
        }
    }
}
