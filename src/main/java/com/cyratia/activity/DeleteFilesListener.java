/*
 * Dialog click handler that runs over the first count files of a list. It deletes each one when no
 * target is set, or moves each one to the target otherwise, and then refreshes the track list.
 */
package com.cyratia.activity;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

final class DeleteFilesListener implements DialogInterface.OnClickListener
{

    final TrackListActivity trackList;
    final File target;
    final int count;
    final ArrayList files;

    DeleteFilesListener(TrackListActivity trk, int countFiles, ArrayList fileList, File file) {
        this.trackList = trk;
        this.target = file;
        this.count = countFiles;
        this.files = fileList;
    }

    // deletes the files, or moves them when a target is given
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // count must not exceed files.size(), or get throws IndexOutOfBoundsException.
        for (int i = 0; i < count; i++) {
            File file = (File) files.get(i);
            if (target == null) {
                file.delete();
            }
            else
                TrackListActivity.moveFile(file, target);
        }
        // The list is refreshed once after the loop, whether or not each delete or move succeeded.
        trackList.refreshList(0, false);
    }
}
