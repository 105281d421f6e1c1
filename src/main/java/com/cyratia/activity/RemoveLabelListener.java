/*
 * Dialog button that removes one label from a numbered label list.
 */
package com.cyratia.activity;

import android.content.DialogInterface;

final class RemoveLabelListener implements DialogInterface.OnClickListener {
    final TrackListActivity trackList;
    final int listNumber;
    final String tag;

    RemoveLabelListener(TrackListActivity trk, int listNo, String tag) {
        trackList = trk;
        listNumber = listNo;
        this.tag = tag;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // With add false, only the first occurrence of tag is removed; an absent tag leaves the
        // list unchanged.
        trackList.editLabels(listNumber, tag, false);
    }
}
