/*
 * Base class for screens that show one place's location: its distance from the user's saved
 * address, a list of nearby landmarks, and buttons to share, open a map, list landmark distances
 * or get directions. initializeLocation must be called first with the inflated root view. It binds
 * the views, routes clicks to this fragment, and fills the distance and landmark sections when the
 * location has a latitude. Landmarks are read from the local database; they are fetched from the
 * server when none are stored, and otherwise refreshed by modified time. Replies from either
 * request go through processResponse, which saves the landmarks, records the fetch and redraws
 * both landmark sections.
 */
package in.co.minedor.pa24.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AddressCO;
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

public abstract class AbstractLocationFragment extends AbstractFragment {
    private String TAG = AbstractLocationFragment.class.getSimpleName();
    private LinearLayout landmarkRouteMsgLL;
    private TextView nearbyLandmarkMsgTV;
    private LinearLayout landmarkRouteContainerLL;
    private LinearLayout nearbyLandmarkContainerLL;

    /**
     * The place being shown, set by initializeLocation. Most paths check locationCO.latitude to
     * decide whether location features are available, so this field must be set before any click
     * arrives.
     */
    private LocationCO locationCO;
    /**
     * Saved address that has a location, looked up in initializeLocation. Null means there is no
     * such address, which hides the route distances and blocks directions.
     */
    private AddressCO addressCO;
    /**
     * Landmarks read from the database; populateNearbyLandmarks replaces this list with the nearby
     * subset.
     */
    private ArrayList<LandmarkCO> landmarkCOList;

    /**
     * Id of the view that receives the prompt to add an address when no saved address has a
     * location.
     */
    protected abstract int getDistanceFromAddressRes();

    public void initializeLocation(View rootView, LocationCO locationCO) {
        this.locationCO = locationCO;
        landmarkRouteMsgLL = (LinearLayout) rootView.findViewById(R.id.vl_ll_landmark_route_msg);
        nearbyLandmarkMsgTV = (TextView) rootView.findViewById(R.id.vl_tv_nearby_landmark_msg);

        landmarkRouteContainerLL = (LinearLayout) rootView.findViewById(R.id.vl_ll_landmark_route_container);
        nearbyLandmarkContainerLL = (LinearLayout) rootView.findViewById(R.id.vl_ll_nearby_landmark_container);

        rootView.findViewById(R.id.vl_button_share).setOnClickListener(this);
        rootView.findViewById(R.id.vl_button_distance_from_landmarks).setOnClickListener(this);
        rootView.findViewById(R.id.vl_button_direction_to_place).setOnClickListener(this);
        rootView.findViewById(R.id.vl_iv_location).setOnClickListener(this);
        // The vl_ll_location section is hidden here whatever the data.
        rootView.findViewById(R.id.vl_ll_location).setVisibility(View.GONE);

        // Without a latitude no distance or landmark work is done, and the distance field shows
        // the location-unavailable message.
        if (AppValidate.isNotEmpty(locationCO.latitude)) {
            addressCO = AddressCO.getAddressWithLocation();

            // With no address only the nearby list is built, because route distances need an
            // address.
            if (addressCO == null) {
                ((TextView) rootView.findViewById(getDistanceFromAddressRes())).setText(R.string.add_address_for_distance_calculations);
            } else {
                String distance = AppUtilities.distanceFrom(addressCO, locationCO);
                ((TextView) rootView.findViewById(R.id.vl_tv_distance_from_address)).setText(distance);

                populateLandmarkRouteDistances();
            }
            populateNearbyLandmarks();
        } else {
            ((TextView) rootView.findViewById(R.id.vl_tv_distance_from_address)).setText(R.string.location_unavailable);
        }
    }

    /**
     * Supplies the body text used by the share button.
     */
    protected abstract String shareAddressText();

    /**
     * Loads the landmarks with importance "B" from the database. When there are none, it requests
     * the full list through processCloudInteraction; otherwise it hands off to
     * refreshStoredItemsByModifiedOnFromServer. Either reply arrives in processResponse.
     */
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

