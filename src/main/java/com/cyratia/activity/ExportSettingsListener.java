/*
 * Applies the export settings dialog: it copies the three picker values into the track list, saves
 * them and reopens the export dialog.
 */
package com.cyratia.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.cyratia.widgets.IntegerPicker;

final class ExportSettingsListener implements DialogInterface.OnClickListener {
    final TrackListActivity trackList;
    final IntegerPicker kbps, distance, percent;

    ExportSettingsListener(TrackListActivity trk, IntegerPicker kbps, IntegerPicker distance, IntegerPicker percent,
            CheckBox exifTimeBox, CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3) {
        trackList = trk;
        this.kbps = kbps;
        this.distance = distance;
        this.percent = percent;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        trackList.kbpsValue = kbps.getValue();
        trackList.distanceValue = distance.getValue();
        trackList.percentValue = percent.getValue();
        // This write reads the fields set just above, so that order matters. These keys are the
        // ones onCreate reads back, with defaults 50, 20 and 50; apply saves in the background.
        trackList.prefs.edit().putInt("kbps", trackList.kbpsValue).putInt("distance", trackList.distanceValue)
                .putInt("percent", trackList.percentValue).apply();
        // Going back to the export dialog lets the export continue with the new values.
        trackList.showExportDialog();
    }
}
