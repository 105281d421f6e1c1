/*
 * Timer task that, while the local directory is shown and holds files, recomputes the info text of
 * the first file and posts a UI update with code 2 through the activity's handler.
 */
package com.cyratia.activity;

import java.io.File;
import java.util.TimerTask;

final class FileNameUpdateTask extends TimerTask {
    final TrackListActivity trackList;

    FileNameUpdateTask(TrackListActivity trk) {
        trackList = trk;
    }

    @Override
    public void run() {
        // The size check keeps get(0) from failing on an empty directory.
        if (trackList.currentDir == trackList.localDir && trackList.files.size() > 0) {
            File file = trackList.files.get(0);
            String name = trackList.fileInfo(file, false);
            trackList.fileInfos.set(0, name);
            trackList.handler.post(new UiUpdate(2, this));
        }
    }
}