    private void refreshStoredItemsByModifiedOnFromServer() {
        // The request is sent only when Utilities.isRefreshRequired accepts the time stored under
        // pref "106" with the 86400 argument.
        if (Utilities.isRefreshRequired(AppUtilities.readFromPref("106")
                , 86400)) {
            String latestModifiedOn = "";
            // The server MODIFIED_ON stored under "105" is passed through Utilities.addMinutes
            // with -1 before it is sent. When nothing is stored, an empty MODIFIED_ON is sent.
            if (AppValidate.isNotEmpty(AppUtilities.readFromPref("105"))) {
                latestModifiedOn = Long.toString(Utilities.addMinutes(new Date(Long.valueOf(AppUtilities.readFromPref("105")))
                        , -1).getTime());
            }
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchLandmarkList);
            connectPrivateCloudVolley.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", latestModifiedOn);
            connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
        // The basic reply and the Volley reply share processResponse, so the first load and a
        // refresh are handled the same way.
        processResponse(networkResult);
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult networkResult) {
        processResponse(networkResult);
    }

    /**
     * Acts only on fetchLandmarkList replies. Each map in the LIST entry is turned back into JSON
     * with Gson, read as a LandmarkCO and saved to the database.
     */
    private void processResponse(NetworkResult networkResult) {
        if (NetworkInteractionActivities.fetchLandmarkList.mobRole.equals(networkResult.getAction())) {
            ArrayList<LinkedTreeMap> landmarkList = (ArrayList) ((LinkedTreeMap) networkResult.getResponseData()).get("LIST");
            for (LinkedTreeMap linkedTreeMap : Utilities.getNotNullList(landmarkList)) {
                String json = AppController.gson.toJson(linkedTreeMap);
                LandmarkCO landmarkCO = (LandmarkCO) AppController.gson.fromJson(json, LandmarkCO.class);
                landmarkCO.saveInDB(true);
            }

            //set the latest modified on in db
            String latestModifiedOn = (String) ((LinkedTreeMap) networkResult.getResponseData()).get("MODIFIED_ON");
            // These two prefs are the values that refreshStoredItemsByModifiedOnFromServer reads
            // next time: the server's MODIFIED_ON and the time of this reply.
            AppUtilities.writeToPref("105", latestModifiedOn);
            AppUtilities.writeToPref("106", Long.toString(new Date().getTime()));

            // Re-reads the database so the list includes what was just saved, then redraws both
            // sections; an empty result shows the nothing-to-process message instead.
            landmarkCOList = AppDbUtilities.getLandmarkCOListByImportance("B");
            if (AppValidate.isEmpty(landmarkCOList)) {
                showUserMessage(R.string.nothing_to_process);
            } else {
                populateLandmarkRouteDistances();
                populateNearbyLandmarks();
            }
        }
    }

    /**
     * Calls initializeLandmarkList first, which may start a fetch or a refresh. The route section
     * and its message are hidden when there are no landmarks, no saved address or no latitude;
     * otherwise they stay as laid out.
     */
    private void populateLandmarkRouteDistances() {
        initializeLandmarkList();
        if (AppValidate.isEmpty(landmarkCOList) || addressCO == null || AppValidate.isEmpty(locationCO.latitude)) {
            landmarkRouteContainerLL.setVisibility(View.GONE);
            landmarkRouteMsgLL.setVisibility(View.GONE);
        }
    }

