/*
 * Offers two actions on one organisation: posting a new query and showing the queries already
 * sent. Ask validates the two text fields, builds a QueryCO from them plus the user id from
 * preferences and the org id, and posts it as JSON. The copy the server returns is saved locally
 * and the fields are cleared. Sent queries are read from the database, with a one-time fetch
 * guarded by the refreshedSentQueries flag in OrgDataRefreshCO. onNetworkSuccessResponse tells the
 * two answers apart by their action name.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrgDataRefreshCO;
import in.co.minedor.pa24.co.QueryCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.ArrayList;

/**
 * Query menu of the organisation passed as "ORG_ID": ask a new query (title and description) or
 * list the queries already sent. Sent queries are read from the local database; they are fetched
 * from the server once per organisation when none are stored.
 */
public class QueryMenu extends AbstractFormFragment {

    private String TAG = QueryMenu.class.getSimpleName();
    private String orgId;
    private EditText titleET, descriptionET;

    @Override
    protected int getViewResource() {
        return R.layout.f_query_menu;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void initializeUIValues(View view) {
        // The org id is used by the ask request, the fetch and the database reads.
        orgId = getArguments().getString("ORG_ID");
        titleET = (EditText) view.findViewById(R.id.qm_et_title);
        descriptionET = (EditText) view.findViewById(R.id.qm_et_description);

        view.findViewById(R.id.qm_button_ask_query).setOnClickListener(this);
        view.findViewById(R.id.qm_button_sent_queries).setOnClickListener(this);

        setAllEditableViews(titleET, descriptionET);
    }

    @Override
    protected void populateUIValues() {
    }

    @Override
    protected void customValidateData() throws UserException {
        // The title is checked before the description.
        runValidation(R.string.sa_query_title_string, titleET, true, true, 0, 100, 23);
        runValidation(R.string.description_string, descriptionET, true, true, 0, 255, 23);
    }

    /**
     * Sends the new query as "OBJECT"; the server fills in its code, status, time and the rest.
     */
    @Override
    protected void processSubmit() {
        QueryCO queryCO = new QueryCO();
        queryCO.title = Utilities.getNotNullValue(titleET.getText());
        queryCO.description = Utilities.getNotNullValue(descriptionET.getText());
        // The sender is the user id stored in preferences, not anything typed in the form.
        queryCO.raisedBy = AppUtilities.readFromPref("USER_ID");
        queryCO.orgId = orgId;

        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.askQuery);
        connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
        // The object also carries orgId, so the org id goes out both inside and beside the JSON.
        connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(queryCO));
        processCloudInteraction(connectPrivateCloudBasic);
    }

    private void showSentQueries() {
        // Local rows are read first. The network is used only in the branch below.
        ArrayList<QueryCO> queryCOList = AppDbUtilities.getAllQueryListByOrg(orgId);
        // The server is asked only while this org's sent queries have never been fetched.
        if (AppValidate.isEmpty(queryCOList) && !OrgDataRefreshCO.findByOrgId(orgId).refreshedSentQueries) {
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchSentQueryList);
            connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            // This branch is also reached with an empty local list once the flag is set. For an
            // org that never sent a query, the first click fetches, and later clicks show the
            // nothing-to-show message without a request.
            loadSentQueryList(queryCOList);
        }
    }

    private void loadSentQueryList(ArrayList<QueryCO> queryCOList) {
        if (AppValidate.isEmpty(queryCOList)) {
            showUserMessage(R.string.nothing_to_show);
        } else {
            Bundle bundle = new Bundle();
            // The list is handed to SentQueryList as parcelables under "LIST".
            bundle.putParcelableArrayList("LIST", queryCOList);
            loadFragment(new SentQueryList(), SentQueryList.class.getName(), bundle);
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // Both requests end here. The response's action picks the branch, and any other action is
        // ignored.
        if (NetworkInteractionActivities.askQuery.mobRole.equals(response.getAction())) {
            // The stored query comes back under "OBJECT".
            LinkedTreeMap queryMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
            // The round trip through JSON turns the generic map that Gson built for the response
            // into a typed QueryCO.
            QueryCO queryCO = AppController.gson.fromJson(AppController.gson.toJson(queryMap), QueryCO.class);
            queryCO.saveInDB();
            // The fields are cleared only on success, so a failed send keeps the user's text.
            titleET.setText("");
            descriptionET.setText("");
            showUserMessage(R.string.sa_query_sent_successfully_msg);
        } else if (NetworkInteractionActivities.fetchSentQueryList.mobRole.equals(response.getAction())) {
            ArrayList<LinkedTreeMap> queryList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");
            for (LinkedTreeMap linkedTreeMap : queryList) {
                QueryCO queryCO = AppController.gson.fromJson(AppController.gson.toJson(linkedTreeMap), QueryCO.class);
                queryCO.saveInDB();
            }
            // Set even for an empty answer, so an org without queries is not fetched on every
            // visit.
            OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgId);
            orgDataRefreshCO.refreshedSentQueries = true;
            orgDataRefreshCO.saveInDB();
            // The list is read back from the database rather than taken from the parsed answer.
            // This gives the same source as the path that makes no request.
            loadSentQueryList(AppDbUtilities.getAllQueryListByOrg(orgId));
        }
    }

    @Override
    protected void onViewClick(View view) {
        // Runs for both buttons, before the action is chosen.
        removeViewValidationErrors();
        switch (view.getId()) {
            case R.id.qm_button_ask_query:
                validateAndProcessSubmit();
                break;
            case R.id.qm_button_sent_queries:
                showSentQueries();
                break;
            default:
                break;
        }
    }
}
