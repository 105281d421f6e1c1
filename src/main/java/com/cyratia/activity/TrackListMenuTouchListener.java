/*
 * Touch handler for the track list's menu bar. Each touch maps the view id to a command: 1 to 7
 * for the seven menu icons and 0 for any other view, such as the list frame. Work happens only on
 * ACTION_DOWN, and nothing happens while the activity's menu is disabled. Commands 1 to 4 switch
 * the shown directory, 5 uploads, 6 opens export settings or refreshes, 7 leaves, and 0 opens the
 * help page.
 */
package com.cyratia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyratia.share.activity.WebViewActivity1;
import com.cyratia.widgets.IntegerPicker;

import java.io.File;
import java.util.ArrayList;

import dialogs.MessageDialog;

final class TrackListMenuTouchListener implements  View.OnTouchListener {
    /**
     * Pressed and normal drawables; the deferred action is given this listener and so can reach
     * both.
     */
    final GradientDrawable	selectedBackground, normalBackground; 
    final Activity			activity;
    final TrackListActivity trackList;
    
    TrackListMenuTouchListener(TrackListActivity trk, GradientDrawable selected, GradientDrawable background, Activity activity) {
        this.trackList = trk;
        selectedBackground = selected;
        normalBackground = background;
        this.activity = activity;
    }
    
    
    @Override public boolean onTouch(View v, MotionEvent event) {
        int cmd = 0;
        TextView tv = (TextView) v;
        // Even when the menu is disabled, the touch is consumed by returning true.
        if (!trackList.menuEnabled)
            return true;
        if (tv.getId() == R.id.menuIcon1) cmd = 1;
        if (tv.getId() == R.id.menuIcon2) cmd = 2;
        if (tv.getId() == R.id.menuIcon3) cmd = 3;
        if (tv.getId() == R.id.menuIcon4) cmd = 4;

        if (tv.getId() == R.id.menuIcon5) cmd = 5;
        if (tv.getId() == R.id.menuIcon6) cmd = 6;
        if (tv.getId() == R.id.menuIcon7) cmd = 7;

        // Pressed background color for any highlighted view other than the list frame.
        int col  = Color.rgb(32, 32, 128);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only commands 0 and 5 to 7 with a non-empty label get a pressed highlight. The list
            // frame gets the drawable; the other views get a solid color. A deferred action with
            // code 3 follows 750 ms later.
            if ((cmd > 4 || cmd == 0) && !tv.getText().toString().isEmpty()) {
                if (tv.getId() == R.id.listFrame) {
                    tv.setTextColor(Color.BLACK);
                    tv.setBackground(selectedBackground);
                }
                else {
                    tv.setTextColor(Color.WHITE);
                    tv.setBackgroundColor(col);
                }
                trackList.handler.postDelayed(new DeferredAction(this, tv, 3), 750);	// Runnable
            }

            switch (cmd) {
                case 0:
                    int dpi = trackList.dpi;
                    // The help page scale is a quarter of the dpi, using integer division; for
                    // example, 320 dpi gives 80 and 250 gives 62.
                    int scale = dpi/4;
                    Intent help = new Intent(activity, WebViewActivity1.class);
                    help.putExtra("url", "file:///android_asset/help/track_list.html");
                    help.putExtra("scale", scale);
                    trackList.startActivity(help);
                    break;
                case 1:
                    trackList.loadDirectory(trackList.localDir, true);
                    break;
                case 2:
                    trackList.loadDirectory(trackList.serverDir, true);
                    break;
                case 3:
                    trackList.loadDirectory(trackList.groupDir, true);
                    break;
            case 4:
                trackList.loadDirectory(trackList.stravaDir, true);
                break;
            // From the local, server or group directory, files are sorted into per-account lists.
            // From any other directory, uploadDirectory sends the whole directory.
            case 5: {            // upload files to sTracks or Strava
                File srcDir = trackList.currentDir;
                if (srcDir == trackList.localDir || srcDir == trackList.serverDir || srcDir == trackList.groupDir) {
                    int hasAccont = 0;
                    if (!trackList.sTracksAccount.equals(""))
                        hasAccont++;
                    if (!trackList.stravaAccount.equals(""))
                        hasAccont++;
                    // With neither account set, this break leaves the switch, so uploadDirectory
                    // is not reached either.
                    if (hasAccont == 0)
                        break;

                    ArrayList<File> sTracks = new ArrayList<>();
                    ArrayList<File> stravaFiles = new ArrayList<>();
                    // uploadStates must have at least as many entries as files.
                    int n = trackList.files.size();
                    for (int i = 0; i < n; i++) {
                        File file = trackList.files.get(i);
                        if (trackList.currentDir == trackList.localDir) {
                            // In the local directory, state 3 excludes a file from both lists, 1
                            // only from sTracks and 2 only from stravaFiles; state 0 puts it in
                            // both. Elsewhere only state 1 excludes it.
                            int state = trackList.uploadStates[i];
                            if (state != 3) {
                                if (state != 1)
                                    sTracks.add(file);
                                if (trackList.uploadStates[i] != 2)
                                    stravaFiles.add(file);
                            }
                        }
                        else {
                            if (trackList.uploadStates[i] != 1)
                                sTracks.add(file);
                        }
                    }
                    // Outside the local directory the candidates go to uploadFiles with an empty
                    // target name, whichever accounts are set.
                    if (trackList.currentDir != trackList.localDir)
                        trackList.uploadFiles(sTracks, "");
                    else {
                        // Lists whose account is empty are cleared, so they are neither offered
                        // nor uploaded.
                        if (trackList.sTracksAccount.equals(""))
                            sTracks.clear();
                        if (trackList.stravaAccount.equals(""))
                            stravaFiles.clear();
                        int n1 = sTracks.size();
                        int n2 = stravaFiles.size();
                        // When both lists hold files, a chooser offers each one with its count.
                        // The word Track gets an s unless the count is exactly 1.
                        if (n1 > 0 && n2 > 0) {
                            MessageDialog chooser = new MessageDialog(trackList, trackList.uploadTitle);
                            String[] names = new String [2];
                            names[0] = TrackListActivity.format("sTracks " + " (%d Track", n1) + ((n1 != 1) ? "s" : "") + ")";
                            names[1] = TrackListActivity.format("Strava" + " (%d Track", n2)  + ((n2 != 1) ? "s" : "") + ")";
                            chooser.setItems(names, new UploadChoiceListener(trackList, sTracks, stravaFiles, chooser, 4));
                            chooser.showDialog(false);
                        }
                        else {
                            // If only one list holds files it is uploaded directly under its
                            // target name; if both are empty nothing happens.
                            if (n1 > 0)
                                trackList.uploadFiles(sTracks, "sTracks");
                            else if (n2 > 0)
                                trackList.uploadFiles(stravaFiles, "Strava");
                        }
                    }
                    break;
                }
                trackList.uploadDirectory(srcDir);
                break;
            }
            // Outside the server and group directories this opens the export settings dialog.
            // Inside them it refreshes the list instead, with 1 for the server directory and 2 for
            // the group directory.
            case 6: {
                File srcDir = trackList.serverDir;
                if (trackList.currentDir != srcDir && trackList.currentDir != trackList.groupDir) {
                    MessageDialog checkBoxAlert = new MessageDialog(trackList, trackList.exportTitle);
                    View checkBoxView = checkBoxAlert.inflateLayout(R.layout.checkbox);
                    TextView tv1 = checkBoxView.findViewById(R.id.radio_but_1);

                    CheckBox checkBox = checkBoxView.findViewById(R.id.checkbox_1);
                    checkBoxAlert.styleCheckBox(checkBox);
                    checkBox.setChecked(false);
                    // The first checkbox is hidden and unchecked but is still passed to
                    // ExportSettingsListener.
                    checkBox.setVisibility(View.GONE);

                    CheckBox checkBox2 = checkBoxView.findViewById(R.id.checkbox_2);
                    checkBoxAlert.styleCheckBox(checkBox2);
                    checkBox2.setChecked(true);
                    CheckBox checkBox3 = checkBoxView.findViewById(R.id.checkbox_3);
                    checkBoxAlert.styleCheckBox(checkBox3);
                    checkBox3.setChecked(false);

                    CheckBox exifTimeBox = checkBoxView.findViewById(R.id.checkbox_4);
                    checkBoxAlert.styleCheckBox(exifTimeBox);
                    exifTimeBox.setText(trackList.exifTimeText);
                    exifTimeBox.setTextSize(17.f);
                    exifTimeBox.setChecked(false);

                    // Each picker gets its stored value before initialize and its limits after it.
                    // The hidden kbps picker spans 25 to 99, distance 5 to 99 km and percent 30 to
                    // 90.
                    IntegerPicker kbps = checkBoxView.findViewById(R.id.picker_3);
                    kbps.setValue(trackList.kbpsValue);
                    kbps.initialize();
                    kbps.setMaxValue(99);
                    kbps.setMinValue(25);
                    kbps.setUnit("kb");
                    kbps.setVisibility(View.GONE);
                    IntegerPicker timeTrunc = checkBoxView.findViewById(R.id.picker_0);
                    timeTrunc.setValue(trackList.distanceValue);
                    timeTrunc.initialize();
                    timeTrunc.setMaxValue(99);
                    timeTrunc.setMinValue(5);
                    timeTrunc.setUnit("km");

                    IntegerPicker timePercent = checkBoxView.findViewById(R.id.picker_1);
                    timePercent.setValue(trackList.percentValue);
                    timePercent.initialize();
                    timePercent.setMaxValue(90);
                    timePercent.setMinValue(30);
                    timePercent.setUnit("T.");

                    String title = trackList.exportTitle;
                    // Outside the local directory, the current directory's name is added to the
                    // title in parentheses.
                    if (trackList.currentDir != trackList.localDir)
                        title += "  (" + trackList.currentDir.getName() + ")";

                    checkBoxAlert.setTitleText(title);
                    // The Strava directory shows its own info text; every other directory shows
                    // the general export info, both followed by the shared suffix.
                    if (trackList.currentDir != trackList.stravaDir)
                        tv1.setText("\n" + trackList.exportInfo + trackList.infoSuffix + "\n");
                    else
                        tv1.setText("\n" + trackList.stravaInfo + trackList.infoSuffix + "\n");

                    checkBoxAlert.setPositiveButton("OK",
                        new ExportSettingsListener(trackList, kbps, timeTrunc, timePercent,
                            exifTimeBox, checkBox, checkBox2, checkBox3));
                    checkBoxAlert.setNegativeButton("Cancel", null);
                    checkBoxAlert.showDialog(false);

                } else if (trackList.currentDir == srcDir)
                    trackList.refreshList(1, false);
                else if (trackList.currentDir == trackList.groupDir)
                    trackList.refreshList(2, false);
                break;
            }
            // Command 7 finishes the activity unless the Strava directory is shown, in which case
            // returnToCaller receives that directory.
            case 7: {
                File srcDir = trackList.currentDir;
                if (srcDir != trackList.stravaDir) {
                    trackList.finish();
                    break;
                }
                trackList.returnToCaller(srcDir);
                break;
            }
          }
        }
        // Every touch is consumed, including moves and releases, which do nothing here.
        return true;
    }
}
