/*
 * Dialog click handler that always dismisses its MessageDialog. Mode 1 first refreshes the track
 * list with page 0; mode 0 and every other value only dismiss.
 */
package com.cyratia.activity;

import android.content.DialogInterface;

import dialogs.MessageDialog;

final class TrackListDialogClickListener implements DialogInterface.OnClickListener {
    final MessageDialog dialogBuilder;
    final TrackListActivity trackList;
    public final int mode;

    public TrackListDialogClickListener(TrackListActivity trk, MessageDialog adb, int type) {
        this.mode = type;
        trackList = trk;
        dialogBuilder = adb;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialogBuilder.dismiss();
                break;
            case 1:
                // The refresh runs before the dismiss, while the dialog is still showing.
                trackList.refreshList(0, false);
                dialogBuilder.dismiss();
                break;
            default:
                dialogBuilder.dismiss();
        }
    }
}
