package in.co.minedor.pa24.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the organization screens: the screen on top, list rows, dialogs, snackbar texts, private fields. */
final class OrgScreens {

    private OrgScreens() {
    }

    static Fragment top(Home home) {
        shadowOf(getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_main_frame);
    }

    /** Lays the list out tall enough to bind every row (a horizontal list scrolled to it) and returns the row view at position. */
    static View row(RecyclerView rv, int position) {
        if (rv.getLayoutManager().canScrollHorizontally()) rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, vh != null);
        return vh.itemView;
    }

    /** The message of the latest open confirm dialog, or null. */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof AlertDialog) || !d.isShowing()) return null;
        TextView tv = d.findViewById(android.R.id.message);
        return tv == null ? null : tv.getText().toString();
    }

    /** Presses "yes" on the latest open confirm dialog. */
    static void confirm() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no open dialog", d != null && d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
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
