/*
 * Tests the important-place form in its add and edit modes against the fake server. Both tests
 * start from PlacesTestSupport's place-type home and open the Schools type. The add path opens
 * through the fourth item of the filter dialog, and the edit path through a stored place's page.
 * The add test first checks that a missing location blocks sending, then supplies a GPS fix and a
 * camera photo and inspects the impPlaces and impPlaceImages records. The edit test changes one
 * field and checks that the stored code, sequence and location are sent back as they were.
 */
package in.co.minedor.pa24.fragment;

import android.Manifest;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;

import static android.os.Looper.getMainLooper;
import static in.co.minedor.pa24.fragment.Screens.top;
import static in.co.minedor.pa24.fragment.NewsTestSupport.rowShowing;
import static in.co.minedor.pa24.fragment.PlacesTestSupport.gpsFix;
import static in.co.minedor.pa24.fragment.PlacesTestSupport.openType;
import static in.co.minedor.pa24.fragment.PlacesTestSupport.placeTypesHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add or edit an important place with a photo. */
@RunWith(RobolectricTestRunner.class)
public class CreateImpPlaceTest {

    @Test
    public void aNewPlaceNeedsItsLocationAndGoesUpWithItsPhoto() throws Exception {
        final Home home = placeTypesHome();
        openType(home, "Schools");
        view(home, R.id.ipl_fab_filter).performClick();
        // The filter button opens a list dialog; clicking position 3 with the adapter's own built
        // view opens CreateImpPlace.
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = options.getListView();
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        AppTestSupport.waitFor(() -> top(home) instanceof CreateImpPlace);
        // The title and the preset type mark add mode; the edit test expects "Change Place"
        // instead.
        assertEquals("Add Place", text(view(home, R.id.cip_tv_title)));
        assertEquals("Schools", text(view(home, R.id.cip_tv_imp_place_type)));
        ((EditText) view(home, R.id.cip_et_name)).setText("Green Park School");
        ((EditText) view(home, R.id.cip_et_description)).setText("Secondary school");
        ((EditText) view(home, R.id.cip_et_address)).setText("Green Park");
        ((EditText) view(home, R.id.cip_et_phone)).setText("5550100041");

        // Without a location nothing is sent.
        view(home, R.id.cip_button_add).performClick();
        // The location_mandatory message is searched for anywhere in the window's views, and the
        // server must still have no place with this name.
        AppTestSupport.waitFor(() -> ShopScreens.withText(home.getWindow().getDecorView(), home.getString(R.string.location_mandatory)) != null);
        assertNull(place("Green Park School"));

        // gpsFix supplies these coordinates; the form confirms by setting its location message to
        // location_received, which is awaited before the photo is added.
        gpsFix(home, 28.5600, 77.2000);
        view(home, R.id.cip_button_get_location).performClick();
        AppTestSupport.waitFor(() -> home.getString(R.string.location_received).equals(text(view(home, R.id.cip_tv_location_msg))));

        // Camera permission is granted before the image is picked; Screens.takePhoto then supplies
        // the captured photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        view(home, R.id.cip_iv_select_image).performClick();
        Screens.takePhoto(home);
        ((EditText) view(home, R.id.cip_et_img_description)).setText("Front gate");

        view(home, R.id.cip_button_add).performClick();
        // Both the server record and the success message must appear before the fields are
        // checked.
        AppTestSupport.waitFor(() -> place("Green Park School") != null
                && ShopScreens.withText(home.getWindow().getDecorView(), home.getString(R.string.successfully_submitted)) != null);
        JsonObject sent = place("Green Park School");
        // typeCode 902 belongs to the Schools type opened above. The coordinates come back as
        // 28.56 and 77.2, which is how Java prints the doubles 28.5600 and 77.2000. imageCount
        // counts the single photo.
        assertEquals("902", sent.get("typeCode").getAsString());
        assertEquals("28.56", sent.get("latitude").getAsString());
        assertEquals("77.2", sent.get("longitude").getAsString());
        assertEquals("2", sent.get("sequence").getAsString());
        assertEquals("1", sent.get("imageCount").getAsString());
        // The image record is matched by a placeCode equal to the new place's code; image stays
        // null, and the asserts throw, if none matches.
        JsonObject image = null;
        for (JsonObject img : AppTestSupport.server().records("impPlaceImages")) {
            if (sent.get("code").getAsString().equals(img.get("placeCode").getAsString())) {
                image = img;
            }
        }
        assertEquals("Front gate", image.get("description").getAsString());
        assertTrue(image.get("imgPath").getAsString().contains("/myworld/uploads/"));
        // A submitted new place leaves an empty form.
        assertEquals("", text(view(home, R.id.cip_et_name)));
    }

    @Test
    public void aStoredPlaceIsEditedFromItsPageWithoutAPhoto() throws Exception {
        final Home home = placeTypesHome();
        openType(home, "Schools");
        // The stored place's row is opened through its container view, and its page's edit button
        // reopens the form filled in from the stored record.
        rowShowing(home, R.id.ipl_rv_list, R.id.ipi_tv_place_name, "Sunrise School").findViewById(R.id.ipi_ll_container).performClick();
        AppTestSupport.waitFor(() -> top(home) instanceof ViewImpPlace);
        view(home, R.id.vip_button_edit).performClick();
        AppTestSupport.waitFor(() -> top(home) instanceof CreateImpPlace);
        assertEquals("Change Place", text(view(home, R.id.cip_tv_title)));
        assertEquals("Sunrise School", text(view(home, R.id.cip_et_name)));
        // An edited place shows location_stored instead of needing a new GPS fix.
        assertEquals(home.getString(R.string.location_stored), text(view(home, R.id.cip_tv_location_msg)));

        ((EditText) view(home, R.id.cip_et_imp_person)).setText("Mr. Bose");
        view(home, R.id.cip_button_add).performClick();
        // The server record found by name is polled until its impPerson holds the new value.
        AppTestSupport.waitFor(() -> "Mr. Bose".equals(place("Sunrise School").get("impPerson").getAsString()));
        JsonObject sent = place("Sunrise School");
        // The code 913, sequence 1 and latitude text "28.6200" are sent back as stored, trailing
        // zeros included, unlike the reformatted coordinates of a new place.
        assertEquals("913", sent.get("code").getAsString());
        assertEquals("1", sent.get("sequence").getAsString());
        assertEquals("28.6200", sent.get("latitude").getAsString());
        AppTestSupport.waitFor(() -> ShopScreens.withText(home.getWindow().getDecorView(), home.getString(R.string.successfully_submitted)) != null);
        // Unlike the add path, the edit form keeps its values after it is submitted.
        assertEquals("Mr. Bose", text(view(home, R.id.cip_et_imp_person)));
    }

    /**
     * Searches the server's impPlaces records for an exact name match, returning the first match
     * or null.
     */
    private static JsonObject place(String name) {
        for (JsonObject place : AppTestSupport.server().records("impPlaces")) {
            if (name.equals(place.get("name").getAsString())) {
                return place;
            }
        }
        return null;
    }

    /**
     * Reads from Home's current top fragment on every call, so the view always comes from
     * whichever screen is showing at that moment.
     */
    private static View view(Home home, int id) {
        return top(home).getView().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
