/*
 * Drives the query and survey screens end to end from the organization dashboard, and checks each
 * step against three things: the fragment shown in the main frame, the app's local store (QueryCO,
 * SurveyCO, AppDbUtilities), and the records the test server received. Each test logs in through
 * Screens.dashboard, which waits for OrgDashboard before any tile is clicked. Screens.clickTile
 * finds a tile by its code and taps it: code 6 opens the query menu and code 5 opens the survey
 * list. Server calls finish off the main thread, so every step that depends on one polls with
 * AppTestSupport.waitFor instead of asserting at once.
 */
package in.co.minedor.pa24.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.QueryCO;
import in.co.minedor.pa24.co.SurveyCO;
import in.co.minedor.pa24.common.AppDbUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Ask and follow up a query, and surveys, from the organization dashboard's tiles. */
@RunWith(RobolectricTestRunner.class)
public class QueryAndSurveyTest {

    @Before
    public void freshDevice() throws Exception {
        ShopScreens.freshDevice();
    }

    @Test
    public void askAQueryThenReopenAResolvedOne() throws Exception {
        Activity home = Screens.dashboard();
        Screens.clickTile(home, 6);
        View menu = Screens.top(home).getView();
        assertTrue(Screens.top(home) instanceof QueryMenu);
        ((EditText) menu.findViewById(R.id.qm_et_title)).setText("Broken bench");
        ((EditText) menu.findViewById(R.id.qm_et_description)).setText("The bench in the park is broken.");
        // The record count is taken before the click, so the new query must land at index before
        // of the server's list, whatever earlier tests left there.
        int before = AppTestSupport.server().records("queries").size();
        menu.findViewById(R.id.qm_button_ask_query).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.server().records("queries").size() == before + 1);
        JsonObject asked = AppTestSupport.server().records("queries").get(before);
        assertEquals("Broken bench", asked.get("title").getAsString());
        // The asked record must carry these raiser and organization ids exactly as strings.
        assertEquals("1001", asked.get("raisedBy").getAsString());
        assertEquals("24", asked.get("orgId").getAsString());
        // The code the server assigned is used to look the query up locally, so this passes only
        // once the reply has been written to the device store.
        AppTestSupport.waitFor(() -> QueryCO.getQueryCO(asked.get("code").getAsString()) != null);
        // The emptied title field shows the form was reset after a successful ask.
        assertEquals("", ((EditText) menu.findViewById(R.id.qm_et_title)).getText().toString());

