package in.co.minedor.pa24.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowAlertDialog;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Steps on the screens of the contact and reminder screens: the shown fragment, list rows, dialog buttons. */
final class ContactScreens {

    private ContactScreens() {
    }

    /** Waits until Home shows a fragment of this class and returns it. */
    static <T extends Fragment> T waitForScreen(final Home home, final Class<T> cls) throws Exception {
        AppTestSupport.waitFor(() -> cls.isInstance(Screens.top(home)) && Screens.top(home).getView() != null);
        return cls.cast(Screens.top(home));
    }

    /** The list after a layout pass, so its rows exist. */
    static RecyclerView laidOut(View root, int id) {
        RecyclerView rv = (RecyclerView) root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Clicks the row's first visible view that has a click listener (the row itself or its container). */
    static void clickRow(View root, int id, int position) {
        clickable(laidOut(root, id).findViewHolderForAdapterPosition(position).itemView).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static View clickable(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = clickable(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for a message dialog (android.app.AlertDialog) with this text and presses OK. */
    static void acknowledge(final int messageRes) throws Exception {
        final String text = org.robolectric.RuntimeEnvironment.getApplication().getString(messageRes);
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && text.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
