/*
 * Routes a click in one of two dialogs, chosen by mode. In mode 4, row 0 uploads the first list
 * with an empty target name, any other row uploads the second list with "Strava", and the dialog
 * is then dismissed. Every other mode edits labels for the first file's name and opens a
 * LabelListDialog for that mode.
 */
package com.cyratia.activity;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

import dialogs.MessageDialog;

/** Mode 4: upload chooser (0 track server, 1 Strava). Modes 1, 2: Labels, for that label list. */
final class UploadChoiceListener implements DialogInterface.OnClickListener {
    final TrackListActivity trackList;
    final ArrayList<File> first, second;
    final MessageDialog dialog;
    public final int mode;

    UploadChoiceListener(TrackListActivity trk, ArrayList<File> first, ArrayList<File> second, MessageDialog adb,
            int type) {
        trackList = trk;
        this.first = first;
        this.second = second;
        dialog = adb;
        mode = type;
    }

    @Override public void onClick(DialogInterface di, int which) {
        switch (mode) {
            case 4:
                if (which == 0)
                    trackList.uploadFiles(first, "");
                else
                    trackList.uploadFiles(second, "Strava");
                dialog.dismiss();
                break;
            default:
                // first must hold at least one file, or get(0) throws; this branch never dismisses
                // dialog.
                trackList.editLabels(mode, first.get(0).getName(), true);
                new LabelListDialog(trackList, mode);
                break;
        }
    }
}
