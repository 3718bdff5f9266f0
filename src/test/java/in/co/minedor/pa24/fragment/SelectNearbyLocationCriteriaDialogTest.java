/*
 * Searches stored important places by text and lists places near an origin, either as a list or as
 * map markers, using only places fetched by first browsing both place types. storedPlaces fills
 * the store and returns to the place types screen. criteria then sets a GPS fix, opens the
 * SelectNearbyLocationCriteriaDialog, picks the current location as origin and types a distance in
 * km. After Show, chooseOption picks option 0 for a list or option 1 for a map, and the result is
 * read through placeNames or map. Results are compared after sorting, so their display order is
 * never tested.
 */
package in.co.minedor.pa24.fragment;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;

import static in.co.minedor.pa24.fragment.Screens.top;
import static in.co.minedor.pa24.fragment.PlacesTestSupport.gpsFix;
import static in.co.minedor.pa24.fragment.PlacesTestSupport.openType;
import static in.co.minedor.pa24.fragment.PlacesTestSupport.placeNames;
import static in.co.minedor.pa24.fragment.PlacesTestSupport.placeTypesHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Search important places, find places near me (stored places only). */
@RunWith(RobolectricTestRunner.class)
public class SelectNearbyLocationCriteriaDialogTest {

    @Test
    public void searchFindsStoredPlacesByAnyWordOfTheirOwnOrTheirTypeText() throws Exception {
        final Home home = storedPlaces();
        top(home).getView().findViewById(R.id.iptl_ll_search).performClick();
        AppTestSupport.waitFor(() -> top(home) instanceof ImpPlaceList);
        // "Sunrise" is in Sunrise School's name, "hour" in City Hospital's description.
        ((EditText) top(home).getView().findViewById(R.id.ipl_et_search_text)).setText("Sunrise hour");
        // Each word matches on its own, against the place's own text or its type's text, so two
        // words can bring back two different places.
        AppTestSupport.waitFor(() -> placeNames(home).size() == 2);
        assertEquals(Arrays.asList("City Hospital", "Sunrise School"), sorted(placeNames(home)));
    }

    @Test
    public void placesWithinTheDistanceOfTheCurrentLocationAreListed() throws Exception {
        final Home home = storedPlaces();
        View form = criteria(home, "1");
        // Show opens a list dialog; option 0 gives the list view and option 1 the map.
        form.findViewById(R.id.snlc_button_show).performClick();
        chooseOption(0);
        AppTestSupport.waitFor(() -> top(home) instanceof ImpPlaceList && placeNames(home).size() == 2);
        // Care Clinic is 0.47 km away, Sunrise School 0.9 km, City Hospital 2 km.
        assertEquals(Arrays.asList("Care Clinic", "Sunrise School"), sorted(placeNames(home)));
        // In nearby mode the list hides its search field.
        assertFalse(top(home).getView().findViewById(R.id.ipl_et_search_text).isShown());
    }

    @Test
    public void nearbyPlacesOnTheMapOpenThePlaceOfAClickedMarker() throws Exception {
        final Home home = storedPlaces();
        View form = criteria(home, "1");
        form.findViewById(R.id.snlc_button_show).performClick();
        chooseOption(1);
        AppTestSupport.waitFor(() -> top(home) instanceof ShowGoogleMapLocations);
        GoogleMap map = map(home);
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        // With a 1 km radius only the two nearer places get markers, along with one marker for the
        // origin titled Current Location.
        assertEquals(Arrays.asList("Care Clinic", "Current Location", "Sunrise School"), sorted(titles));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());