    /**
     * Narrows the loaded landmarks to those that LandmarkCO.getNearbyLandmarks returns for this
     * location and adds one row per landmark showing its name and its fromDistance passed through
     * Utilities.round with 2. Both views are hidden when the list is empty before or after
     * narrowing.
     */
    private void populateNearbyLandmarks() {
        initializeLandmarkList();
        if (AppValidate.isEmpty(landmarkCOList) || AppValidate.isEmpty(locationCO.latitude)) {
            nearbyLandmarkContainerLL.setVisibility(View.GONE);
            nearbyLandmarkMsgTV.setVisibility(View.GONE);
        } else {
            // This replaces the field, so later code sees only the nearby subset until
            // initializeLandmarkList reloads it.
            landmarkCOList = LandmarkCO.getNearbyLandmarks(locationCO, landmarkCOList);
            if (AppValidate.isEmpty(landmarkCOList)) {
                nearbyLandmarkContainerLL.setVisibility(View.GONE);
                nearbyLandmarkMsgTV.setVisibility(View.GONE);
            } else {
                nearbyLandmarkContainerLL.setVisibility(View.VISIBLE);
                nearbyLandmarkMsgTV.setVisibility(View.VISIBLE);
                // Old rows are removed first so that a redraw after a server reply does not
                // duplicate them.
                nearbyLandmarkContainerLL.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                double landmarkDistance = 0;
                for (LandmarkCO landmarkCO : landmarkCOList) {
                    View itemView = inflater.inflate(R.layout.c_distance_from_landmark, null, false);
                    ((TextView) itemView.findViewById(R.id.dfl_tv_distance)).setText(Utilities.round(landmarkCO.fromDistance, 2).toString());
                    ((TextView) itemView.findViewById(R.id.dfl_tv_name)).setText(landmarkCO.name);
                    nearbyLandmarkContainerLL.addView(itemView);
                    // landmarkDistance keeps the largest fromDistance seen so far, passed through
                    // Utilities.round with 1. The message is rewritten on each pass, so the final
                    // text uses the farthest landmark.
                    if (landmarkDistance < (landmarkCO.fromDistance)) {
                        landmarkDistance = landmarkCO.fromDistance;
                    }
                    landmarkDistance = Utilities.round(landmarkDistance, 1);
                    nearbyLandmarkMsgTV.setText(AppUtilities.getMessage(R.string.nearby_landmark_msg, landmarkDistance));
                }
            }
        }
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vl_button_share:
                shareText("I am using Sample Society Android App :-) ...", shareAddressText());
                break;
            case R.id.vl_button_distance_from_landmarks:
                // The landmark-distance screen and the map screen need a latitude and receive
                // locationCO under "OBJECT".
                if (AppValidate.isEmpty(locationCO.latitude)) {
                    showUserMessage(R.string.location_unavailable);
                } else {
                    Bundle noPartialMatchIntentBundle = new Bundle();
                    noPartialMatchIntentBundle.putParcelable("OBJECT", locationCO);
                    loadFragment(new ViewDistanceFromLandmark(), ViewDistanceFromLandmark.class.getName(), noPartialMatchIntentBundle);
                }
                break;
            case R.id.vl_iv_location:
                if (AppValidate.isEmpty(locationCO.latitude)) {
                    showUserMessage(R.string.location_unavailable);
                } else {
                    Bundle exactPartialMatchIntentBundle = new Bundle();
                    // The map screen gets an empty "LIST" together with the single location.
                    exactPartialMatchIntentBundle.putParcelableArrayList("LIST", new ArrayList<>());
                    exactPartialMatchIntentBundle.putParcelable("OBJECT", locationCO);
                    loadFragment(new ShowGoogleMapLocations(), ShowGoogleMapLocations.class.getName(), exactPartialMatchIntentBundle);
                }
                break;

            case R.id.vl_button_direction_to_place:
                // Directions need the saved address: its location goes under "OBJECT" and this
                // place goes under "OBJECT2".
                if (addressCO == null) {
                    showUserMessage(R.string.add_address_for_direction_calculations);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("OBJECT", addressCO.getLocationCO());
                    bundle.putParcelable("OBJECT2", locationCO);

                    loadFragment(new GoogleMapDirectionFromOriginToDest(), GoogleMapDirectionFromOriginToDest.class.getName(), bundle);
                }
                break;
            default:
                break;
        }
    }
}
