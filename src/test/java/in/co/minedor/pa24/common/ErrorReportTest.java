package in.co.minedor.pa24.common;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.ErrorCO;
import in.co.minedor.pa24.fragment.EduFlows;
import in.co.minedor.pa24.fragment.StuExamPerformance;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reply a screen cannot process is stored as an error report, sent with the next request and then dropped. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    @Test
    public void aFailedReplyIsReportedWithTheNextRequest() throws Exception {
        Home home = (Home) AppTestSupport.login("demo", "demo123");
        EduFlows.openSchoolDashboard(home);

        // The server's exam result is broken: its subject results are not a list.
        JsonObject result = AppTestSupport.server().records("stuFinalResults").get(0);
        com.google.gson.JsonElement subjects = result.get("stuSubResultList");
        result.add("stuSubResultList", new JsonPrimitive("broken"));
        EduFlows.clickTile(home, 101);
        AppTestSupport.waitFor(() -> !ErrorCO.getAll().isEmpty());
        ArrayList<ErrorCO> reports = ErrorCO.getAll();
        assertEquals(1, reports.size());
        assertEquals("onNetworkSuccessResponseCommon", reports.get(0).type);
        assertTrue(reports.get(0).relevantContent.contains("educmn_fetchExamResults"));
        assertTrue(reports.get(0).identifier.contains("UserId : " + AppUtilities.readFromPref("USER_ID")));

        // Mended on the server; the next request (an exam by its code) carries the report, and the table is emptied.
        result.add("stuSubResultList", subjects);
        home.findViewById(R.id.sefrl_fab_more).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.secd_et_text)).setText("HY2024");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> EduFlows.top(home) instanceof StuExamPerformance);
        assertTrue(ErrorCO.getAll().isEmpty());
    }
}
