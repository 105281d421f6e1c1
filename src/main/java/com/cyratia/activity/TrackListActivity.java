/*
 * Lists the track files of one of four private folders, newest first, and moves tracks between the
 * device, a tracks server, Strava and export files. loadDirectory fills the parallel lists files,
 * fileInfos and uploadStates, and every refresh path calls it again. Per-file upload state and the
 * label lists are kept in the tracklist preferences. Transfers run in TransferTask threads and
 * post back through handler. Exports write one FIT file or a GPX zip and report progress per track
 * through ExportTask.
 */
package com.cyratia.activity;

import android.app.*;
import android.content.*;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.*;
import android.util.Xml;
import android.widget.*;

import androidx.core.content.FileProvider;

import com.garmin.fit.DateTime;
import com.garmin.fit.Fit;
import com.garmin.fit.FileEncoder;
import com.garmin.fit.FileIdMesg;
import com.garmin.fit.Manufacturer;
import com.garmin.fit.RecordMesg;

import org.xmlpull.v1.XmlPullParser;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.*;
import java.util.zip.*;

import dialogs.MessageDialog;
import dialogs.ProgressDialogView;

public class TrackListActivity extends Activity {
    boolean menuEnabled = true;
    int dpi;
    Handler handler;
    File localDir, serverDir, groupDir, stravaDir, currentDir;
    String server, sTracksAccount, stravaAccount, shareTarget;
    boolean useShareTarget;
    /**
     * Must match a FileProvider authority configured for the app, or getUriForFile in shareFile
     * throws.
     */
    String providerAuthority = "com.cyratia.activity.fileprovider";
    ArrayList<File> files = new ArrayList<>();
    ArrayList<String> fileInfos = new ArrayList<>();
    /**
     * Holds one bitmask per row, parallel to files: 1 means on the tracks server and 2 means on
     * Strava. The masks are read from preferences keyed by the bare file name.
     */
    int[] uploadStates;
    int fileCount;
    ListView listView;
    TextView statusView;
    File storeFile;
    int kbpsValue, distanceValue, percentValue;
    int dialogStyle = ProgressDialog.STYLE_HORIZONTAL;
    ProgressDialogView panel;
    SharedPreferences prefs;
    Timer timer;
    String uploadTitle = "Upload to", exportTitle = "Export", exifTimeText = "EXIF time", exportInfo = "Tracks",
            stravaInfo = "Strava tracks", infoSuffix = " as FIT or GPX", yesText = "Yes", noText = "No";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tracklist);
        handler = new Handler();
        dpi = getResources().getDisplayMetrics().densityDpi;
        prefs = getSharedPreferences("tracklist", MODE_PRIVATE);
        kbpsValue = prefs.getInt("kbps", 50);
        distanceValue = prefs.getInt("distance", 20);
        percentValue = prefs.getInt("percent", 50);
        Intent intent = getIntent();
        server = intent.getStringExtra("server");
        // A missing account becomes an empty string, so the isEmpty checks and URL building never
        // see null.
        sTracksAccount = intent.hasExtra("serverAccount") ? intent.getStringExtra("serverAccount") : "";
        stravaAccount = intent.hasExtra("stravaAccount") ? intent.getStringExtra("stravaAccount") : "";
        shareTarget = intent.getStringExtra("shareTarget");
        useShareTarget = shareTarget != null;
        localDir = new File(getFilesDir(), "tracks");
        serverDir = new File(getFilesDir(), "server");
        groupDir = new File(getFilesDir(), "group");
        stravaDir = new File(getFilesDir(), "strava");
        // The folders must exist before loadDirectory, because listFiles returns null for a
        // missing folder and the loop would throw.
        for (File dir : new File[] { localDir, serverDir, groupDir, stravaDir })
            dir.mkdirs();

        statusView = findViewById(R.id.status);
        listView = findViewById(R.id.list);
        listView.setOnItemClickListener(new ItemClickListener(this, 0));
        listView.setOnItemLongClickListener(new ItemLongClickListener(0, this));
        GradientDrawable selected = new GradientDrawable();
        selected.setColor(Color.rgb(224, 224, 160));
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.DKGRAY);
        // One listener serves all menu icons and the list frame. The frame starts with the normal
        // drawable, which DeferredAction restores after a touch.
        TrackListMenuTouchListener menuListener = new TrackListMenuTouchListener(this, selected, normal, this);
        for (int id : new int[] { R.id.menuIcon1, R.id.menuIcon2, R.id.menuIcon3, R.id.menuIcon4, R.id.menuIcon5,
                R.id.menuIcon6, R.id.menuIcon7, R.id.listFrame })
            findViewById(id).setOnTouchListener(menuListener);
        findViewById(R.id.listFrame).setBackground(normal);
        loadDirectory(localDir, true);

        // The server login runs only when an account was passed in.
        if (!sTracksAccount.isEmpty())
            new TrackListSessionCallback(this, this, getResources().getDisplayMetrics().density).login(sTracksAccount);
    }

    @Override protected void onResume() {
        super.onResume();
        // A new Timer is made on each resume because onPause cancels the old one, and a cancelled
        // Timer cannot schedule again. The task first runs after one second, then every second.
        timer = new Timer();
        timer.schedule(new FileNameUpdateTask(this), 1000, 1000);
    }

    @Override protected void onPause() {
        timer.cancel();
        super.onPause();
    }

    /**
     * Rebuilds the three parallel lists and installs a new adapter. Each file is inserted after
     * every entry at least as new. E.g. with times 30 and 10 already placed, a file of 20 stops at
     * index 1, giving 30, 20, 10. States are looked up by name only, so equal names in different
     * folders share one state.
     */
    void loadDirectory(File dir, boolean withDate) {
        currentDir = dir;
        files = new ArrayList<>();
        for (File file : dir.listFiles()) {
            int i = 0;
            while (i < files.size() && files.get(i).lastModified() >= file.lastModified())
                i++;
            files.add(i, file);
        }
        fileCount = files.size();
        fileInfos = new ArrayList<>();
        uploadStates = new int[fileCount];
        for (int i = 0; i < fileCount; i++) {
            fileInfos.add(fileInfo(files.get(i), withDate));
            uploadStates[i] = prefs.getInt(files.get(i).getName(), 0);
        }
        listView.setAdapter(new TrackListAdapter(this));
    }

    String fileInfo(File file, boolean withDate) {
        // The size is in whole kilobytes, rounded down; %<t reuses the same argument for both date
        // and time. E.g. a 2600-byte file a.gpx gives "a.gpx   2 kB".
        String info = file.getName() + "   " + format("%d kB", (int) (file.length() / 1024));
        if (withDate)
            info += String.format(Locale.US, "   %tF %<tR", file.lastModified());
        return info;
    }

    void setUploadState(String name, int bit) {
        // Bits are ORed and never cleared: state 1 plus bit 2 stores 3, and setting 1 again keeps
        // 3.
        prefs.edit().putInt(name, prefs.getInt(name, 0) | bit).apply();
    }

    /**
     * List 0 only reloads the current folder on the UI thread. Any other number starts
     * TransferTask in that mode: 1 for the server folder, 2 for the group folder.
     */
    void refreshList(int list, boolean flag) {
        if (list == 0)
            handler.post(new UiUpdate(1, this, null));
        else
            new TransferTask(this, list, null, null).start();
    }

    int fetchPage(int page) {
        return download("group", page, groupDir);
    }

    /**
     * Works on the calling thread, so it belongs on a worker. The folder URL answers ?page=N with
     * one file name per line. Each name is fetched from the same folder, written into dir and
     * marked with bit 1. Blank lines are skipped. The first IOException ends the loop with a
     * toast, and the count covers only the files already written.
     */
    int download(String service, int page, File dir) {
        String folder = server + "/" + service + "/" + sTracksAccount + "/";
        int count = 0;
        try {
            String list = new String(TransferTask.request(folder + "?page=" + page, null), StandardCharsets.UTF_8);
            for (String name : list.split("\n")) {
                if (name.isEmpty())
                    continue;
                Files.write(new File(dir, name).toPath(), TransferTask.request(folder + name, null));
                setUploadState(name, 1);
                count++;
            }
        } catch (IOException e) {
            showToast("Download failed: " + e.getMessage());
        }
        return count;
    }

    /**
     * Target "Strava" goes to the Strava folder; any other value goes to the tracks folder.
     */
    void uploadFiles(List<File> list, String target) {
        new TransferTask(this, 0, list, target).start();
    }

    void uploadDirectory(File dir) {
        uploadFiles(Arrays.asList(dir.listFiles()), "");
    }

    void onFileClicked(int index, File file) {
        MessageDialog adb = new MessageDialog(this, file.getName());
        adb.setMessageText(fileInfos.get(index));
        ArrayList<File> list = new ArrayList<>();
        list.add(file);
        // The local folder offers Delete; other folders offer Move into the local folder.
        if (currentDir == localDir)
            adb.setPositiveButton("Delete", new DeleteFilesListener(this, 1, list, null));
        else
            adb.setPositiveButton("Move", new DeleteFilesListener(this, 1, list, localDir));
        adb.setNegativeButton("Labels", new UploadChoiceListener(this, list, null, adb, currentDir == groupDir ? 2 : 1));
        adb.showDialog(true);
    }

    String[] labels(int listNo) {
        String text = prefs.getString("labels" + listNo, "");
        // Each list is one newline-joined string. Empty maps to no labels, because splitting it
        // would give one empty label.
        return text.isEmpty() ? new String[0] : text.split("\n");
    }

    void editLabels(int listNo, String tag, boolean add) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(labels(listNo)));
        // Removing before appending keeps a single copy: adding an existing label moves it to the
        // end, so a, b, c plus a gives b, c, a.
        list.remove(tag);
        if (add)
            list.add(tag);
        prefs.edit().putString("labels" + listNo, String.join("\n", list)).apply();
    }

    void showAlert(String title, String text) {
        MessageDialog adb = new MessageDialog(this, title);
        adb.setMessageText(text);
        adb.setPositiveButton("OK", null);
        adb.showDialog(false);
    }

    void showStatus(String text) {
        statusView.setText(text);
    }

    void showToast(String text) {
        // Posting lets worker threads call this.
        handler.post(new UiUpdate(0, this, text));
    }

    void returnToCaller(File dir) {
        setResult(RESULT_OK, new Intent().putExtra("dir", dir.getPath()));
        finish();
    }

    static String format(String fmt, int n) {
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(Locale.US, fmt, n);
    }

    static void moveFile(File file, File dir) {
        file.renameTo(new File(dir, file.getName()));
    }

    void closeProgress(ProgressDialogView pd) {
        pd.dismiss();
    }

    /**
     * Builds the export choice. The group passed as sourceGroup holds FIT and GPX (ids 9001,
     * 9002), and the one passed as formatGroup holds Send, Store and Share (ids 8001 to 8003).
     * Output names follow the current folder: folder strava gives strava.fit and strava.zip in the
     * cache folder.
     */
    void showExportDialog() {
        MessageDialog adb = new MessageDialog(this, exportTitle);
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        RadioGroup sourceGroup = radioGroup(view, 9001, "FIT", "GPX");
        RadioGroup formatGroup = radioGroup(view, 8001, "Send", "Store", "Share");
        adb.setView(view);
        String name = currentDir.getName();
        File fitFile = new File(getCacheDir(), name + ".fit");
        File zipFile = new File(getCacheDir(), name + ".zip");
        adb.setPositiveButton("OK", new ExportConfirmListener(this, formatGroup, sourceGroup, new ProgressDialogView(this),
                fitFile.getName(), zipFile.getName(), currentDir, fitFile, zipFile, adb));
        adb.setNegativeButton("Cancel", null);
        adb.showDialog(false);
    }

    RadioGroup radioGroup(LinearLayout parent, int firstId, String... names) {
        RadioGroup group = new RadioGroup(this);
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(firstId + i);
            button.setText(names[i]);
            group.addView(button);
        }
        group.check(firstId);
        parent.addView(group);
        return group;
    }

    List<File> tracks(File srcDir, List<File> list) {
        // An explicit list wins. Otherwise the result is every file in srcDir ending exactly in
        // the lowercase .gpx.
        if (list != null)
            return list;
        ArrayList<File> tracks = new ArrayList<>();
        for (File file : srcDir.listFiles())
            if (file.getName().endsWith(".gpx"))
                tracks.add(file);
        return tracks;
    }

    /**
     * Writes all tracks into one FIT activity file: a file id message first, then one record per
     * track point. Any exception ends the whole export with a toast.
     */
    void exportFit(File srcDir, File out, ProgressDialogView pd, List<File> list) {
        panel = pd;
        try {
            FileEncoder encoder = new FileEncoder(out, Fit.ProtocolVersion.V2_0);
            FileIdMesg fileId = new FileIdMesg();
            fileId.setType(com.garmin.fit.File.ACTIVITY);
            fileId.setManufacturer(Manufacturer.DEVELOPMENT);
            fileId.setTimeCreated(new DateTime(new Date()));
            encoder.write(fileId);
            int done = 0;
            for (File file : tracks(srcDir, list)) {
                try (InputStream in = new FileInputStream(file)) {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, null);
                    RecordMesg record = null;
                    for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                        String tag = parser.getName();
                        // This end-tag test must come before the start-tag filter below. Text
                        // events have no name, and && stops tag.equals from running on null.
                        if (event == XmlPullParser.END_TAG && tag.equals("trkpt")) {
                            encoder.write(record);
                            record = null;
                        } else if (event != XmlPullParser.START_TAG) {
                            continue;
                        } else if (tag.equals("trkpt")) {
                            record = new RecordMesg();
                            record.setPositionLat(semicircles(parser.getAttributeValue(null, "lat")));
                            record.setPositionLong(semicircles(parser.getAttributeValue(null, "lon")));
                        } else if (record != null && tag.equals("ele")) {
                            record.setAltitude(Float.valueOf(parser.nextText()));
                        } else if (record != null && tag.equals("time")) {
                            // Instant.parse needs an ISO-8601 instant with a zone, such as a
                            // trailing Z; any other form throws and ends the export.
                            record.setTimestamp(new DateTime(Date.from(Instant.parse(parser.nextText()))));
                        }
                    }
                }
                // One ExportTask per finished track carries the running count for the progress
                // display.
                new ExportTask(++done, 0, 2, new TaskOwner(this)).start();
            }
            encoder.close();
        } catch (Exception e) {
            showToast("FIT export failed: " + e.getMessage());
        }
    }

    static int semicircles(String degrees) {
        // Converts degrees to semicircles, 2^31 units per 180 degrees: 45 gives 536870912 and -90
        // gives -1073741824.
        return (int) Math.round(Double.parseDouble(degrees) * 2147483648.0 / 180);
    }

    void exportGpx(File srcDir, File out, ProgressDialogView pd, List<File> list) {
        panel = pd;
        // Each track becomes a zip entry under its own name. Duplicate names in an explicit list
        // make putNextEntry throw, which ends the export with a toast.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
            int done = 0;
            for (File file : tracks(srcDir, list)) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), zip);
                zip.closeEntry();
                new ExportTask(++done, 0, 2, new TaskOwner(this)).start();
            }
        } catch (IOException e) {
            showToast("GPX export failed: " + e.getMessage());
        }
    }

    void shareFile(File file, String mimeType, String pkg) {
        // The file is offered through a content URI with read permission granted. A package name
        // sends it straight to that app; null opens a chooser.
        Intent intent = new Intent(Intent.ACTION_SEND).setType(mimeType)
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, providerAuthority, file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (pkg != null)
            startActivity(intent.setPackage(pkg));
        else
            startActivity(Intent.createChooser(intent, "Share File"));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK is handled. storeFile must already point at the file
        // whose bytes get copied to the chosen document.
        if (requestCode != 2 || resultCode != RESULT_OK)
            return;
        try (OutputStream out = getContentResolver().openOutputStream(data.getData())) {
            Files.copy(storeFile.toPath(), out);
        } catch (IOException e) {
            showToast("Store failed: " + e.getMessage());
        }
    }
}
