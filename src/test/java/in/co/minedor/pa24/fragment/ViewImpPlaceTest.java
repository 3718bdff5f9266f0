/*
 * Drives the place-detail screen end to end: a default address is saved, the Hospitals list is
 * opened and City Hospital tapped, then each ViewImpPlace button is pressed in turn and the screen
 * it opens is checked. The three private helpers all read from whatever fragment is on top of
 * Home, so every lookup has to follow a wait that confirms which fragment that is. back returns to
 * ViewImpPlace and waits for it, so the next button press always lands on the place screen.
 */
package in.co.minedor.pa24.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;

import static in.co.minedor.pa24.fragment.Screens.top;
import static in.co.minedor.pa24.fragment.NewsTestSupport.rowShowing;
import static in.co.minedor.pa24.fragment.PlacesTestSupport.openType;
import static in.co.minedor.pa24.fragment.PlacesTestSupport.placeTypesHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** See a location: distance, nearby landmarks, map, directions, share. */
@RunWith(RobolectricTestRunner.class)
public class ViewImpPlaceTest {

    @Test
    public void aPlaceShowsItsDistanceLandmarksMapDirectionsAndShares() throws Exception {
        final Home home = placeTypesHome();
        // The default address goes into the database before the place is opened; the directions
        // screen later shows its name, Demo User, as the origin.
        AddressCO address = new AddressCO();
        address.addrName = "Home";
        address.name = "Demo User";
        address.latitude = "28.6139";
        address.longitude = "77.2090";
        address.isDefault = true;
        address.saveInDB();

        openType(home, "Hospitals");
        // The row is found by its place-name text, and the click is sent to the row's
        // ipi_ll_container rather than to the row view itself.
        rowShowing(home, R.id.ipl_rv_list, R.id.ipi_tv_place_name, "City Hospital").findViewById(R.id.ipi_ll_container).performClick();
        // Waiting only for ViewImpPlace to be on top is not enough, because the nearby-landmark
        // list fills in later; the wait also needs exactly one landmark row before the texts are
        // read.
        AppTestSupport.waitFor(() -> top(home) instanceof ViewImpPlace
                && ((LinearLayout) view(home, R.id.vl_ll_nearby_landmark_container)).getChildCount() == 1);
        assertEquals("2.004 KM", text(view(home, R.id.vl_tv_distance_from_address)));
        // The landmarks came from the stand-in: the nearest one (1.92 km) and the radius it was found in.
        assertEquals("Clock Tower", text(view(home, R.id.vl_ll_nearby_landmark_container).findViewById(R.id.dfl_tv_name)));
        assertEquals("Nearby landmarks within 1.9 km", text(view(home, R.id.vl_tv_nearby_landmark_msg)));
        // Loading the landmarks also stores them: two rows of importance "B" are in the database
        // even though the place screen lists one, and preferences "105" and "106" are no longer
        // empty.
        assertEquals(2, AppDbUtilities.getLandmarkCOListByImportance("B").size());
        assertFalse(AppUtilities.readFromPref("105").isEmpty());
        assertFalse(AppUtilities.readFromPref("106").isEmpty());

        // This screen lists both stored landmarks: Clock Tower first, and the second row with
        // distance 3.39.
        view(home, R.id.vl_button_distance_from_landmarks).performClick();
        AppTestSupport.waitFor(() -> top(home) instanceof ViewDistanceFromLandmark);
        assertEquals("City Hospital", text(view(home, R.id.vdfl_tv_source_name)));
        LinearLayout landmarks = (LinearLayout) view(home, R.id.vdfl_ll_landmark_container);
        assertEquals(2, landmarks.getChildCount());
        assertEquals("Clock Tower", text(landmarks.getChildAt(0).findViewById(R.id.dfl_tv_name)));
        assertEquals("3.39", text(landmarks.getChildAt(1).findViewById(R.id.dfl_tv_distance)));
        back(home);

        // The map shows exactly one marker, titled with the place, and makes one camera move; the
        // GoogleMap is read through SelectNearbyLocationCriteriaDialogTest's helper.
        view(home, R.id.vl_iv_location).performClick();
        AppTestSupport.waitFor(() -> top(home) instanceof ShowGoogleMapLocations);
        GoogleMap map = SelectNearbyLocationCriteriaDialogTest.map(home);
        assertEquals(1, map.getMarkers().size());
        assertEquals("City Hospital", map.getMarkers().get(0).getTitle());
        assertEquals(1, map.getCameraUpdates().size());
        back(home);

        // Directions run from the default address's name to the place, repeat the 2.004 KM from
        // the place screen, and put two markers on the map, one for each end.
        view(home, R.id.vl_button_direction_to_place).performClick();
        AppTestSupport.waitFor(() -> top(home) instanceof GoogleMapDirectionFromOriginToDest);
        assertEquals("Demo User", text(view(home, R.id.gmdod_tv_origin)));
        assertEquals("City Hospital", text(view(home, R.id.gmdod_tv_destination)));
        assertEquals("2.004 KM", text(view(home, R.id.gmdod_tv_distance)));
        assertEquals(2, SelectNearbyLocationCriteriaDialogTest.map(home).getMarkers().size());
        back(home);

        // Sharing opens no fragment, so the result is read from the next activity recorded on
        // Home's shadow: a chooser wrapping an ACTION_SEND. The full text is the assertion
        // message, so a failure prints it.
        view(home, R.id.vl_button_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("City Hospital: 24 hour emergency, address: Hospital Road"));
    }

    /**
     * Finds the id in the root view of the fragment now on top, so it only finds the view after a
     * wait has confirmed that fragment.
     */
    private static View view(Home home, int id) {
        return top(home).getView().findViewById(id);
    }

    /**
     * Casts straight to TextView; a view of any other type throws ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Waits for ViewImpPlace to be on top again before returning, so the caller can press the next
     * button.
     */
    private static void back(final Home home) throws Exception {
        home.onBackPressed();
        AppTestSupport.waitFor(() -> top(home) instanceof ViewImpPlace);
    }
}
