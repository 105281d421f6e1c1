/*
 * Runnable that reports export progress to the track list: mode 0 shows the count in the status
 * line, and other modes reload the group folder.
 */
package com.cyratia.activity;

final class ProgressUpdate implements Runnable {
    final ExportTask task;
    public final int mode;

    ProgressUpdate(ExportTask task, int type) {
        this.task = task;
        mode = type;
    }

    @Override public void run() {
        TrackListActivity trk = (TrackListActivity) task.source;
        switch (mode) {
            case 0:
                trk.showStatus(task.progress + " Tracks");
                break;
            default:
                // This compares references. That works because loadDirectory stores the very
                // groupDir object, so the reload happens only while that folder is shown.
                if (trk.currentDir == trk.groupDir)
                    trk.loadDirectory(trk.groupDir, false);
                break;
        }
    }
}
