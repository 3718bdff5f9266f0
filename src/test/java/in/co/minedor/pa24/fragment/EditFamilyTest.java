/*
 * Drives the edit screen for the logged-in user's family 301 through Robolectric and checks each
 * change in two places: the local store, through the FamilyCO and FamilyMemberCO lookups, and the
 * records of AppTestSupport.server(). Each test logs in afresh and opens EditFamily through the
 * family view's edit button. It then acts on the widgets and waits with AppTestSupport.waitFor
 * until the local store shows the result before asserting anything. The two child tests differ in
 * one way: a newly created daughter has her member record deleted along with the link, while an
 * existing member linked by code keeps her record after removal.
 */
package in.co.minedor.pa24.fragment;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.FamilyCO;
import in.co.minedor.pa24.co.FamilyChildCO;
import in.co.minedor.pa24.co.FamilyMemberCO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** EditFamily, opened by Edit on the user's own family: edit it, add a child, remove a child. */
@RunWith(RobolectricTestRunner.class)
public class EditFamilyTest {

    /**
     * Opens the family view of the user's own family, clicks its edit button and casts the screen
     * then on top to EditFamily, so the cast throws ClassCastException if the click opened
     * something else.
     */
    private static EditFamily openEditFamily(Home home) throws Exception {
        CommunityFlows.openOwnFamily(home).getView().findViewById(R.id.vf_button_edit).performClick();
        return (EditFamily) Screens.top(home);
    }

    /**
     * Scans one server collection for the first record whose field, read as a string, equals
     * value, and returns null when none matches; the removal checks rely on that null. A record
     * lacking the field makes Gson's get return null, and getAsString then throws.
     */
    private static JsonObject onServer(String coll, String field, String value) {
        for (JsonObject o : AppTestSupport.server().records(coll)) if (value.equals(o.get(field).getAsString())) return o;
        return null;
    }

    /**
     * Looks family 301 up again on each call instead of holding the list, so the waitFor
     * conditions re-read the store every time they are polled.
     */
    private static List<FamilyChildCO> children() {
        return FamilyCO.getFamilyCOByCode("301").getFamilyChildCOList();
    }

