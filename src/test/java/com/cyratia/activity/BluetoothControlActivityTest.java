/*
 * Robolectric tests that drive BluetoothControlActivity's connection through a shadow of the GATT
 * object in its bleService, for a device named Belt. connect() offers one service with one
 * characteristic and reports the connection. The tests then check the status, button and data
 * text, the notice dialog and the notification descriptor.
 */
package com.cyratia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.*;
import android.content.Intent;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class BluetoothControlActivityTest extends ScreenTest {
    BluetoothControlActivity activity;
    ShadowBluetoothGatt gatt;

    @Before public void start() {
        Intent intent = new Intent().putExtra("name", "Belt").putExtra("address", "00:11:22:33:44:55");
        activity = Robolectric.buildActivity(BluetoothControlActivity.class, intent).setup().get();
        gatt = shadowOf(activity.bleService.gatt);
    }

    /**
     * Call after start. Properties 16 is PROPERTY_NOTIFY, and the client configuration descriptor
     * is where the activity writes to enable notifications. idle runs the queued callbacks so the
     * screen is up to date.
     */
    BluetoothGattCharacteristic connect(int service, int characteristic) {
        BluetoothGattService gattService = new BluetoothGattService(uuid(service), 0);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(characteristic), 16, 0);
        c.addDescriptor(new BluetoothGattDescriptor(BleService.CLIENT_CONFIG, 0));
        gattService.addCharacteristic(c);
        gatt.addDiscoverableService(gattService);
        gatt.notifyConnection("00:11:22:33:44:55");
        idle();
        return c;
    }

    /**
     * Puts a 16-bit id into the Bluetooth base UUID, e.g. 0x2A37 gives
     * 00002a37-0000-1000-8000-00805f9b34fb.
     */
    static UUID uuid(int id) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id));
    }

    String screen() {
        return text(activity.stateView) + ", " + text(activity.connectButton) + ", " + text(activity.dataView);
    }

    @Test public void connectsAndDisconnects() {
        connect(0x180F, 0x2A19);
        assertEquals("connected, disconnect, No Data", screen());
        activity.connectButton.performClick();
        gatt.notifyDisconnection("00:11:22:33:44:55");
        idle();
        assertEquals("disconnected, connect, No Data", screen());
        assertNull(activity.serviceList.getExpandableListAdapter());
    }

    @Test public void noMonitorNoticeClosesTheScreen() {
        connect(0x180F, 0x2A19);
        AlertDialog notice = dialog();
        assertEquals("Belt: No Heartrate Monitor", shadowOf(notice).getTitle() + ": " + shadowOf(notice).getMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // Clearing the flag lets the next check prove that cancelling the notice also finishes the
        // activity.
        shadowOf(activity).resetIsFinishing();
        notice.cancel();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test public void heartRateIsListedNotifiedAndShownFrom8And16BitValues() {
        BluetoothGattCharacteristic c = connect(0x180D, 0x2A37);
        assertEquals("{uuid=" + uuid(0x2A37) + "}", activity.serviceList.getExpandableListAdapter().getChild(0, 0).toString());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, c.getDescriptor(BleService.CLIENT_CONFIG).getValue());
        assertNull(dialog());
        String shown = "";
        // The first byte holds the format flag: {0, 72} is an 8-bit reading of 72, and {1, 0x2C,
        // 0x01} is a little-endian 16-bit reading of 0x012C, i.e. 300.
        for (byte[] value : new byte[][] { { 0, 72 }, { 1, 0x2C, 0x01 } }) {
            c.setValue(value);
            // The value is both stored in c and passed along, so the activity sees it whichever
            // one it reads.
            gatt.getGattCallback().onCharacteristicChanged(activity.bleService.gatt, c, value);
            idle();
            shown += text(activity.dataView) + " ";
        }
        assertEquals("72 300 ", shown);
    }
}
