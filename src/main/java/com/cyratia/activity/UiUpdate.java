/*
 * Runnable for UI changes requested from worker threads and timers; the source type must fit the
 * mode.
 */
package com.cyratia.activity;

import android.widget.ArrayAdapter;
import android.widget.Toast;

/** UI work: 0 toast, 1 reload the folder and show the status text, 2 redraw, 6 export progress. */
final class UiUpdate implements Runnable {
    final Object source;
    final String text;
    public final int mode;

    UiUpdate(int type, Object source) {
        this(type, source, null);
    }

    UiUpdate(int type, Object source, String text) {
        mode = type;
        this.source = source;
        this.text = text;
    }

    @Override public void run() {
        switch (mode) {
            case 0:
                Toast.makeText((TrackListActivity) source, text, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                TrackListActivity trk = (TrackListActivity) source;
                // Reloads without dates whatever the folder showed before; null text leaves the
                // status line unchanged.
                trk.loadDirectory(trk.currentDir, false);
                if (text != null)
                    trk.showStatus(text);
                break;
            case 2:
                ((ArrayAdapter) ((FileNameUpdateTask) source).trackList.listView.getAdapter()).notifyDataSetChanged();
                break;
            case 6:
                ExportTask task = (ExportTask) source;
                var panel = ((TaskOwner) task.source).owner.panel;
                // Per-file ExportTask threads can post out of order, so max keeps the bar from
                // moving back: at 5, a late update of 3 leaves it at 5.
                panel.setProgress(Math.max(panel.getProgress(), task.progress));
                break;
        }
    }
}
