package in.co.minedor.pa24.fragment;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;

/** Test helpers for the organization screens: the screen on top, list rows, dialogs, snackbar texts, private fields. */
final class OrgScreens {

    private OrgScreens() {
    }

    /** The message of the latest open confirm dialog, or null. */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof AlertDialog) || !d.isShowing()) return null;
        TextView tv = d.findViewById(android.R.id.message);
        return tv == null ? null : tv.getText().toString();
    }

    /** True when a snackbar with this text is on the screen of home. */
    static boolean snackbarShows(Home home, String text) {
        return find(home.getWindow().getDecorView(), text);
    }

    private static boolean find(View v, String text) {
        if (v.getId() == R.id.snackbar_text && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (find(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
                if (c == null) throw e;
            }
        }
    }
}
