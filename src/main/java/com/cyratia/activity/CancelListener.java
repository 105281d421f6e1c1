/*
 * Handles dialog cancellation in one of two ways chosen by mode. The type of source must match the
 * mode, or the cast throws ClassCastException.
 */
package com.cyratia.activity;

import android.content.DialogInterface;
import android.view.View;

final class CancelListener implements DialogInterface.OnCancelListener {
    final Object source;
    public final int mode;

    CancelListener(int type, Object source) {
        mode = type;
        this.source = source;
    }

    @Override public void onCancel(DialogInterface dialog) {
        switch (mode) {
            // source is a BluetoothBroadcastReceiver here, and its activity is closed.
            case 0:
                ((BluetoothBroadcastReceiver) source).activity.finish();
                break;
            // Any mode other than 0 re-applies the immersive full-screen flags on the
            // WebViewActivity decor view.
            default:
                ((WebViewActivity) source).decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                break;
        }
    }
}
