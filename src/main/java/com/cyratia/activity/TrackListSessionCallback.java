/*
 * Login client that forwards its callbacks to the track list: the final login status appears as an
 * alert, and intermediate messages appear as status text.
 */
package com.cyratia.activity;

import android.content.Context;

import session.LoginClient;

final class TrackListSessionCallback extends LoginClient {
    final TrackListActivity trackList;

    TrackListSessionCallback(TrackListActivity trk, Context context, float displayDensity) {
        super(context, displayDensity);
        trackList = trk;
    }

    @Override public void onLoginResult(String status) {
        trackList.showAlert("sTracks Login", status);
    }

    @Override public void onLoginMessage(String message) {
        trackList.showStatus(message);
    }
}