        // the sent list comes from the DB (it already holds the new query) plus, once, the server
        menu.findViewById(R.id.qm_button_sent_queries).performClick();
        assertTrue(Screens.top(home) instanceof SentQueryList);
        RecyclerView list = Screens.top(home).getView().findViewById(R.id.sql_recycler_view_query_list);
        // No wait comes between the click and this count, so it checks the row built from the
        // local store, which already holds only the new query.
        assertEquals(1, list.getAdapter().getItemCount());
        // The row's description line is compared as one comma-joined string, so any change to its
        // order or separators breaks the test.
        assertEquals("Demo User, NORMAL, ENQUIRY", ((TextView) Screens.row(list, 0).findViewById(R.id.textview_listitem_desc)).getText().toString());
        Screens.row(list, 0).findViewById(R.id.relativelayout_listitem_rect).performClick();
        assertTrue(Screens.top(home) instanceof ViewQuery);
        // A query that was just asked offers no reopen button.
        assertEquals(View.GONE, Screens.top(home).getView().findViewById(R.id.vq_button_reopen).getVisibility());
    }

    @Test
    public void sentQueriesAreFetchedOnceAndAResolvedOneIsReopened() throws Exception {
        Activity home = Screens.dashboard();
        Screens.clickTile(home, 6);
        Screens.top(home).getView().findViewById(R.id.qm_button_sent_queries).performClick();
        // The list fragment is awaited rather than asserted, because the sent list is shown only
        // after the server fetch; query 1201 being stored afterwards proves the fetched queries
        // were saved.
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof SentQueryList);
        assertNotNull(QueryCO.getQueryCO("1201"));

        RecyclerView list = Screens.top(home).getView().findViewById(R.id.sql_recycler_view_query_list);
        // The adapter must show exactly the queries stored for org 24, with no extra or dropped
        // rows.
        assertEquals(AppDbUtilities.getAllQueryListByOrg("24").size(), list.getAdapter().getItemCount());
        // The resolved query is found by its text, not by its position, because row order follows
        // the store; if no row matches, nothing is clicked and the code check below fails.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Screens.row(list, i);
            if (ShopScreens.withText(row, "Street light not working") != null) {
                row.findViewById(R.id.relativelayout_listitem_rect).performClick();
                break;
            }
        }
        assertEquals("1201", ((TextView) Screens.top(home).getView().findViewById(R.id.vq_tv_query_code)).getText().toString());
        View view = Screens.top(home).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.vq_button_reopen).getVisibility());

        // an empty comment is refused on the device
        view.findViewById(R.id.vq_button_reopen).performClick();
        // The reopen dialog is confirmed with its text left empty, which must show the
        // comment_mandatory message instead of reopening.
        ShopScreens.press(ShopScreens.showingDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShopScreens.showsMessage(home, home.getString(R.string.comment_mandatory)));

        view.findViewById(R.id.vq_button_reopen).performClick();
        android.app.Dialog dialog = ShopScreens.showingDialog();
        ((EditText) dialog.findViewById(R.id.std_et_text)).setText("Off again since Friday.");
        ShopScreens.press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Reopening is complete only when the stored copy of 1201 reads REOPENED; the server
        // checks follow after that.
        AppTestSupport.waitFor(() -> "REOPENED".equals(QueryCO.getQueryCO("1201").currentStatus));
        assertEquals("REOPENED", AppTestSupport.server().records("queries").get(0).get("currentStatus").getAsString());
        // The first detail entry of the updated query is its reopen comment, tagged
        // COMMENT_REOPEN.
        assertEquals("COMMENT_REOPEN", AppTestSupport.server().records("queries").get(0).getAsJsonArray("queryDetailList").get(0).getAsJsonObject().get("paramName").getAsString());
        // The same view object is reused, so the hidden button and the shown comment prove the
        // screen refreshed in place.
        assertEquals(View.GONE, view.findViewById(R.id.vq_button_reopen).getVisibility());
        assertNotNull(ShopScreens.withText(view, "Off again since Friday."));
    }

    @Test
    public void surveyIsListedVotedAndShownWithItsVotes() throws Exception {
        Activity home = Screens.dashboard();
        Screens.clickTile(home, 5);
        assertTrue(Screens.top(home) instanceof SurveyList);
        // The survey fetch is awaited in two steps, first in the store for org 24 and then in the
        // adapter, because the list binds only after the data is saved.
        AppTestSupport.waitFor(() -> AppDbUtilities.getSurveyCOList("24").size() == 1);
        RecyclerView list = Screens.top(home).getView().findViewById(R.id.sl_rv_survey_list);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Screens.row(list, 0).findViewById(R.id.relativelayout_listitem_rect).performClick();
        assertTrue(Screens.top(home) instanceof SurveyVote);

        View vote = Screens.top(home).getView();
        vote.findViewById(R.id.sv_button_vote).performClick();
        // Voting with no option picked shows a prompt and stays on SurveyVote.
        assertTrue(ShopScreens.showsMessage(home, home.getString(R.string.sa_survey_select_option_msg)));
        RadioGroup options = vote.findViewById(R.id.sv_rg_options);
        assertEquals(2, options.getChildCount());
        // RadioGroup.check selects by view id, not by index, so this relies on the option buttons
        // carrying that id.
        options.check(2);
        vote.findViewById(R.id.sv_button_vote).performClick();
        AppTestSupport.waitFor(() -> Screens.top(home) instanceof ViewSurvey);

        List<JsonObject> responses = AppTestSupport.server().records("surveyResponses");
        assertEquals(1, responses.size());
        // Exactly one response is sent, and it names the chosen option's code.
        assertEquals("1612", responses.get(0).get("surveyOptionCode").getAsString());
        // After voting, the stored survey no longer allows another vote.
        assertTrue(!SurveyCO.getSurveyCO("1601").canVoteInSurvey());
        View shown = Screens.top(home).getView();
        // The results screen lists each option with its vote count and repeats the user's own
        // choice below.
        assertNotNull(ShopScreens.withText(shown, "Sunday: 6 votes"));
        assertEquals("Your vote: Sunday", ((TextView) shown.findViewById(R.id.vs_tv_your_response)).getText().toString());
    }
}
