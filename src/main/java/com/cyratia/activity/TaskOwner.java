/*
 * Holds the track list for an ExportTask, so that UiUpdate mode 6 can reach its progress panel.
 */
package com.cyratia.activity;

final class TaskOwner {
    final TrackListActivity owner;

    TaskOwner(TrackListActivity trk) {
        owner = trk;
    }
}
