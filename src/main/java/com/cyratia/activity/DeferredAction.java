/*
 * Runnable that is posted so a UI step runs later: it either resets a touched menu view or starts
 * a page load in the browser. The types of source and target depend on mode.
 */
package com.cyratia.activity;

import android.graphics.Color;
import android.widget.TextView;

/** Mode 3: a touched menu view gets its colours back. Mode 10: the browser loads url. */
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
                // Only the list frame has a background of its own, the drawable kept by the touch
                // listener, so it gets that back. Other menu views just lose the highlight.
                if (tv.getId() == R.id.listFrame)
                    tv.setBackground(((TrackListMenuTouchListener) source).normalBackground);
                else
                    tv.setBackground(null);
                break;
            // Every mode other than 3 lands here.
            default:
                WebViewActivity activity = (WebViewActivity) source;
                // The scale is set before loadUrl so the new page opens at the activity's progress
                // value.
                activity.webView.setInitialScale(activity.progress);
                activity.webView.loadUrl((String) target);
                break;
        }
    }
}
