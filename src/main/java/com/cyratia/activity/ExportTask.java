/*
 * Background thread whose work depends on mode, and each branch casts source to the type that mode
 * needs. Mode 0 runs an export for an ExportConfirmListener, refreshes the list, closes both
 * dialogs and hands the resulting file to the sharing path picked by the action code. Mode 1
 * fetches further pages for a TrackListActivity, posts progress updates to its handler and posts a
 * final update at the end. Any other mode waits briefly and posts a UiUpdate to a TaskOwner's
 * panel handler.
 */
package com.cyratia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.core.content.FileProvider;

import java.io.File;

import tasks.BackgroundTask;

final class ExportTask extends BackgroundTask {
    final Object source;
    final int action;
    /**
     * In mode 0 this holds the selected source radio id; in mode 1 it starts at the constructor's
     * type and accumulates fetched entries.
     */
    int progress;
    public final int mode;

    /**
     * The type argument sets both the action code and the starting progress count.
     */
    public ExportTask(TrackListActivity trackList, int type) {
        mode = 1;
        this.source = trackList;
        this.action = type;
        this.progress = type;
    }

    /**
     * The third argument picks the mode; the first goes into progress.
     */
    public ExportTask(int value, int action, int type, Object source) {
        mode = type;
        this.source = source;
        this.progress = value;
        this.action = action;
    }

    @Override public void run() {
        int n;
        long sleepTime = 2000;
        switch (mode) {
            case 0:
                String mimeType = "application/gpx+xml";
                File file = null;
                // With source id 9001 the FIT export runs and gpxFile is shared as a generic
                // binary type; otherwise the GPX export writes zipFile, which keeps the GPX mime
                // type.
                if (progress == 9001) {
                    ((ExportConfirmListener) source).trackList.exportFit(((ExportConfirmListener) source).fitFile, ((ExportConfirmListener) source).gpxFile, ((ExportConfirmListener) source).progressDialog, null);
                    file = ((ExportConfirmListener) source).gpxFile;
                    mimeType = "application/octet-stream";
                }
                else {
                    ((ExportConfirmListener) source).trackList.exportGpx(((ExportConfirmListener) source).fitFile, ((ExportConfirmListener) source).zipFile, ((ExportConfirmListener) source).progressDialog, null);
                    file = ((ExportConfirmListener) source).zipFile;
                }
                ((ExportConfirmListener) source).trackList.refreshList(0, false);
                ((ExportConfirmListener) source).dialog.dismiss();

                // Sleeping before closeProgress keeps the finished progress dialog open for 1.5
                // seconds; an interruption only shortens that wait.
                try {
                    sleepTime = 1500;
                    Thread.sleep(sleepTime);
                }
                catch (InterruptedException exception) { }
                ((ExportConfirmListener) source).trackList.closeProgress(((ExportConfirmListener) source).progressDialog);

                // The action code comes from the format radio group: 8003 uses the activity's
                // shareFile, 8001 opens a send chooser, and 8002 opens a document picker. Any
                // other value shares nothing.
                switch (action) {
                    case 8003:
                        TrackListActivity trk = ((ExportConfirmListener) source).trackList;
                        if (trk.useShareTarget)
                            trk.shareFile(file, mimeType, trk.shareTarget);
                        else
                            trk.shareFile(file, mimeType, null);
                        break;
                    case 8001:
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        trk = ((ExportConfirmListener) source).trackList;
                        // The FileProvider content URI, together with the read permission flag,
                        // lets the receiving app open the file.
                        Uri uri = FileProvider.getUriForFile(trk, trk.providerAuthority, file);
                        intent.setType(mimeType);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        trk.startActivity(Intent.createChooser(intent, "Share File"));
                        break;
                    case 8002:
                        trk = ((ExportConfirmListener) source).trackList;
                        // The file is stored on the activity before the picker opens, because the
                        // result for request code 2 arrives later on that activity.
                        trk.storeFile = file;
                        intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType(mimeType);
                        intent.putExtra(Intent.EXTRA_TITLE, file.getName());
                        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Environment.DIRECTORY_DOWNLOADS);
                        // If no activity handles document creation, the exception is caught and
                        // shown as a toast instead of ending the thread.
                        try {
                            trk.startActivityForResult(intent, 2);
                        } catch (Exception e) {
                            trk.showToast("No Activity (ACTION_CREATE_DOCUMENT)");
                        }
                        break;
                }
                break;
            case 1:
                // Fetches pages 2 to 20 at most and stops early once a page returns fewer than 100
                // entries. For example, pages returning 100, 100 and 37 stop after page 4 and
                // raise progress by 237.
                for (int i=2; i<=20; i++) {
                    n = ((TrackListActivity)source).fetchPage(i);
                    progress += n;
                    // Updates are posted only while the group directory is displayed, but fetching
                    // continues either way.
                    if (((TrackListActivity)source).currentDir == ((TrackListActivity)source).groupDir) {
                        ((TrackListActivity)source).handler.post(new ProgressUpdate(this, 0));
                    }
                    if (n < 100)
                        break;
                }

                // After a 2 second pause, the update with code 1 is posted whatever directory is
                // shown.
                try {
                    Thread.sleep(sleepTime);
                }
                catch (InterruptedException exception) { }

                ((TrackListActivity)source).handler.post(new ProgressUpdate(this, 1));
                break;

            // Any other mode needs a TaskOwner source and posts update code 6 after a 100 ms
            // pause.
            default:
                try {
                    Thread.sleep(100);
                }
                catch (InterruptedException exception) { }
                ((TaskOwner)source).owner.panel.handler.post(new UiUpdate(6, this));
                break;
        }
    }
}
