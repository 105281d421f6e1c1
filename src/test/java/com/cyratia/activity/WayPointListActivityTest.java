/*
 * Robolectric tests for fetching a waypoint from the track server once Load is picked. A stored
 * name comes back as the activity's result, and a missing one gives an error dialog naming the
 * request.
 */
package com.cyratia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WayPointListActivityTest extends ScreenTest {

    // taps name, whose menu it heads, and picks Load; the server holds "hut"
    WayPointListActivity load(String name) throws Exception {
        Intent intent = new Intent().putExtra("server", serve()).putExtra("waypoints", new String[] { "lake", name });
        // The file's text is what the activity returns, unchanged.
        Files.writeString(Files.createDirectories(store.resolve("waypoints")).resolve("hut"), "47.5 11.1 Hut");
        WayPointListActivity activity = Robolectric.buildActivity(WayPointListActivity.class, intent).setup().get();
        // Row 1 is the given name, after lake; idle lets the tap's menu show.
        activity.listView.performItemClick(activity.listView.getChildAt(1), 1, 1);
        idle();
        assertEquals(name, shadowOf(dialog()).getTitle());
        shadowOf(dialog()).clickOnItem(0);
        return activity;
    }

    @Test public void loadReturnsTheWaypoint() throws Exception {
        WayPointListActivity activity = load("hut");
        // The transfer runs off the main thread, so the test polls until the activity finishes.
        await(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("47.5 11.1 Hut", shadowOf(activity).getResultIntent().getStringExtra("waypoint"));
    }

    @Test public void missingWaypointIsReported() throws Exception {
        load("peak");
        await(() -> "No such Waypoint on server".equals(shadowOf(dialog()).getTitle()));
        assertTrue(shadowOf(dialog()).getMessage().toString().endsWith("/waypoints/peak"));
    }
}
