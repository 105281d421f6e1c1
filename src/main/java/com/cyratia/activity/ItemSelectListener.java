package com.cyratia.activity;

import android.content.DialogInterface;

/**
 * Bookmark list: loads the picked bookmark and hides the system bars again.
 */
final class ItemSelectListener implements DialogInterface.OnClickListener {
    final WebViewActivity activity;
    final String[] items;
    public final int mode;

    ItemSelectListener(WebViewActivity activity, String[] items, int type) {
        this.activity = activity;
        this.items = items;
        mode = type;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        activity.loadUrl(activity.bookmarkUrls[which]);
        new CancelListener(1, activity).onCancel(dialog);
    }
}
