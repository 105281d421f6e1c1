/*
 * A JUnit entry with no assertions. It starts a track server, launches TrackListActivity with the
 * package's launch intent pointed at that server, and prints the text of every TextView in the
 * window.
 */
package com.cyratia.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the program as its launcher does and prints the track list. Run: mvn -B test -Dtest=Launch */
public class Launch extends ScreenTest {

    @Test public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyratia.activity").putExtra("server", serve());
        print(Robolectric.buildActivity(TrackListActivity.class, intent).setup().get().getWindow().getDecorView());
    }

    /**
     * Depth first; only leaf TextViews are printed, and that includes buttons and edit fields,
     * since they extend TextView.
     */
    static void print(View view) {
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        else if (view instanceof TextView)
            System.out.println("[" + text(view) + "]");
    }
}
