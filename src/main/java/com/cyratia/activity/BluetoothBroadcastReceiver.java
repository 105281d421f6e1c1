/*
 * Updates the connection state, button label, service list and data text of the activity it was
 * created with, driven by the action of each received broadcast intent. The connect and disconnect
 * actions toggle the activity's connected flag and reset the views. The services-discovered action
 * checks the service's discovered services for a heart rate monitor and shows a dialog only when
 * none is found. The data action shows the intent's string extra.
 */
package com.cyratia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ExpandableListAdapter;

import dialogs.MessageDialog;

final class BluetoothBroadcastReceiver extends BroadcastReceiver {
    final BluetoothControlActivity activity;

    BluetoothBroadcastReceiver(BluetoothControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("BLE Sample", "onReceive: action = " + action);
        if (action.equals("ACTION_CONNECTED")) {
            activity.connected = true;
            activity.stateView.setText("connected");
            activity.connectButton.setText("disconnect");

        } else if (action.equals("ACTION_DISCONNECTED")) {
            activity.connected = false;
            activity.stateView.setText("disconnected");
            activity.connectButton.setText("connect");
            // Passing null removes the adapter, which empties the expandable list until services
            // are listed again.
            activity.serviceList.setAdapter((ExpandableListAdapter) null);
            activity.dataView.setText("No Data");
        } else {
            if ("ACTION_SERVICES_DISCOVERED".equals(action)) {
                // Both the Continue button and the cancel listener are given this receiver with
                // code 0.
                if (!BluetoothControlActivity.hasHeartRate(activity, activity.bleService.getServices())) {
                    MessageDialog builder = new MessageDialog(activity);
                    builder.setTitleText(activity.deviceName);
                    builder.setMessageText("No Heartrate Monitor");
                    builder.setPositiveButton("Continue", new DialogButtonListener(0, this));
                    builder.setCancelListener(new CancelListener(0, this));
                    builder.showDialog(false);
                }
            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                activity.dataView.setText(intent.getStringExtra("EXTRA_DATA"));
            }
        }
    }
}
