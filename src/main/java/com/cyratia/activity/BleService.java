/*
 * Keeps one BluetoothGatt connection to a device and turns its callbacks into broadcasts that only
 * this app receives. connect opens the link with this object as the callback, and a successful
 * connection starts service discovery. Discovery and characteristic changes are then reported as
 * broadcasts. gatt is set only by connect, so disconnect, close, getServices and setNotification
 * need connect to have run first.
 */
package com.cyratia.activity;

import android.bluetooth.*;
import android.content.*;

import java.util.*;

final class BleService extends BluetoothGattCallback {
    static final UUID HEART_RATE_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"),
            HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb"),
            CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    final Context context;
    BluetoothGatt gatt;

    BleService(Context context) {
        this.context = context;
    }

    void connect(String address) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // autoConnect false asks for a direct connection attempt now, instead of waiting for the
        // device to come into range.
        gatt = manager.getAdapter().getRemoteDevice(address).connectGatt(context, false, this);
    }

    void disconnect() {
        gatt.disconnect();
    }

    void close() {
        gatt.close();
    }

    List<BluetoothGattService> getServices() {
        return gatt.getServices();
    }

    /**
     * Both steps are needed: the local flag routes changes to onCharacteristicChanged, and writing
     * the client configuration descriptor tells the device to send them. If the descriptor is
     * missing, only the local flag is set.
     */
    void setNotification(BluetoothGattCharacteristic characteristic) {
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    void broadcast(String action, String data) {
        // setPackage keeps delivery inside this app; EXTRA_DATA is null for the state events.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra("EXTRA_DATA", data));
    }

    @Override public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            broadcast("ACTION_CONNECTED", null);
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            broadcast("ACTION_DISCONNECTED", null);
        }
    }

    @Override public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        broadcast("ACTION_SERVICES_DISCOVERED", null);
    }

    @Override public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // Bit 0 of the flags byte picks the width: when set, the value is a 16-bit little-endian
        // number in bytes 1 and 2; when clear, it is one unsigned byte. E.g. {0x01, 0x2C, 0x01}
        // gives 0x012C = 300, and {0x00, 72} gives 72.
        int rate = (value[0] & 1) != 0 ? (value[1] & 0xff) | (value[2] & 0xff) << 8 : value[1] & 0xff;
        broadcast("ACTION_DATA_AVAILABLE", String.valueOf(rate));
    }
}
