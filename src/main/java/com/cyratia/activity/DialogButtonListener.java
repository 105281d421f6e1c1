/*
 * Serves two roles. As a dialog button it closes the activity of a BluetoothBroadcastReceiver
 * source; as a view click listener it toggles the Bluetooth link of a BluetoothControlActivity
 * source. The source must fit the role in use.
 */
package com.cyratia.activity;

import android.content.DialogInterface;
import android.view.View;

final class DialogButtonListener implements DialogInterface.OnClickListener, View.OnClickListener {
    final Object source;
    public final int mode;

    DialogButtonListener(int type, Object source) {
        mode = type;
        this.source = source;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        ((BluetoothBroadcastReceiver) source).activity.finish();
    }

    @Override public void onClick(View v) {
        BluetoothControlActivity activity = (BluetoothControlActivity) source;
        // Chooses by the activity's connected flag; reconnecting reuses the address from the
        // launching intent.
        if (activity.connected)
            activity.bleService.disconnect();
        else
            activity.bleService.connect(activity.deviceAddress);
    }
}
