/*
 * Keeps two views of the org's surveys. allSurveyCOList holds every stored survey with its
 * response loaded. applyFilter builds two parallel lists from it: surveyCOList and the surveyList
 * rows that the adapter shows. On open, the surveys are loaded from the database. If none are
 * stored and refreshedSurvey is not set, one request fetches them, saves them and reads them back
 * through the same load. The filter dialog changes filterOption and reapplies it without touching
 * the database. After every filter run the adapter is given the new row list, because applyFilter
 * builds fresh lists each time.
 */
package in.co.minedor.pa24.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrgDataRefreshCO;
import in.co.minedor.pa24.co.SimpleListItem;
import in.co.minedor.pa24.co.SurveyCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.SimpleListItemRVAdapter;

import java.util.ArrayList;

/**
 * The survey tab of the four-tab header: the surveys of the organisation passed as "ORG_ID", most
 * recently activated first, with a filter by state. Surveys are read from the local database; they
 * are fetched from the server once per organisation when none are stored. A survey the user can
 * still vote in opens SurveyVote, any other opens ViewSurvey.
 */
public class SurveyList extends AbstractAppHeaderFragment implements DialogInterface.OnClickListener {

    private String TAG = SurveyList.class.getSimpleName();
    private String orgId;
    /**
     * The unfiltered source for applyFilter. It is replaced on every database load.
     */
    private ArrayList<SurveyCO> allSurveyCOList;
    /**
     * The rows shown, in the same order as surveyList, so a row position indexes it.
     */
    private ArrayList<SurveyCO> surveyCOList;
    /**
     * The row data given to the adapter. A new list is created by every applyFilter.
     */
    private ArrayList<SimpleListItem> surveyList;
    private SimpleListItemRVAdapter surveyListRVAdapter;
    /**
     * Kept so that the choice callback can close it.
     */
    private AlertDialog filterDialog;
    /**
     * Starts at 0, which falls to the default branch and shows every survey. Its value survives
     * the reload after a fetch.
     */
    private int filterOption = 0;

