// Stand-in for the YouTube Android Player API's
// com.google.android.youtube.player.YouTubeInitializationResult.
// This is a stand-in written from the app's callers. The stand-in player never fails to initialize,
// so no result is ever handed out; only the members the failure branch calls exist.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    ;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(toString()).create();
    }
}
