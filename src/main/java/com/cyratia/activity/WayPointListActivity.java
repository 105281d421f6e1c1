/*
 * Lists the waypoint names from the "waypoints" extra. A tap is handed to ItemClickListener in
 * mode 1. The list's context menu, headed by the pressed name, offers Load, which starts a
 * TransferTask in mode 3 for that waypoint on the server named by the "server" extra.
 */
package com.cyratia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class WayPointListActivity extends Activity {
    ListView listView;
    Activity dialogContext;
    Handler handler;
    String[] names;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        dialogContext = this;
        // Must not be null: the adapter and both menu callbacks index into this array by row
        // position.
        names = getIntent().getStringArrayExtra("waypoints");
        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new ItemClickListener(this, 1));
        registerForContextMenu(listView);
        setContentView(listView);
    }

    @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(names[((AdapterView.AdapterContextMenuInfo) menuInfo).position]);
        menu.add("Load");
    }

    @Override public boolean onContextItemSelected(MenuItem item) {
        String name = names[((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position];
        new TransferTask(this, 3, null, getIntent().getStringExtra("server") + "/waypoints/" + name).start();
        return true;
    }
}