    @Override
    protected int getViewResource() {
        return R.layout.f_survey_list;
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
        orgId = getArguments().getString("ORG_ID");
        initializeHeader(view, R.id.dh_iv_survey, R.id.dh_view_survey_tab_indicator, R.id.sl_rv_survey_list);

        // Must run before the adapter is built, because the adapter takes surveyList.
        loadSurveysFromDB();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.sl_rv_survey_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        surveyListRVAdapter = new SimpleListItemRVAdapter(surveyList, R.layout.c_recycler_view_item_7_li, true);
        recyclerView.setAdapter(surveyListRVAdapter);
        surveyListRVAdapter.setOnItemClickListener(new SimpleListItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, SimpleListItem simpleListItem) {
                // Same routing as a survey notification (Home.forwardToViewSurvey).
                SurveyCO surveyCO = surveyCOList.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("OBJECT", surveyCO);
                if (surveyCO.canVoteInSurvey()) {
                    loadFragment(new SurveyVote(), SurveyVote.class.getName(), bundle);
                } else {
                    loadFragment(new ViewSurvey(), ViewSurvey.class.getName(), bundle);
                }
            }
        });

        view.findViewById(R.id.sl_fab_filter).setOnClickListener(this);

        // The server is asked only while this org's surveys have never been fetched.
        if (AppValidate.isEmpty(allSurveyCOList)) {
            // With surveys stored, nothing is fetched even if the flag is unset. With none stored
            // and the flag set, the message is shown instead of a request.
            if (OrgDataRefreshCO.findByOrgId(orgId).refreshedSurvey) {
                showUserMessage(R.string.nothing_to_show);
            } else {
                fetchDataFromServer();
            }
        }
        // Runs on every open, whether or not a fetch was started. The fetch path calls it again
        // after saving.
        AppDbUtilities.updateSurveyReadByOrgId(orgId);
    }

    private void loadSurveysFromDB() {
        allSurveyCOList = AppDbUtilities.getSurveyCOList(orgId);
        for (SurveyCO surveyCO : allSurveyCOList) {
            // Loads each survey's own response, which applyFilter reads to tell voted surveys from
            // open ones.
            surveyCO.populateSurveyResponse();
        }
        applyFilter();
    }

    /**
     * Keeps the surveys matching filterOption (IConstants SURVEY_*_SORT_OPTION: 0 all, 1 open and
     * voted, 2 open and not voted, 3 closed) and rebuilds the rows from them.
     */
    private void applyFilter() {
        surveyCOList = new ArrayList<>();
        surveyList = new ArrayList<>();
        for (SurveyCO surveyCO : allSurveyCOList) {
            // Only status "C" counts as closed. Any other status, including null, counts as open.
            boolean isClosed = "C".equals(surveyCO.status);
            // A survey counts as voted when a response was found for it.
            boolean isResponded = surveyCO.surveyResponse != null;
            boolean show;
            switch (filterOption) {
                case IConstants.SURVEY_OPEN_RESPONDED_SORT_OPTION:
                    show = !isClosed && isResponded;
                    break;
                case IConstants.SURVEY_OPEN_NOT_RESPONDED_SORT_OPTION:
                    show = !isClosed && !isResponded;
                    break;
                case IConstants.SURVEY_CLOSED_SORT_OPTION:
                    show = isClosed;
                    break;
                default:
                    show = true;
                    break;
            }
            if (show) {
                surveyCOList.add(surveyCO);
                // For example, a closed survey with a response appears only under options 0 and 3.
                // Its row says closed, because getSimpleListItem tests closed first.
                surveyList.add(getSimpleListItem(surveyCO, isClosed, isResponded));
            }
        }
    }

    private SimpleListItem getSimpleListItem(SurveyCO surveyCO, boolean isClosed, boolean isResponded) {
        int statusRes;
        if (isClosed) {
            statusRes = R.string.sa_survey_status_closed;
        } else if (isResponded) {
            statusRes = R.string.sa_survey_status_voted;
        } else {
            statusRes = R.string.sa_survey_status_open;
        }
        // activateOn is held as a decimal string and parsed with Long.valueOf. An empty value
        // gives an empty footer.
        String footer = AppValidate.isEmpty(surveyCO.activateOn) ? "" : Utilities.getDateString(Long.valueOf(surveyCO.activateOn));
        // The survey code comes first, and the name is passed twice.
        return new SimpleListItem(surveyCO.code, surveyCO.name, getString(statusRes), surveyCO.name, footer);
    }

    private void fetchDataFromServer() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchTodayActivatedSurveyList);
        connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
        processCloudInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {
        // This fragment sends only one kind of request, so the answer is read as the survey list
        // without checking its action.
        ArrayList<LinkedTreeMap> surveyMapList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) result.getResponseData()).get("LIST");
        for (LinkedTreeMap linkedTreeMap : surveyMapList) {
            String jsonString = AppController.gson.toJson(linkedTreeMap);
            SurveyCO surveyCO = AppController.gson.fromJson(jsonString, SurveyCO.class);
            surveyCO.saveInDB();
        }
        // Reloading from the database, rather than using the parsed objects, loads the responses
        // and applies the current filter.
        loadSurveysFromDB();
        if (AppValidate.isEmpty(allSurveyCOList)) {
            showUserMessage(R.string.nothing_to_show);
        }
        // Set even when the server returned no surveys, so an empty org is not fetched on every
        // visit.
        OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(orgId);
        orgDataRefreshCO.refreshedSurvey = true;
        orgDataRefreshCO.saveInDB();
        // The adapter needs the new list because applyFilter replaced surveyList.
        surveyListRVAdapter.refresh(surveyList);
        AppDbUtilities.updateSurveyReadByOrgId(orgId);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.sl_fab_filter:
                showFilterDialog();
                break;
            default:
                // All other clicks go to the base class.
                super.onViewClick(view);
        }
    }

    private void showFilterDialog() {
        String[] filterOptions = getResources().getStringArray(R.array.sa_survey_filter_options);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The current filter is shown checked. Picking a row calls onClick below at once.
        builder.setSingleChoiceItems(filterOptions, filterOption, SurveyList.this);
        filterDialog = builder.create();
        filterDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // item is the index of the chosen row in sa_survey_filter_options and is used directly as
        // the filter value.
        filterOption = item;
        applyFilter();
        surveyListRVAdapter.refresh(surveyList);
        // The dialog closes after a single choice.
        filterDialog.dismiss();
    }
}
