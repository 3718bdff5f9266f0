/*
 * Starts Home as if from a forwarded notification of type 21, which must land on
 * ImpPlacesTypeList. From the type list it goes to the places of one type and then to a single
 * place. Each level is checked both on screen, through rowShowing and row, and in the local store:
 * two place types, two places of type 901, and one image for place 911.
 */
package in.co.minedor.pa24.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;

import static in.co.minedor.pa24.fragment.Screens.top;
import static in.co.minedor.pa24.fragment.NewsTestSupport.row;
import static in.co.minedor.pa24.fragment.NewsTestSupport.rowShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Browse important places by type. */
@RunWith(RobolectricTestRunner.class)
public class ImpPlacesTypeListTest {

    @Test
    public void placesNotificationListsTypesThenPlacesThenAPlaceWithItsImages() throws Exception {
        final Home home = NewsTestSupport.forwardedHome(21, null);
        // Waits until the type list is on top and a row showing Hospitals has been drawn, so the
        // click below has a view to act on.
        AppTestSupport.waitFor(() -> top(home) instanceof ImpPlacesTypeList
                && rowShowing(home, R.id.iptl_rv_list, R.id.imti_tv_name, "Hospitals") != null);
        assertEquals(2, AppDbUtilities.getImpPlaceTypeCOList().size());
        assertFalse(AppUtilities.readFromPref("101").isEmpty());

        rowShowing(home, R.id.iptl_rv_list, R.id.imti_tv_name, "Hospitals").findViewById(R.id.imti_ll_top_container).performClick();
        // Waiting for row 1 means both places of the type have been drawn, not only the first.
        AppTestSupport.waitFor(() -> top(home) instanceof ImpPlaceList && row(home, R.id.ipl_rv_list, 1) != null);
        assertEquals(2, AppDbUtilities.getImpPlaceCOListByType("901").size());
        assertEquals("City Hospital", ((TextView) row(home, R.id.ipl_rv_list, 0).findViewById(R.id.ipi_tv_place_name)).getText().toString());

        row(home, R.id.ipl_rv_list, 0).findViewById(R.id.ipi_ll_container).performClick();
        // The place screen counts as loaded once its image container holds one child, matching the
        // one image stored for place 911.
        AppTestSupport.waitFor(() -> top(home) instanceof ViewImpPlace
                && ((LinearLayout) top(home).getView().findViewById(R.id.vip_ll_images)).getChildCount() == 1);
        assertEquals("City Hospital", ((TextView) top(home).getView().findViewById(R.id.vip_tv_name)).getText().toString());
        assertEquals(1, AppDbUtilities.getImpPlaceImgCOListByPlaceCode("911").size());
    }
}
