package com.cyratia.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TrackServer;

/**
 * Starts the program as its launcher does, with the track server stand-in on a free port, and
 * prints what the track list shows. Run: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test public void start() throws Exception {
        HttpServer server = TrackServer.start(0, Files.createTempDirectory("trackserver"));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyratia.activity")
                .putExtra("server", "http://127.0.0.1:" + server.getAddress().getPort());
        TrackListActivity activity = Robolectric.buildActivity(TrackListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView());
        server.stop(0);
    }

    static void print(View view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            System.out.println("list: " + list.getCount() + " tracks");
            for (int i = 0; i < list.getCount(); i++)
                System.out.println("  " + ((TextView) list.getAdapter().getView(i, null, list)).getText());
        } else if (view instanceof TextView) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        }
    }
}