        // The index into titles matches getMarkers only while getMarkers returns the markers in
        // the same order on both calls.
        Marker school = map.getMarkers().get(titles.indexOf("Sunrise School"));
        // The map's listener is called directly, because there is no rendered map here to tap.
        map.getOnMarkerClickListener().onMarkerClick(school);
        AppTestSupport.waitFor(() -> top(home) instanceof ViewImpPlace);
        assertEquals("Sunrise School", ((TextView) top(home).getView().findViewById(R.id.vip_tv_name)).getText().toString());
    }

    @Test
    public void aDistanceOverTenKmOrNoOriginShowsNoPlaces() throws Exception {
        final Home home = storedPlaces();
        View form = criteria(home, "11");
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.snlc_button_show).performClick();
        AppTestSupport.waitFor(() -> true);
        // A distance of 11 is refused with a toast before any options dialog opens; the latest
        // dialog stays the same object.
        assertEquals("Please do not select distance more than 10 KM", ShadowToast.getTextOfLatestToast());
        assertTrue(before == ShadowDialog.getLatestDialog());

        // No saved address: the address origin (the default) has nothing to measure from.
        form.findViewById(R.id.snlc_button_cancel).performClick();
        top(home).getView().findViewById(R.id.iptl_ll_nearby_places).performClick();
        AppTestSupport.waitFor(() -> nearbyDialog(home) != null && nearbyDialog(home).getView() != null);
        View fresh = nearbyDialog(home).getView();
        // Cancelling discards the dialog, so reopening it builds a new view that has lost the
        // current-location choice and starts again from the address origin.
        assertNotSame(form, fresh);
        assertEquals(home.getString(R.string.no_address), ((TextView) fresh.findViewById(R.id.snlc_tv_from_location_type)).getText().toString());
        before = ShadowDialog.getLatestDialog();
        fresh.findViewById(R.id.snlc_button_show).performClick();
        AppTestSupport.waitFor(() -> true);
        // With no saved address, Show repeats the no_address text as a toast and opens nothing.
        assertEquals(home.getString(R.string.no_address), ShadowToast.getTextOfLatestToast());
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    /** Places of both types fetched (as browsing them does), back on the place types screen. */
    private static Home storedPlaces() throws Exception {
        final Home home = placeTypesHome();
        // Opening each type's list fetches its places into the store; going back after each one
        // returns to ImpPlacesTypeList for the next.
        for (String type : new String[]{"Hospitals", "Schools"}) {
            openType(home, type);
            home.onBackPressed();
            AppTestSupport.waitFor(() -> top(home) instanceof ImpPlacesTypeList);
        }
        return home;
    }

    /** "Nearby places" from the current GPS location, with the distance in km typed in. */
    private static View criteria(final Home home, String distance) throws Exception {
        // The fix is set before the dialog opens, so the current-location button already has a
        // position to use.
        gpsFix(home, 28.6139, 77.2090);
        top(home).getView().findViewById(R.id.iptl_ll_nearby_places).performClick();
        AppTestSupport.waitFor(() -> nearbyDialog(home) != null && nearbyDialog(home).getView() != null);
        final View form = nearbyDialog(home).getView();
        form.findViewById(R.id.snlc_button_current_location).performClick();
        // The form is returned only once its origin label reads Current Location, so the distance
        // is typed into a ready form.
        AppTestSupport.waitFor(() -> "Current Location".equals(((TextView) form.findViewById(R.id.snlc_tv_from_location_type)).getText().toString()));
        ((EditText) form.findViewById(R.id.snlc_et_nearby_distance)).setText(distance);
        return form;
    }

    /**
     * The criteria dialog is a DialogFragment rather than the main frame's fragment, so it is
     * looked up among all of the manager's fragments; null means it is not attached yet, and
     * callers keep waiting in that case.
     */
    private static DialogFragment nearbyDialog(Home home) {
        FragmentManager fm = home.getSupportFragmentManager();
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f instanceof SelectNearbyLocationCriteriaDialog) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /**
     * Unlike shareOption, this does not drain the looper, so each caller waits for the resulting
     * screen itself.
     */
    private static void chooseOption(int which) {
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = options.getListView();
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
    }

    /** The map the stand-in SupportMapFragment handed to the screen. */
    static GoogleMap map(Home home) {
        // If the top fragment holds more than one SupportMapFragment child, the last one found is
        // used.
        SupportMapFragment mapFragment = null;
        for (android.support.v4.app.Fragment f : Screens.top(home).getChildFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) {
                mapFragment = (SupportMapFragment) f;
            }
        }
        final GoogleMap[] map = new GoogleMap[1];
        // The array holds the map only if getMapAsync calls back before it returns; otherwise this
        // returns null.
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        return map[0];
    }

    private static List<String> sorted(List<String> names) {
        // The names are sorted in a copy, so the caller's list keeps its order.
        List<String> copy = new ArrayList<>(names);
        Collections.sort(copy);
        return copy;
    }
}
