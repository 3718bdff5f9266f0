package in.co.minedor.pa24.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.LinearGrid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Test helpers: the screen on top, a dashboard tile click, a list row, the open dialog. */
final class Screens {

    private Screens() {
    }

    /** Logs in as the seeded user. */
    static Home login() throws Exception {
        return (Home) AppTestSupport.login("demo", "demo123");
    }

    /** Logs in and waits for the organization dashboard the login opens. */
    static Home dashboard() throws Exception {
        Home home = login();
        AppTestSupport.waitFor(() -> top(home) instanceof OrgDashboard);
        return home;
    }

    /** Logs in and opens the platform Dashboard (org "1") as its notification does. */
    static Home platformDashboard() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Home.class);
        intent.putExtra("IS_NOTIF_CLICK", true);
        intent.putExtra("FORWARD_TO", 1);
        intent.putExtra("ORG_ID", "1");
        return Robolectric.buildActivity(Home.class, intent).setup().get();
    }

    /** Answers the image chooser the screen started with a photo taken by the camera. */
    static void takePhoto(Activity home) {
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent photo = new Intent();
        photo.putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, photo);
        shadowOf(getMainLooper()).idle();
    }

    static Fragment top(Activity home) {
        shadowOf(getMainLooper()).idle();
        return ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.home_main_frame);
    }

    /** Lays the list out tall enough to bind every row and returns the row view at position. */
    static View row(RecyclerView rv, int position) {
        if (rv.getLayoutManager().canScrollHorizontally()) rv.scrollToPosition(position);
        layOut(rv);
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        if (vh == null) {
            rv.scrollToPosition(position);
            layOut(rv);
            vh = rv.findViewHolderForAdapterPosition(position);
        }
        assertTrue("no row " + position, vh != null);
        return vh.itemView;
    }

    private static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 20000, 20000);
    }

    /** Types text into the toolbar's search (empty clears it) and returns how many rows the list then shows. */
    static int search(Home home, RecyclerView rv, String text) {
        android.support.v7.widget.Toolbar toolbar = home.findViewById(R.id.app_toolbar);
        android.support.v7.widget.SearchView sv = (android.support.v7.widget.SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        sv.setQuery(text, false);
        shadowOf(getMainLooper()).idle();
        return rv.getAdapter().getItemCount();
    }

    /** Presses the positive button of the open alert dialog. */
    static void confirm() {
        shadowOf(getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no open dialog", d != null && d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks item which of the latest (support) alert dialog's list, as the user does. */
    static void clickDialogItem(int which) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) dialog).getListView();
        list.performItemClick(null, which, which);
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks a button (DialogInterface.BUTTON_*) of the latest alert dialog. */
    static void clickDialogButton(int which) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks the OrgDashboard tile with the given code, as the user does. */
    @SuppressWarnings("unchecked")
    static void clickTile(Activity home, int code) throws Exception {
        Fragment dashboard = top(home);
        assertTrue(dashboard instanceof OrgDashboard);
        Field f = OrgDashboard.class.getDeclaredField("linearGridItems");
        f.setAccessible(true);
        List<LinearGrid2> items = (List<LinearGrid2>) f.get(dashboard);
        RecyclerView rv = dashboard.getView().findViewById(R.id.app_recycler_view_list);
        for (int i = 0; i < items.size(); i++) {
            LinearGrid2 g = items.get(i);
            if (g.firstGridItem != null && g.firstGridItem.code == code) {
                tap(row(rv, i + 1).findViewById(R.id.first_grid_rl_top_container), R.id.first_grid_item_label, g.firstGridItem.name);
                return;
            }
            if (g.secondGridItem != null && g.secondGridItem.code == code) {
                tap(row(rv, i + 1).findViewById(R.id.second_grid_rl_top_container), R.id.second_grid_item_label, g.secondGridItem.name);
                return;
            }
        }
        fail("no tile " + code);
    }

    /** Taps a tile the user sees: the container shown, holding its own label with the tile's name. */
    private static void tap(View tile, int labelId, String name) {
        TextView label = tile.findViewById(labelId);
        assertTrue("tile " + name + " not shown with its label", tile.isShown() && label != null && name.contentEquals(label.getText()));
        tile.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
