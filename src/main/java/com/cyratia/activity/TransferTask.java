/*
 * Background task for the HTTP work of the track list and the waypoint list. run dispatches by
 * mode, and results reach the UI thread through the activity's handler.
 */
package com.cyratia.activity;

import android.app.Activity;
import android.content.Intent;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import tasks.BackgroundTask;

/** Network work: 0 upload to target, 1 server list, 2 group list, 3 waypoint at target. */
final class TransferTask extends BackgroundTask {
    final Activity activity;
    final List<File> files;
    final String target;
    public final int mode;

    TransferTask(Activity activity, int type, List<File> files, String target) {
        this.activity = activity;
        mode = type;
        this.files = files;
        this.target = target;
    }

    /**
     * With an upload file the request is a PUT whose body is that file; otherwise it is a plain
     * GET. The response body is always read, and HttpURLConnection throws IOException for error
     * statuses.
     */
    static byte[] request(String url, File upload) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (upload != null) {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                Files.copy(upload.toPath(), out);
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Override public void run() {
        // Only modes below 3 use the track list; mode 3 works on a WayPointListActivity.
        TrackListActivity trk = mode < 3 ? (TrackListActivity) activity : null;
        switch (mode) {
            case 0:
                boolean strava = "Strava".equals(target);
                // Target "Strava" uploads to server/strava/ plus the Strava account. Any other
                // target, including empty, uploads to server/tracks/ plus the tracks account.
                String folder = trk.server + (strava ? "/strava/" + trk.stravaAccount : "/tracks/" + trk.sTracksAccount);
                int n = 0;
                try {
                    // Uploads go one at a time. The first failure stops the rest, and n counts
                    // only the finished ones. Each success sets bit 2 for Strava or bit 1
                    // otherwise, and the reload is posted even after a failure.
                    for (File file : files) {
                        request(folder + "/" + file.getName(), file);
                        trk.setUploadState(file.getName(), strava ? 2 : 1);
                        n++;
                    }
                } catch (IOException e) {
                    trk.showToast("Upload failed: " + e.getMessage());
                }
                trk.handler.post(new UiUpdate(1, trk, n + " uploaded"));
                break;
            case 1:
                trk.handler.post(new UiUpdate(1, trk, trk.download("tracks", 1, trk.serverDir) + " Tracks"));
                break;
            case 2:
                n = trk.fetchPage(1);
                // A full page of 100 names hands over to ExportTask with that count; a shorter
                // page ends with a reload.
                if (n == 100)
                    new ExportTask(trk, n).start();
                else
                    trk.handler.post(new UiUpdate(1, trk, n + " Tracks"));
                break;
            default:
                WayPointListActivity wpList = (WayPointListActivity) activity;
                try {
                    // target is the full URL here, and the response text becomes the waypoint
                    // result.
                    String text = new String(request(target, null), StandardCharsets.UTF_8);
                    wpList.setResult(Activity.RESULT_OK, new Intent().putExtra("waypoint", text));
                    wpList.finish();
                } catch (IOException e) {
                    wpList.handler.post(new MessageRunnable(wpList, target));
                }
                break;
        }
    }
}
