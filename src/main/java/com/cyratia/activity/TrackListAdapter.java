/*
 * List adapter that shows each track file as one text row.
 */
package com.cyratia.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;

final class TrackListAdapter extends ArrayAdapter<File> {
    final TrackListActivity trackList;

    TrackListAdapter(TrackListActivity trk) {
        // It is backed by the files list current at construction, which is why loadDirectory
        // builds a new adapter after swapping lists.
        super(trk, android.R.layout.simple_list_item_1, trk.files);
        trackList = trk;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // The row text is looked up in fileInfos by position, so fileInfos must stay parallel to
        // files.
        row.setText(trackList.fileInfos.get(position));
        return row;
    }
}
