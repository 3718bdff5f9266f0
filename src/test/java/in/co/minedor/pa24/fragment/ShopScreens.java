package in.co.minedor.pa24.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the org-content and shop tests: messages, dialogs, views showing a text. */
final class ShopScreens {

    private ShopScreens() {
    }

    /** Per-test device state: shared storage is mounted. */
    static void freshDevice() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** True when the screen shows this message (the fragments show their messages in a Snackbar). */
    static boolean showsMessage(Activity home, String message) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // a Snackbar still on screen keeps the next one queued until its time is up
        for (int i = 0; i < 4 && withText(home.getWindow().getDecorView(), message) == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        }
        return withText(home.getWindow().getDecorView(), message) != null;
    }

    /** The dialog on screen that was shown last, leaving out progress dialogs. */
    static android.app.Dialog showingDialog() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog last = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !(d instanceof android.app.ProgressDialog)) last = d;
        }
        assertNotNull("no dialog on screen", last);
        return last;
    }

    /** Presses a button (DialogInterface.BUTTON_*) of an AlertDialog of either kind. */
    static void press(android.app.Dialog d, int which) {
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks a choice of an AlertDialog's list. */
    static void pick(android.app.Dialog d, int position) {
        android.widget.ListView list = d instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) d).getListView() : ((android.app.AlertDialog) d).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The first view under root showing exactly this text, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