    /** Removes the child of the given name through the remove button, its list and the confirmation. */
    private static void removeChild(Home home, String name) throws Exception {
        // Opens the remove-child dialog from the current top screen; the latest dialog must be an
        // AppCompat AlertDialog, or the cast throws.
        Screens.top(home).getView().findViewById(R.id.ef_button_remove_child).performClick();
        android.widget.ListView items = ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Matching by prefix lets an entry's text go on past the name; if two entries start
            // with it, the first one listed is picked.
            if (items.getAdapter().getItem(i).toString().startsWith(name)) {
                Screens.clickDialogItem(i);
                // The list pick is followed by a confirmation before the method returns.
                Screens.confirm();
                return;
            }
        }
        // Reached only when no entry starts with name, so a missing child fails here rather than
        // as a timeout in a later wait.
        throw new AssertionError("no child " + name);
    }

    @Test
    public void editedFamilyIsSavedOnTheServerAndHere() throws Exception {
        Home home = Screens.login();
        EditFamily edit = openEditFamily(home);
        EditText name = edit.getView().findViewById(R.id.ef_et_name);
        // The seeded name is checked first, so the later assertion proves the save replaced it.
        assertEquals("User family", name.getText().toString());

        name.setText("Demo family");
        ((EditText) edit.getView().findViewById(R.id.ef_et_gotra)).setText("Bharadwaj");
        edit.getView().findViewById(R.id.ef_button_save).performClick();

        // Waits for the local record to take the new name; the server and gotra checks run only
        // after that.
        AppTestSupport.waitFor(() -> "Demo family".equals(FamilyCO.getFamilyCOByCode("301").name));
        assertEquals("Demo family", onServer("families", "code", "301").get("name").getAsString());
        assertEquals("Bharadwaj", FamilyCO.getFamilyCOByCode("301").gotra);
        // The guardians and the child stay with the family.
        assertEquals("401", FamilyCO.getFamilyCOByCode("301").maleMemberCode);
        // One child is the seeded count, the same count the other two tests return to after
        // removing.
        assertEquals(1, children().size());
    }

    @Test
    public void aNewDaughterIsAddedAndRemovedAgain() throws Exception {
        Home home = Screens.login();
        // The add-daughter button opens SelectFamilyMemberDialog under the tag LOCAL_DIALOG
        // instead of a screen, so the dialog is fetched from the fragment manager by that tag.
        openEditFamily(home).getView().findViewById(R.id.ef_button_add_daughter).performClick();
        Screens.top(home);
        SelectFamilyMemberDialog dialog = (SelectFamilyMemberDialog) home.getSupportFragmentManager().findFragmentByTag("LOCAL_DIALOG");
        // Create-new leads to CreateFamilyMember, where only the name is filled in.
        dialog.getView().findViewById(R.id.sfmd_button_create_new).performClick();

        CreateFamilyMember create = (CreateFamilyMember) Screens.top(home);
        ((EditText) create.getView().findViewById(R.id.cnfm_et_name)).setText("Asha User");
        create.getView().findViewById(R.id.cnfm_button_add).performClick();
        // The family starts with one child, so a count of two means the new daughter is linked
        // locally.
        AppTestSupport.waitFor(() -> children().size() == 2);
        FamilyChildCO asha = null;
        // Finds the new child by member name; if none matches, asha stays null and the next line
        // throws NullPointerException.
        for (FamilyChildCO c : children()) if ("Asha User".equals(c.getFamilyMemberCO().name)) asha = c;
        // The form set only the name, so child type and gender come from entering through the
        // add-daughter button.
        assertEquals("D", asha.childType);
        assertEquals("F", asha.getFamilyMemberCO().gender);
        // The member code is kept before removal, because the local lookups return null
        // afterwards.
        String member = asha.familyMemberCode;
        assertNotNull(onServer("familyMembers", "code", member));

        // Back on EditFamily: she is in no other family, so removing her deletes her record too.
        home.getSupportFragmentManager().popBackStackImmediate();
        removeChild(home, "Asha User");
        AppTestSupport.waitFor(() -> children().size() == 1);
        assertNull(FamilyMemberCO.getFamilyMemberCOByCode(member));
        // asha.code is read from the object held since before the removal, so it still gives the
        // link's code after the local record is gone.
        assertNull(onServer("familyChildren", "code", asha.code));
        assertNull(onServer("familyMembers", "code", member));
    }

    @Test
    public void aKnownMemberFoundByCodeIsLinkedNotCopied() throws Exception {
        Home home = Screens.login();
        openEditFamily(home).getView().findViewById(R.id.ef_button_add_daughter).performClick();
        Screens.top(home);
        SelectFamilyMemberDialog dialog = (SelectFamilyMemberDialog) home.getSupportFragmentManager().findFragmentByTag("LOCAL_DIALOG");
        // Counts the server's members before linking, to prove that linking by code adds no member
        // record.
        int members = AppTestSupport.server().records("familyMembers").size();
        ((EditText) dialog.getView().findViewById(R.id.sfmd_et_member_code)).setText("404");
        // Continuing with member code 404 links the existing member straight away, without the
        // create screen.
        dialog.getView().findViewById(R.id.sfmd_button_continue).performClick();

        AppTestSupport.waitFor(() -> children().size() == 2);
        assertEquals(members, AppTestSupport.server().records("familyMembers").size());
        FamilyChildCO kiran = null;
        // Finds the child by member code rather than by name, because the link points at member
        // 404 itself.
        for (FamilyChildCO c : children()) if ("404".equals(c.familyMemberCode)) kiran = c;
        assertEquals("D", kiran.childType);

        // Still a daughter of the Kumar family: removing the link here keeps her record.
        removeChild(home, "Kiran Kumar");
        AppTestSupport.waitFor(() -> children().size() == 1);
        // Member 404 remains both here and on the server; only the family-child link is deleted.
        assertNotNull(FamilyMemberCO.getFamilyMemberCOByCode("404"));
        assertNotNull(onServer("familyMembers", "code", "404"));
        assertTrue(onServer("familyChildren", "code", kiran.code) == null);
    }
}
