/*
 * Shows the landmarks that lie near one source location, each with its distance from that source.
 * Landmarks are read from the local store with importance "B". If the store has none, a request
 * goes out through processCloudInteraction. Otherwise a silent Volley refresh is sent, but only
 * when the stored refresh time says one is due. Either response ends in processResponse, which
 * saves every returned landmark, updates both refresh prefs, reloads the list from the store and
 * redraws the rows. Rows are rebuilt on each pass, so the screen can be drawn once from stored
 * data and again after a refresh.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.LandmarkCO;
import in.co.minedor.pa24.co.LocationCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.Date;

public class ViewDistanceFromLandmark extends AbstractFragment {
    private String TAG = ViewDistanceFromLandmark.class.getSimpleName();

    private LocationCO sourceLocationCO;
    private LinearLayout landmarkContainerLL;
    /**
     * Loaded from the store, then replaced by populateLandmarkDistances with only the in-range
     * landmarks, so the map click later works on that filtered list.
     */
    private ArrayList<LandmarkCO> landmarkCOList;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_distance_from_landmark;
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
    protected void initializeUIValues(View fragmentView) {
        // The caller must supply the source location under "OBJECT"; its name fills the header and
        // distances are measured from it.
        sourceLocationCO = getArguments().getParcelable("OBJECT");
        ((TextView) fragmentView.findViewById(R.id.vdfl_tv_source_name)).setText(sourceLocationCO.name);
        landmarkContainerLL = (LinearLayout) fragmentView.findViewById(R.id.vdfl_ll_landmark_container);

        fragmentView.findViewById(R.id.vdfl_iv_location).setOnClickListener(this);
        fragmentView.findViewById(R.id.vdfl_iv_location).setVisibility(View.GONE);
        initializeLandmarkList();
        // Runs straight after loading; if the store was empty, the container is hidden here and
        // filled only once the fetch response arrives.
        populateLandmarkDistances();
    }

    private void initializeLandmarkList() {
        landmarkCOList = AppDbUtilities.getLandmarkCOListByImportance("B");
        if (AppValidate.isEmpty(landmarkCOList)) {
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchLandmarkList);
            connectPrivateCloudBasic.addReqParams("IS_LOGIN_REQUIRED", "N");
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            refreshStoredItemsByModifiedOnFromServer();
        }
    }

    // Pref "106" holds the time of the last local refresh, "105" the server's modified-on value
    private void refreshStoredItemsByModifiedOnFromServer() {
        // A request is sent only when isRefreshRequired judges the time stored in "106" stale
        // against the 86400 threshold; otherwise the stored list alone is shown.
        if (Utilities.isRefreshRequired(AppUtilities.readFromPref("106"), 86400)) {
            String modifiedOnServer = "";
            // With no stored server time, MODIFIED_ON goes out empty. Otherwise one minute is
            // taken off it, so a stored 1000000 becomes 940000 and the new window overlaps the
            // last fetch by a minute.
            if (AppValidate.isNotEmpty(AppUtilities.readFromPref("105"))) {
                modifiedOnServer = "" + Utilities.addMinutes(new Date(Long.valueOf(AppUtilities.readFromPref("105"))), -1).getTime();
            }
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchLandmarkList);
            connectPrivateCloudVolley.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", modifiedOnServer);
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            // Silent because stored rows are already on screen; the response redraws them through
            // onVolleyNetworkSuccessResponse.
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult networkResult) {
        processResponse(networkResult);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        processResponse(networkResult);
    }

    private void processResponse(NetworkResult networkResult) {
        // Response data must be a map whose "LIST" holds landmark maps; getNotNullList makes an
        // absent list empty, so a reply with no changes still updates the prefs.
        ArrayList<LinkedTreeMap> landmarkList = (ArrayList) ((LinkedTreeMap) networkResult.getResponseData()).get("LIST");
        for (LinkedTreeMap landmarkMap : Utilities.getNotNullList(landmarkList)) {
            // Each map is serialized back to JSON and read into a LandmarkCO before saveInDB(true)
            // stores it.
            String json = AppController.gson.toJson(landmarkMap);
            LandmarkCO landmarkCO = AppController.gson.fromJson(json, LandmarkCO.class);
            landmarkCO.saveInDB(true);
        }
        String modifiedOnServer = (String) ((LinkedTreeMap) networkResult.getResponseData()).get("MODIFIED_ON");
        // The server's MODIFIED_ON becomes the base for the next incremental request, and "106" is
        // set to now in milliseconds, which restarts the refresh check.
        AppUtilities.writeToPref("105", modifiedOnServer);
        AppUtilities.writeToPref("106", Long.toString(new Date().getTime()));

        landmarkCOList = new ArrayList<>();
        // Reloaded from the store rather than taken from the response, so landmarks saved earlier
        // and not returned this time are still shown.
        landmarkCOList = AppDbUtilities.getLandmarkCOListByImportance("B");
        if (AppValidate.isEmpty(landmarkCOList)) {
            showUserMessage(R.string.nothing_to_process);
        } else {
            populateLandmarkDistances();
        }
    }

    private void populateLandmarkDistances() {
        if (AppValidate.isEmpty(landmarkCOList)) {
            landmarkContainerLL.setVisibility(View.GONE);
        } else {
            // Keep only landmarks within range 4.0 of the source location
            landmarkCOList = LandmarkCO.getDistanceFromUnderRange(sourceLocationCO, landmarkCOList, 4.0);
            landmarkContainerLL.setVisibility(View.VISIBLE);
            // Clears rows from an earlier pass so the redraw after a refresh does not duplicate
            // them.
            landmarkContainerLL.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (LandmarkCO landmarkCO : landmarkCOList) {
                // Inflated with no parent, so the row's root layout attributes are not applied
                // against a parent before addView.
                View parentView = inflater.inflate(R.layout.c_distance_from_landmark, null, false);
                ((TextView) parentView.findViewById(R.id.dfl_tv_distance)).setText(Utilities.round(landmarkCO.fromDistance, 2).toString());
                ((TextView) parentView.findViewById(R.id.dfl_tv_name)).setText(landmarkCO.name);
                landmarkContainerLL.addView(parentView);
            }
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vdfl_iv_location:
                if (AppValidate.isEmpty(landmarkCOList)) {
                    showUserMessage(R.string.nothing_to_show);
                } else if (AppValidate.isEmpty(sourceLocationCO.latitude)) {
                    showUserMessage(R.string.location_unavailable);
                } else {
                    ArrayList<LocationCO> locationCOList = new ArrayList<>();
                    for (LandmarkCO landmarkCO : landmarkCOList) {
                        locationCOList.add(landmarkCO.getLocationCO());
                    }

                    Bundle bundle = new Bundle();
                    // The map screen receives the landmark locations under "LIST" and the source
                    // under "OBJECT".
                    bundle.putParcelableArrayList("LIST", locationCOList);
                    bundle.putParcelable("OBJECT", sourceLocationCO);
                    loadFragment(new ShowGoogleMapLocations(), ShowGoogleMapLocations.class.getName(), bundle);
                }
                break;
        }
    }
}
