/*
 * Loads the bookmark the user picked and restores full-screen mode.
 */
package com.cyratia.activity;

import android.content.DialogInterface;

final class ItemSelectListener implements DialogInterface.OnClickListener {
    final WebViewActivity activity;
    public final int mode;

    ItemSelectListener(WebViewActivity activity, String[] items, int type) {
        this.activity = activity;
        mode = type;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row and is used directly as an index into bookmarkUrls, so the
        // dialog's rows must follow that array's order.
        activity.loadUrl(activity.bookmarkUrls[which]);
        // Reuses CancelListener mode 1 to restore the immersive flags.
        new CancelListener(1, activity).onCancel(dialog);
    }
}
