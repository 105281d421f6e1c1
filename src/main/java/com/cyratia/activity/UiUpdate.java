package com.cyratia.activity;

import android.widget.ArrayAdapter;
import android.widget.Toast;

/**
 * Work posted to the UI thread. Mode 0 toasts text in the track list; mode 1 reloads the current
 * folder and shows text, if any, in the status line; mode 2 redraws the list; mode 6 sets the
 * export panel's progress.
 */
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
                trk.loadDirectory(trk.currentDir, false);
                if (text != null)
                    trk.showStatus(text);
                break;
            case 2:
                ((ArrayAdapter) ((FileNameUpdateTask) source).trackList.listView.getAdapter()).notifyDataSetChanged();
                break;
            case 6:
                ExportTask task = (ExportTask) source;
                ((TaskOwner) task.source).owner.panel.setProgress(task.progress);
                break;
        }
    }
}
