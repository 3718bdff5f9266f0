/*
 * Checks that the first visit to the contact list fetches contacts and groups from the server into
 * the local database. Each of the three list modes, contacts, groups and add requests, must show
 * exactly as many rows as the matching local query returns. All three modes reuse the same
 * cl_rv_list, which ContactScreens.laidOut lays out again before each count.
 */
package in.co.minedor.pa24.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.GroupCO;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppDbUtilities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My contacts, pending requests and groups. */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {

    @Test
    public void contactsAndGroupsAreFetchedOnFirstOpenAndShown() throws Exception {
        final Home home = (Home) AppTestSupport.login("demo", "demo123");
        home.onMenuItemSelected("9");
        final Fragment list = Screens.top(home);
        assertEquals(ContactList.class, list.getClass());

        // The fetch finishes in the background; once contact 1501 is stored, idling the main
        // looper lets the list refresh before it is counted.
        AppTestSupport.waitFor(() -> UserContactCO.getUserContactCOByCode("1501") != null);
        shadowOf(getMainLooper()).idle();
        assertEquals("1002", UserContactCO.getUserContactCOByCode("1501").userCode);
        assertEquals(AppDbUtilities.getUserContactCOListByStatus("C").size(),
                ContactScreens.laidOut(list.getView(), R.id.cl_rv_list).getAdapter().getItemCount());
        // With contacts present, the tutorial layout is hidden.
        assertEquals(View.GONE, list.getView().findViewById(R.id.cl_layout_tutorial).getVisibility());

        list.getView().findViewById(R.id.cl_ll_groups).performClick();
        // Opening the groups tab is followed by a wait for group 1511 to be stored, then an idle,
        // so the count reflects the fetched groups.
        AppTestSupport.waitFor(() -> GroupCO.getGroupCOByCode("1511") != null);
        shadowOf(getMainLooper()).idle();
        assertEquals("Friends", GroupCO.getGroupCOByCode("1511").groupName);
        assertEquals(AppDbUtilities.getGroupCOList().size(),
                ContactScreens.laidOut(list.getView(), R.id.cl_rv_list).getAdapter().getItemCount());

        list.getView().findViewById(R.id.cl_ll_add_requests).performClick();
        // No wait is needed here: the requests tab shows the "P" rows already stored by the first
        // contact fetch.
        assertEquals(AppDbUtilities.getUserContactCOListByStatus("P").size(),
                ContactScreens.laidOut(list.getView(), R.id.cl_rv_list).getAdapter().getItemCount());
    }
}
