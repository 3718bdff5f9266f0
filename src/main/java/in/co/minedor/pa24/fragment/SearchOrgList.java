/*
 * Searches organisations by text and pages the results from the server into a list. The search
 * icon takes the typed text, and processNewSearch clears the list, resets the cursor to "0" and
 * sends the first page through the basic cloud call. Each response that echoes the current text
 * adds its organisations and stores them. A non-empty CODE2 triggers at once a silent Volley
 * request for the next page. isFetchingMore, staleVolleyResponses and searchNumber together keep
 * late follow-up pages of an older search out of a newer list. Rows open the organisation's
 * dashboard or its location.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.OrgListCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.impl.OrgListAdapter;

import java.util.ArrayList;

public class SearchOrgList extends AbstractFragment {

    private String TAG = SearchOrgList.class.getSimpleName();

    /**
     * Text of the search in progress; a response is used only when its CODE equals this.
     */
    private String currentSearchText = "";
    /**
     * Paging cursor sent as CODE2: "0" for the first page, then the CODE2 of the last accepted
     * response; an empty value ends paging.
     */
    private String lastFetchedCode;

    private EditText searchTextET;

    private OrgListAdapter orgListAdapter;
    private ArrayList<OrgListCO> orgListCOList;

    /**
     * True while a follow-up page is awaited; fetchListFromServer also uses it to choose between
     * the Volley and the basic request.
     */
    private boolean isFetchingMore;

    /**
     * Follow-up page requests of earlier searches that were still awaited when a new search began.
     * Their responses are dropped.
     */
    private int staleVolleyResponses;

    /** Counts the searches begun, so a failed follow-up page can tell whether it was the current search's. */
    private int searchNumber;

    @Override
    protected int getViewResource() {
        return R.layout.f_org_search_list;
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

        searchTextET = (EditText) view.findViewById(R.id.sol_et_search_text);
        view.findViewById(R.id.sol_iv_search).setOnClickListener(this);

        //Adding Recycler View
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.sol_rv_list);

        // use a linear layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        orgListCOList = new ArrayList<OrgListCO>();

        // specify an adapter
        orgListAdapter = new OrgListAdapter(orgListCOList);
        recyclerView.setAdapter(orgListAdapter);

        orgListAdapter.setOnItemClickListener(new OrgListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position indexes orgListCOList, which is the list last handed to the
                // adapter's refresh.
                OrgListCO orgListCO = orgListCOList.get(position);

                Bundle bundle = new Bundle();
                bundle.putString("ORG_ID", orgListCO.orgCode);
                // The organisation's type travels as CODE2 next to its id.
                bundle.putString("CODE2", orgListCO.type);

                loadFragment(new OrgDashboard(), OrgDashboard.class.getName(), bundle);
            }

            @Override
            public void onDistanceDirectionClick(View view, int position) {
                OrgListCO orgListCO = orgListCOList.get(position);

                Bundle bundle = new Bundle();
                bundle.putParcelable("OBJECT", orgListCO.getLocationCO());

                loadFragment(new ViewLocation(), ViewLocation.class.getName(), bundle);
            }
        });
    }

    private void processNewSearch(){

        // A fresh list is made and given to the adapter, so the old results vanish before any new
        // page arrives.
        orgListCOList = new ArrayList<OrgListCO>();

        orgListAdapter.refresh(orgListCOList);

        // A follow-up page still awaited is counted as stale so its success is dropped. Example:
        // "a" awaits page 2, the user searches "b", and the count goes from 0 to 1 while
        // searchNumber goes from 1 to 2. When page 2 of "a" arrives, the count returns to 0 and
        // the list is untouched.
        if (isFetchingMore) {
            staleVolleyResponses++;
        }
        searchNumber++;
        isFetchingMore = false;
        // Resetting here makes the next request a first-page basic call with cursor "0".
        lastFetchedCode = "0";

        fetchListFromLocalDB();
        fetchListFromServer();
    }

    private void fetchListFromLocalDB(){

    }

    private void fetchListFromServer(){

        // Only follow-up pages use the silent Volley call with its own error listener; the first
        // page goes through processCloudInteraction.
        if(isFetchingMore) {
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.searchOrgList);
            connectPrivateCloudVolley.addReqParams("CODE", currentSearchText);
            connectPrivateCloudVolley.addReqParams("CODE2", lastFetchedCode);
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");

            // Captures which search this page belongs to, so the error listener can compare it
            // with the search current when the failure arrives.
            final int sentFor = searchNumber;
            processVolleySilentCloudInteraction(connectPrivateCloudVolley, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed page gets no response: the current search stops fetching, and an
                    // earlier search's page is no longer awaited.
                    if (sentFor == searchNumber) {
                        isFetchingMore = false;
                    } else if (staleVolleyResponses > 0) {
                        staleVolleyResponses--;
                    }
                    AppUtilities.handleVolleyError(error);
                }
            });
        }else{
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.searchOrgList);
            connectPrivateCloudBasic.addReqParams("CODE", currentSearchText);
            connectPrivateCloudBasic.addReqParams("CODE2", lastFetchedCode);
            connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");

            processCloudInteraction(connectPrivateCloudBasic);
        }
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult networkResult) {

        // The stale check must come first. A new search sets isFetchingMore to false, so the check
        // below would return without consuming the count. The count would then stay high and later
        // drop a page of the current search.
        if (staleVolleyResponses > 0) {
            staleVolleyResponses--;
            return;
        }
        if (!isFetchingMore) {
            return;
        }
        processResponse(networkResult);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

        // First pages skip the counters; only the search-text check in processResponse filters
        // them.
        processResponse(networkResult);
    }

    private void processResponse(NetworkResult networkResult){

        //Processing the data from server in case of success message from the networking module.
        LinkedTreeMap data = (LinkedTreeMap) networkResult.getResponseData();

        ArrayList<LinkedTreeMap> orgListFromServer = (ArrayList<LinkedTreeMap>) data.get("LIST");

        // CODE in the response echoes the search text it answered. A mismatch ignores the whole
        // response, leaving the list, cursor and isFetchingMore unchanged.
        String searchTextOfResponse = (String) ((LinkedTreeMap) networkResult.getResponseData()).get("CODE");

        if(Utilities.getNotNullValue(searchTextOfResponse).equals(currentSearchText)) {

            for (LinkedTreeMap orgLinkedTreeMap : Utilities.getNotNullList(orgListFromServer)) {

                //Processing the orgListCO item from received data.
                String jsonString = AppController.gson.toJson(orgLinkedTreeMap);

                OrgListCO orgListCO = AppController.gson.fromJson(jsonString, OrgListCO.class);
                orgListCO.saveInDB(true);

                orgListCOList.add(orgListCO);
            }

            // Read only for an accepted response, so a late answer to an old search cannot move
            // the cursor.
            lastFetchedCode = (String) ((LinkedTreeMap) networkResult.getResponseData()).get("CODE2");

            if (AppValidate.isEmpty(lastFetchedCode)) {
                isFetchingMore = false;
            } else {
                isFetchingMore = true;

                // The next page is requested before the adapter refresh, and pages keep chaining
                // until CODE2 is empty. For example, responses with CODE2 "20", then "40", then
                // empty mean three requests in all, ending with isFetchingMore false.
                fetchListFromServer();
            }

            orgListAdapter.refresh(orgListCOList);
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch(view.getId()) {

            case R.id.sol_iv_search :
                // With no text, only a message is shown; the running search, its list and its
                // counters stay as they are.
                if(AppValidate.isEmpty(searchTextET)){
                    showUserMessage(R.string.nothing_to_process);
                    return;
                }

                currentSearchText = searchTextET.getText().toString();
                processNewSearch();

                break;
        }
    }
}
