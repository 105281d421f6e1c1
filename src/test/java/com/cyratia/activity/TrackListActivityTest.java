/*
 * Robolectric tests for TrackListActivity against a live TrackServer, whose store directory is
 * checked to prove uploads. start() builds the activity with server, account, Strava account and
 * share target extras. menu() touches command icons in order, so each test reads as a sequence of
 * commands. One-point GPX tracks are written into the local, server, group and Strava folders, and
 * work done off the main thread is awaited by polling.
 */
package com.cyratia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.cyratia.share.activity.WebViewActivity1;

import com.garmin.fit.Decode;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.RecordMesgListener;

import java.io.*;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class TrackListActivityTest extends ScreenTest {
    ActivityController<TrackListActivity> controller;
    TrackListActivity trk;

    /**
     * Tests pass empty strings for no account. url is null only before the first start in a test,
     * so a restarted activity talks to the same server and store.
     */
    void start(String account, String stravaAccount) throws Exception {
        Intent intent = new Intent().putExtra("server", url == null ? serve() : url).putExtra("serverAccount", account)
                .putExtra("stravaAccount", stravaAccount).putExtra("shareTarget", "share.app");
        trk = (controller = Robolectric.buildActivity(TrackListActivity.class, intent).setup()).get();
    }

    /**
     * The modification time is in ms since 1970, and the list sorts and dates rows by it; one
     * point at 48.1, 11.5 is enough for exports to carry.
     */
    static File gpx(File dir, String name, long time) throws Exception {
        File file = new File(dir, name);
        Files.writeString(file.toPath(), "<gpx><trk><trkseg><trkpt lat=\"48.1\" lon=\"11.5\"><ele>520</ele>"
                + "<time>2024-05-01T10:00:00Z</time></trkpt></trkseg></trk></gpx>");
        file.setLastModified(time);
        return file;
    }

    void menu(int... ids) {
        for (int id : ids)
            touch(trk.findViewById(id));
    }

    /**
     * A fresh view from the adapter, so rows can be read without the list having laid them out.
     */
    String row(int i) {
        return text(trk.listView.getAdapter().getView(i, null, trk.listView));
    }

    String status() {
        return text(trk.findViewById(R.id.status));
    }

    /**
     * path is relative to the server's store, e.g. "tracks/rider/a.gpx" for a track uploaded by
     * rider.
     */
    boolean stored(String path) {
        return Files.exists(store.resolve(path));
    }

    @Test public void listsNewestFirstAndSwitchesFolders() throws Exception {
        start("", "");
        gpx(trk.localDir, "old.gpx", 1_000_000);
        gpx(trk.localDir, "new.gpx", 2_000_000);
        menu(R.id.menuIcon1);
        // Both times fall on the same day, so newer-first order can only come from the
        // modification time; a file under 1 kB shows as 0 kB.
        assertTrue(row(0).startsWith("new.gpx   0 kB   1970-01-01") && row(1).startsWith("old.gpx"));
        // Icons 2, 3 and 4 switch to the server, group and Strava folders.
        menu(R.id.menuIcon2);
        assertEquals(trk.serverDir, trk.currentDir);
        menu(R.id.menuIcon3);
        assertEquals(trk.groupDir, trk.currentDir);
        menu(R.id.menuIcon4);
        assertEquals(trk.stravaDir, trk.currentDir);
    }

    @Test public void frameOpensHelpPage() throws Exception {
        start("", "");
        menu(R.id.listFrame);
        Intent intent = shadowOf(trk).getNextStartedActivity();
        // The help page scale is a quarter of dpi, e.g. 40 at 160 dpi; after its first 22
        // characters the URL must name a non-empty asset.
        assertEquals(trk.dpi / 4, intent.getIntExtra("scale", 0));
        assertTrue(trk.getAssets().open(intent.getStringExtra("url").substring(22)).read() > 0);
        WebViewActivity1 help = Robolectric.buildActivity(WebViewActivity1.class, intent).setup().get();
        ViewGroup content = help.findViewById(android.R.id.content);
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test public void touchedCommandIsHighlightedUploadWithoutAccountsAndDisabledMenuDoNothing() throws Exception {
        start("", "");
        gpx(trk.localDir, "a.gpx", 1000);
        // Icon 5 is upload; with no accounts, nothing reaches the store's tracks folder.
        menu(R.id.menuIcon1, R.id.menuIcon5);
        assertFalse(stored("tracks"));
        assertNotNull(trk.findViewById(R.id.menuIcon5).getBackground());
        // The highlight background on the touched icon is gone after 750 ms of main-looper time.
        ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
        assertNull(trk.findViewById(R.id.menuIcon5).getBackground());
        // With menuEnabled false, a touch on icon 2 is ignored and the local folder stays current.
        trk.menuEnabled = false;
        menu(R.id.menuIcon2);
        assertEquals(trk.localDir, trk.currentDir);
    }

    @Test public void fileDialogDeletesLocalAndMovesOthers() throws Exception {
        start("", "");
        File local = gpx(trk.localDir, "a.gpx", 1000);
        File remote = gpx(trk.serverDir, "b.gpx", 1000);
        menu(R.id.menuIcon1);
        // In the local folder a tap's positive button deletes the file; in the server folder a
        // long press's positive button moves it to the local folder.
        trk.listView.performItemClick(null, 0, 0);
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(!local.exists() && trk.listView.getCount() == 0);
        menu(R.id.menuIcon2);
        trk.listView.getOnItemLongClickListener().onItemLongClick(trk.listView, null, 0, 0);
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(new File(trk.localDir, "b.gpx").exists() && !remote.exists());
    }

    @Test public void labelsAreAddedAndRemovedForGood() throws Exception {
        start("", "");
        gpx(trk.groupDir, "g.gpx", 1000);
        menu(R.id.menuIcon3);
        trk.listView.performItemClick(null, 0, 0);
        // The negative button on a group file adds it to label list 2 and shows that list as a
        // ListView dialog; a long press there asks to remove it.
        click(AlertDialog.BUTTON_NEGATIVE);
        ListView labels = (ListView) shadowOf(dialog()).getView();
        assertEquals("g.gpx", labels.getItemAtPosition(0));
        labels.getOnItemLongClickListener().onItemLongClick(labels, null, 0, 0);
        assertEquals("Remove from Label-List2 ?", shadowOf(dialog()).getMessage());
        click(AlertDialog.BUTTON_POSITIVE);
        // Destroying and restarting proves the removal was saved, since a new instance reads
        // labels(2).
        controller.pause().stop().destroy();
        start("", "");
        assertEquals(0, trk.labels(2).length);
    }

    @Test public void firstRowFollowsTheGrowingFile() throws Exception {
        start("", "");
        File file = gpx(trk.localDir, "live.gpx", 1000);
        menu(R.id.menuIcon1);
        Files.write(file.toPath(), new byte[4096]);
        // Once the file grows to 4096 bytes, the followed first row shows only the name and 4 kB;
        // it updates on its own, hence the polling.
        await(() -> row(0).equals("live.gpx   4 kB"));
    }

    @Test public void accountSignsInAtStart() throws Exception {
        start("rider", "");
        // With an account, the status shows the sign-in and a dialog confirms it.
        assertEquals("Signing in rider ... Signed in as rider", status() + " " + shadowOf(dialog()).getMessage());
    }

    @Test public void exitFinishesOrReturnsStravaFolder() throws Exception {
        start("", "");
        // Exit from the local folder finishes; from the Strava folder it hands back the folder
        // path in the result's "dir" extra.
        menu(R.id.menuIcon7);
        assertTrue(trk.isFinishing());
        start("", "");
        menu(R.id.menuIcon4, R.id.menuIcon7);
        assertEquals(trk.stravaDir.getPath(), shadowOf(trk).getResultIntent().getStringExtra("dir"));
    }

    @Test public void uploadChoiceThenTheOtherListAtOnce() throws Exception {
        start("rider", "athlete");
        gpx(trk.localDir, "a.gpx", 1000);
        menu(R.id.menuIcon1, R.id.menuIcon5);
        // With both accounts, upload first asks for a target; row 1 names Strava with the file
        // count.
        assertEquals("Strava (1 Track)", shadowOf(dialog()).getItems()[1]);
        shadowOf(dialog()).clickOnItem(1);
        await(() -> "1 uploaded".equals(status()));
        assertTrue(stored("strava/athlete/a.gpx"));
        // The second upload goes to the other target without asking, and the test waits for the
        // first file's upload state to reach 3.
        menu(R.id.menuIcon5);
        await(() -> trk.uploadStates[0] == 3);
        assertTrue(stored("tracks/rider/a.gpx"));
    }

    @Test public void serverFolderUploadsOnlyNewFilesStravaFolderAll() throws Exception {
        start("rider", "");
        gpx(trk.serverDir, "new.gpx", 1000);
        gpx(trk.serverDir, "old.gpx", 1000);
        // State 1 marks old.gpx as already uploaded, so the server folder sends only new.gpx,
        // while the Strava folder sends s.gpx, which has no state set.
        trk.setUploadState("old.gpx", 1);
        gpx(trk.stravaDir, "s.gpx", 1000);
        menu(R.id.menuIcon2, R.id.menuIcon5);
        await(() -> stored("tracks/rider/new.gpx"));
        menu(R.id.menuIcon4, R.id.menuIcon5);
        await(() -> stored("tracks/rider/s.gpx"));
        assertFalse(stored("tracks/rider/old.gpx"));
    }

    @Test public void serverListIsDownloadedAndAFailureToasts() throws Exception {
        start("rider", "");
        // A file placed in the store under tracks/rider is what the server lists for rider.
        gpx(Files.createDirectories(store.resolve("tracks/rider")).toFile(), "x.gpx", 1000);
        menu(R.id.menuIcon2, R.id.menuIcon6);
        // Icon 6 in the server folder downloads the list, showing the one file with state 1.
        await(() -> trk.fileCount == 1 && trk.uploadStates[0] == 1);
        // With the server stopped, the same command fails and shows a toast.
        server.stop(0);
        menu(R.id.menuIcon6);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download failed"));
    }

    @Test public void groupListIsFetchedPageByPage() throws Exception {
        start("rider", "");
        File group = Files.createDirectories(store.resolve("group/rider")).toFile();
        // With 130 files, the count and the "130 Tracks" status show that every page arrived.
        for (int i = 0; i < 130; i++)
            gpx(group, i + ".gpx", 1000);
        menu(R.id.menuIcon3, R.id.menuIcon6);
        await(() -> trk.fileCount == 130);
        assertEquals("130 Tracks", status());
    }

    @Test public void settingsAreKept() throws Exception {
        start("", "");
        // In the local folder, icon 6 opens the settings dialog; confirming it leads on to a
        // dialog holding the view with id 9001.
        menu(R.id.menuIcon6);
        ((NumberPicker) dialog().findViewById(R.id.picker_0)).setValue(42);
        click(AlertDialog.BUTTON_POSITIVE);
        assertNotNull(dialog().findViewById(9001));
        // After a restart, the picker shows the kept 42.
        controller.pause().stop().destroy();
        start("", "");
        menu(R.id.menuIcon6);
        assertEquals(42, ((NumberPicker) dialog().findViewById(R.id.picker_0)).getValue());
    }

    /**
     * Exports the two local files through the settings and export dialogs, checking one radio
     * button from each group by id. It waits until the progress dialog closes and an activity
     * start is queued. 9001 with 8001 writes tracks.fit and 9002 writes tracks.zip; 8001, 8002 and
     * 8003 send, store and share it, as the tests below show.
     */
    ProgressDialog export(int source, int format) throws Exception {
        gpx(trk.localDir, "a.gpx", 1000);
        gpx(trk.localDir, "b.gpx", 2000);
        menu(R.id.menuIcon1, R.id.menuIcon6);
        click(AlertDialog.BUTTON_POSITIVE);
        ((RadioButton) dialog().findViewById(source)).setChecked(true);
        ((RadioButton) dialog().findViewById(format)).setChecked(true);
        click(AlertDialog.BUTTON_POSITIVE);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing() && shadowOf(trk).peekNextStartedActivity() != null);
        return progress;
    }

    @Test public void fitExportCarriesThePoints() throws Exception {
        start("", "");
        ProgressDialog progress = export(9001, 8001);
        // Progress ends at its max of 2, one step per file.
        assertEquals("2 / 2", progress.getProgress() + " / " + progress.getMax());
        ArrayList<RecordMesg> records = new ArrayList<>();
        MesgBroadcaster broadcaster = new MesgBroadcaster(new Decode());
        broadcaster.addListener((RecordMesgListener) records::add);
        broadcaster.run(new FileInputStream(new File(trk.getCacheDir(), "tracks.fit")));
        assertEquals(2, records.size());
        // FIT stores latitude in semicircles, 2^31 to 180 degrees; 48.1 is about 573,855,000
        // semicircles and must convert back to 48.1 within 1e-6.
        assertEquals(48.1, records.get(0).getPositionLat() * 180.0 / 2147483648.0, 1e-6);
    }

    @Test public void gpxZipIsSentStoredAndShared() throws Exception {
        start("", "");
        export(9002, 8001);
        File zip = new File(trk.getCacheDir(), "tracks.zip");
        assertEquals(2, new ZipFile(zip).stream().filter(entry -> entry.getName().matches("[ab].gpx")).count());
        // Sending wraps the send intent in EXTRA_INTENT, as a chooser does, and the zip goes as a
        // content URI.
        Intent send = shadowOf(trk).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        export(9002, 8002);
        // Storing asks for a document through startActivityForResult; returning a URI backed by a
        // registered stream lets the test check that the whole zip was copied.
        Intent create = shadowOf(trk).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://docs/tracks.zip");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(trk.getContentResolver()).registerOutputStream(uri, out);
        shadowOf(trk).receiveResult(create, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(zip.length(), out.size());
        export(9002, 8003);
        // Sharing targets the package named by the shareTarget extra.
        assertEquals("share.app", shadowOf(trk).getNextStartedActivity().getPackage());
    }
}
