/*
 * Shows the labels of one numbered label list in a dialog; constructing the object shows it at
 * once.
 */
package com.cyratia.activity;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import dialogs.MessageDialog;

final class LabelListDialog {
    final TrackListActivity trackList;
    final int listNumber;
    final String[] labels;
    final MessageDialog dialog;

    LabelListDialog(TrackListActivity trk, int listNo) {
        trackList = trk;
        listNumber = listNo;
        // The labels are a snapshot, so later edits show only in a newly built dialog.
        labels = trk.labels(listNo);
        dialog = new MessageDialog(trk, "Label-List " + listNo);
        ListView listView = new ListView(trk);
        listView.setAdapter(new ArrayAdapter<>(trk, android.R.layout.simple_list_item_1, labels));
        // Long presses go to ItemLongClickListener mode 1, which gets this object and so the list
        // number and labels.
        listView.setOnItemLongClickListener(new ItemLongClickListener(1, this));
        dialog.setView(listView);
        dialog.showDialog(true);
    }
}
