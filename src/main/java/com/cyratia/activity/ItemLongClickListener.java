/*
 * Handles long presses in two settings chosen by mode, and always returns true so the event counts
 * as consumed. Mode 0 treats a long press in the track list the same as a tap. Any other mode
 * needs a LabelListDialog source: it opens a confirmation asking to remove the pressed label from
 * that dialog's list, then closes the label list.
 */
package com.cyratia.activity;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import dialogs.MessageDialog;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final Object source;
    public final int mode;

    public ItemLongClickListener(int type, Object source) {
        mode = type;
        this.source = source;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int index, long value) {
        switch (mode) {
            case 0:
                File file = (File) ((TrackListActivity)source).listView.getItemAtPosition(index);
                ((TrackListActivity)source).onFileClicked(index, file);
                break;
            default:
                LabelListDialog labelList = (LabelListDialog)source;
                TrackListActivity trackList = labelList.trackList;
                // The adapter position indexes the labels array directly, so the two must line up.
                String tag   = labelList.labels[index];
                int listNo = labelList.listNumber;
                MessageDialog adb = new MessageDialog(trackList);
                adb.setTitleText("Label:  " + tag);
                adb.setMessageText("Remove from Label-List" + listNo + " ?");
                // Only the Yes button gets a listener; No is given null.
                adb.setPositiveButton(trackList.yesText, new RemoveLabelListener(trackList, listNo, tag));
                adb.setNegativeButton(trackList.noText, null);
                adb.showDialog(false);
                // The label list closes at once, while the new confirmation dialog stays open.
                labelList.dialog.dismiss();
                break;
            }
        return true;
    }
}
