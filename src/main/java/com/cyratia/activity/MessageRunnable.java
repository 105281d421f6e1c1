/*
 * Shows a message on the thread it is posted to, in one of two forms set by the constructor. The
 * waypoint constructor sets mode 0, which shows a dialog with a fixed not-found title and the URL
 * as its body. The web view constructor sets mode 1, which shows the URL as a short toast on the
 * given activity.
 */
package com.cyratia.activity;

import android.app.Activity;
import android.widget.Toast;

import dialogs.MessageDialog;

final class MessageRunnable implements Runnable {
    final Activity context;
    /**
     * Holds the URL string in mode 0 and the toast's Activity in mode 1; run casts it to match.
     */
    final Object extra;
    final String	message;
    public final int mode;

    public MessageRunnable(WebViewActivity webViewActivity, Activity activity, String url) {
        mode = 1;
        this.context = webViewActivity;
        this.extra = activity;
        this.message = url;
    }

    public MessageRunnable(WayPointListActivity wpListActivity, String url) {
        mode = 0;
        this.context = wpListActivity;
        this.message = "No such Waypoint on server";
        this.extra = url;
    }


    @Override public void run() {
        switch (mode) {
            case 0:
                // The dialog is built on the activity's dialogContext rather than on the activity
                // itself.
                MessageDialog box = new MessageDialog(((WayPointListActivity) context).dialogContext);
                box.setTitleText(message);
                box.setMessageText((String)extra);
                box.setPositiveButton("continue", null);
                box.showDialog(false);
                break;

            default:
                Toast.makeText((Activity) extra, message, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
