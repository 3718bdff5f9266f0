/*
 * Gives the device a last known GPS fix, adds an address through the address form using that fix,
 * and checks that the address is saved with the fix's latitude. The same address is then chosen in
 * the place list's filter. The test checks that the list shows it as the current address and
 * measures the first place's distance from it. Lists are read through laid-out rows: the shared
 * row helpers for the main screen, and rowOf for the address picker dialog.
 */
package in.co.minedor.pa24.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.common.AppDbUtilities;

import static in.co.minedor.pa24.fragment.Screens.top;
import static in.co.minedor.pa24.fragment.NewsTestSupport.row;
import static in.co.minedor.pa24.fragment.NewsTestSupport.rowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manage my addresses (and pick one for distances, as the place list does). */
@RunWith(RobolectricTestRunner.class)
public class ManageAddressListTest {

    @Test
    public void addressAddedWithItsGpsLocationIsPickedForPlaceDistances() throws Exception {
        final Home home = NewsTestSupport.login();
        // The LocationManager shadow will report the fix built below as the last known GPS
        // location, and the form's get-location button reads it from there.
        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6139);
        here.setLongitude(77.2090);
        // The fix carries the current time as its fix time.
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        home.onMenuItemSelected("10");
        AppTestSupport.waitFor(() -> top(home) instanceof ManageAddressList);
        top(home).getView().findViewById(R.id.mi_button_add_new).performClick();
        // The add button shows the address form as a dialog fragment tagged "Dialog", and its
        // fields are filled through that fragment's view.
        AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("Dialog") != null);
        View form = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Dialog")).getView();
        ((EditText) form.findViewById(R.id.ana_et_addr_name)).setText("Home");
        ((EditText) form.findViewById(R.id.ana_et_name)).setText("Demo User");
        ((EditText) form.findViewById(R.id.ana_et_phone)).setText("5550100001");
        ((EditText) form.findViewById(R.id.ana_et_email)).setText("demo@example.com");
        ((EditText) form.findViewById(R.id.ana_et_first_line)).setText("12 Main Road");
        ((EditText) form.findViewById(R.id.ana_et_second_line)).setText("Old Town");
        ((EditText) form.findViewById(R.id.ana_et_pincode)).setText("110001");
        ((EditText) form.findViewById(R.id.ana_et_city)).setText("Delhi");
        form.findViewById(R.id.ana_button_get_location).performClick();
        // Polls until no fragment tagged LOCAL_DIALOG is present, so the location step has ended
        // before save is pressed.
        AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("LOCAL_DIALOG") == null);
        form.findViewById(R.id.ana_button_save).performClick();
        // Polls until the local database holds exactly one address, the one just saved.
        AppTestSupport.waitFor(() -> AppDbUtilities.getAddressList().size() == 1);
        AddressCO saved = AppDbUtilities.getAddressList().get(0);
        assertEquals("Home", saved.addrName);
        // The latitude is stored as text, and 28.6139 from the GPS fix above comes back unchanged.
        assertEquals("28.6139", saved.latitude);
        // Waiting for the first row shows that the saved address also reaches this screen's own
        // list before the test leaves it.
        AppTestSupport.waitFor(() -> row(home, R.id.mi_rv_list, 0) != null);

        // The place list's filter: option 0 picks an address with a location (CLICKED_FOR 20).
        home.onMenuItemSelected("3");
        // The place types are found by the text they show rather than by position, so their order
        // does not matter to the test.
        AppTestSupport.waitFor(() -> top(home) instanceof ImpPlacesTypeList
                && rowShowing(home, R.id.iptl_rv_list, R.id.imti_tv_name, "Hospitals") != null);
        rowShowing(home, R.id.iptl_rv_list, R.id.imti_tv_name, "Hospitals").findViewById(R.id.imti_ll_top_container).performClick();
        // A bound row at position 1 means at least two places are listed.
        AppTestSupport.waitFor(() -> top(home) instanceof ImpPlaceList && row(home, R.id.ipl_rv_list, 1) != null);
        top(home).getView().findViewById(R.id.ipl_fab_filter).performClick();
        // The filter button shows a plain AlertDialog, and Robolectric's ShadowDialog hands back
        // the most recent one.
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = options.getListView();
        // performItemClick needs a row view, so one is made from the adapter for position 0 and
        // clicked with id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("LOCAL_DIALOG") != null);
        final DialogFragment select = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("LOCAL_DIALOG");
        // The picker loads its addresses into its own RecyclerView, so the test polls rowOf until
        // the first row appears.
        AppTestSupport.waitFor(() -> rowOf(select) != null);
        rowOf(select).findViewById(R.id.ai_ll_rect).performClick();
        AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("LOCAL_DIALOG") == null);
        // The current-address text must equal the saved address's short form from getSmallText.
        assertEquals(saved.getSmallText(), ((TextView) top(home).getView().findViewById(R.id.ipl_tv_current_address)).getText().toString());
        String distance = ((TextView) row(home, R.id.ipl_rv_list, 0).findViewById(R.id.ipi_tv_place_distance)).getText().toString();
        // The distance text must parse as a number above 0 and below 3. The message argument is
        // the raw text, so a failure shows what was displayed.
        assertTrue(distance, Double.parseDouble(distance) > 0 && Double.parseDouble(distance) < 3);
    }

    /**
     * Returns the first row of the picker dialog's list, or null while none is bound. Measuring at
     * an exact 480 by 1000 and then laying out makes the RecyclerView bind rows even though
     * nothing is drawn in the test. findViewHolderForAdapterPosition gives null for a position
     * with no bound holder.
     */
    private static View rowOf(DialogFragment dialog) {
        android.support.v7.widget.RecyclerView rv = dialog.getView().findViewById(R.id.app_recycler_view_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1000);
        android.support.v7.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(0);
        return h == null ? null : h.itemView;
    }
}
