/*
 * Runs when the export confirmation is accepted. It reads the checked format and source ids from
 * two radio groups, styles and opens a progress dialog, and then starts an ExportTask in mode 0
 * with this listener as its source. The task later reads this object's files, dialogs and activity
 * through its fields, so those fields must stay valid until the task ends.
 */
package com.cyratia.activity;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import java.io.File;

import dialogs.MessageDialog;
import dialogs.ProgressDialogView;

final class ExportConfirmListener implements DialogInterface.OnClickListener {
    final TrackListActivity trackList;
    final String fitName, gpxName;
    final File fitFile, gpxFile, zipFile;
    final RadioGroup formatGroup, sourceGroup;
    final ProgressDialogView progressDialog;
    final MessageDialog dialog;

    ExportConfirmListener(TrackListActivity trk, RadioGroup formatGroup, RadioGroup sourceGroup, ProgressDialogView progressDialog,
                          String fitName, String gpxName, File fitFile, File gpxFile, File zipFile, MessageDialog dialog) {
        this.trackList = trk;
        this.formatGroup = formatGroup;
        this.sourceGroup = sourceGroup;
        this.progressDialog = progressDialog;
        this.fitName = fitName;
        this.gpxName = gpxName;
        this.fitFile = fitFile;
        this.gpxFile = gpxFile;
        this.zipFile = zipFile;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int formatId = formatGroup.getCheckedRadioButtonId();
        int sourceId = sourceGroup.getCheckedRadioButtonId();
        progressDialog.applyStyle(trackList.dialogStyle);
        // Source id 9001 selects the FIT heading and name; any other id, including -1 when nothing
        // is checked, gets the GPX heading.
        if (sourceId == 9001) {
            progressDialog.setHeading("FIT Export");
            progressDialog.setLabel(fitName);
        }
        else {
            progressDialog.setHeading("GPX Export");
            progressDialog.setLabel(gpxName);
        }
        progressDialog.setCancelable(false);
        // Progress reads as current over total, and the total is the activity's file count.
        progressDialog.setProgressFormat("%d / %d");
        progressDialog.setMaxProgress(trackList.fileCount);
        progressDialog.open();
        // The source id becomes the task's progress value and the format id its action, which
        // ExportTask compares against 9001 and 8001 to 8003.
        new ExportTask(sourceId, formatId, 0, this).start();
    }

}
