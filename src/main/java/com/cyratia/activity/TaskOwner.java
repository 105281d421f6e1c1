package com.cyratia.activity;

/**
 * Hands the track list to an ExportTask that reports export progress.
 */
final class TaskOwner {
    final TrackListActivity owner;

    TaskOwner(TrackListActivity trk) {
        owner = trk;
    }
}
