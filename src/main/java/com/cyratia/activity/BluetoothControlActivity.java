/*
 * Controls one Bluetooth device named by the launching intent: it connects at start and lists the
 * device's GATT services. BleService broadcasts come back through a BluetoothBroadcastReceiver
 * registered here. The connect button toggles the link through DialogButtonListener, choosing by
 * the connected flag. hasHeartRate fills the expandable service list and subscribes to heart-rate
 * measurements when the device has them.
 */
package com.cyratia.activity;

import android.app.Activity;
import android.bluetooth.*;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.*;

import java.util.*;

public class BluetoothControlActivity extends Activity {
    boolean connected;
    TextView stateView, dataView;
    Button connectButton;
    ExpandableListView serviceList;
    BleService bleService;
    String deviceName, deviceAddress;
    BluetoothBroadcastReceiver receiver;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth);
        stateView = findViewById(R.id.state);
        dataView = findViewById(R.id.data);
        connectButton = findViewById(R.id.connect);
        serviceList = findViewById(R.id.services);
        deviceName = getIntent().getStringExtra("name");
        deviceAddress = getIntent().getStringExtra("address");
        connectButton.setOnClickListener(new DialogButtonListener(1, this));
        bleService = new BleService(this);
        receiver = new BluetoothBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] { "ACTION_CONNECTED", "ACTION_DISCONNECTED", "ACTION_SERVICES_DISCOVERED",
                "ACTION_DATA_AVAILABLE" })
            filter.addAction(action);
        // The receiver is registered before connect, so the first connection broadcast is not
        // missed. RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions.
        registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        bleService.connect(deviceAddress);
    }

    @Override protected void onDestroy() {
        // Mirrors onCreate: the receiver is removed and the GATT client is released.
        unregisterReceiver(receiver);
        bleService.close();
        super.onDestroy();
    }

    /**
     * Builds one group per service and one child row per characteristic, each showing its UUID,
     * then replaces the list adapter. Notification is enabled only where the measurement
     * characteristic sits inside the heart-rate service, and the result reports whether that pair
     * was found. An empty service list gives an empty view and false.
     */
    static boolean hasHeartRate(BluetoothControlActivity activity, List<BluetoothGattService> services) {
        boolean found = false;
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        for (BluetoothGattService service : services) {
            groups.add(Collections.singletonMap("uuid", service.getUuid().toString()));
            List<Map<String, String>> characteristics = new ArrayList<>();
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                characteristics.add(Collections.singletonMap("uuid", characteristic.getUuid().toString()));
                if (BleService.HEART_RATE_SERVICE.equals(service.getUuid())
                        && BleService.HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
                    activity.bleService.setNotification(characteristic);
                    found = true;
                }
            }
            children.add(characteristics);
        }
        // Groups and children share the key and the target view, so both kinds of row show the
        // uuid entry.
        String[] from = { "uuid" };
        int[] to = { android.R.id.text1 };
        activity.serviceList.setAdapter(new SimpleExpandableListAdapter(activity, groups,
                android.R.layout.simple_expandable_list_item_1, from, to, children,
                android.R.layout.simple_list_item_1, from, to));
        return found;
    }
}
