package in.co.minedor.pa24.fragment;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;

import static in.co.minedor.pa24.fragment.Screens.top;
import static in.co.minedor.pa24.fragment.NewsTestSupport.row;
import static in.co.minedor.pa24.fragment.NewsTestSupport.rowShowing;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the places tests: the place types screen, a type's places, the device's GPS fix. */
final class PlacesTestSupport {

    private PlacesTestSupport() {
    }

    /** Home opened from a places notification (FORWARD_TO 21), with the place types on screen. */
    static Home placeTypesHome() throws Exception {
        final Home home = NewsTestSupport.forwardedHome(21, null);
        AppTestSupport.waitFor(() -> top(home) instanceof ImpPlacesTypeList
                && rowShowing(home, R.id.iptl_rv_list, R.id.imti_tv_name, "Schools") != null);
        return home;
    }

    /** Clicks the type on the place types screen and waits for its places, fetched from the stand-in. */
    static void openType(final Home home, String typeName) throws Exception {
        rowShowing(home, R.id.iptl_rv_list, R.id.imti_tv_name, typeName).findViewById(R.id.imti_ll_top_container).performClick();
        AppTestSupport.waitFor(() -> top(home) instanceof ImpPlaceList && row(home, R.id.ipl_rv_list, 0) != null);
    }

    /** The place names the place list shows, in order. */
    static List<String> placeNames(Home home) {
        List<String> names = new ArrayList<>();
        for (int i = 0; row(home, R.id.ipl_rv_list, i) != null; i++) {
            View row = row(home, R.id.ipl_rv_list, i);
            names.add(((TextView) row.findViewById(R.id.ipi_tv_place_name)).getText().toString());
        }
        return names;
    }

    /** The device's last GPS fix, which GetLocationDialog reads. */
    static void gpsFix(Home home, double latitude, double longitude) {
        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
}
