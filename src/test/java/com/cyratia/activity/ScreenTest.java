/*
 * Base for the Robolectric screen tests. It starts a TrackServer over a fresh temporary store on
 * demand and stops it after each test. Helpers run the main looper, poll for background results,
 * touch views, read text and work on the latest alert dialog.
 */
package com.cyratia.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.TrackServer;

@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    HttpServer server;
    Path store;
    String url;

    String serve() throws Exception {
        server = TrackServer.start(0, store = Files.createTempDirectory("store"));
        return url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After public void stopServer() {
        if (server != null)
            server.stop(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 polls 50 ms apart, about 20 s, running the main looper between them so results
        // posted from other threads are delivered.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        if (!done.getAsBoolean())
            fail("timed out");
    }

    static void touch(View view) {
        // Only ACTION_DOWN is sent, with no ACTION_UP, so this is a touch and not a click.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(int button) {
        dialog().getButton(button).performClick();
        idle();
    }
}
