/*
 * Handles list taps in two activities chosen by mode. Mode 0 passes the tapped File and its
 * position to the track list's handler, and any other mode opens the waypoint list's context menu
 * for the tapped row. The activity must match the mode, because each branch casts it.
 */
package com.cyratia.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final Activity activity;
    public final int mode;

    public ItemClickListener(Activity activity1, int type) {
        mode = type;
        activity = activity1;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
        case 0:
            // The item at the tapped position is cast to File, so the adapter must hold File
            // objects.
            File file = (File) ((TrackListActivity)activity).listView.getItemAtPosition(position);
            ((TrackListActivity)activity).onFileClicked(position, file);

            break;
        default:
            ((WayPointListActivity)activity).listView.showContextMenuForChild(view);
            break;
        }
    }

}
