/*
 * Reacts to Firebase instance-ID token refreshes. The new token is saved locally, and the
 * preference flag under key 202 is cleared. For a logged-in user only, the token is then posted to
 * the cloud, and the flag is set back to true on a successful response.
 */
package in.co.minedor.pa24.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

public class AppFireBaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "AppFireBaseInstanceIDService";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        AppUtilities.writeToPref("201", refreshedToken);
        AppUtilities.storeRegistrationId(refreshedToken);
        // The flag is cleared before sending, so it stays false if the user is logged out or the
        // request fails; only onResponse sets it to true.
        AppUtilities.writeBooleanToPref("202", false);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        boolean isUserLoggedIn = AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false);
        // When no user is logged in, nothing is sent and the flag remains false.
        if(isUserLoggedIn) {
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fcmAndroidTokenRefresh);
            connectPrivateCloudVolley.addReqParams("regToken", token);
            connectPrivateCloudVolley.processCloudInteraction("AppFireBaseInstanceIDService", new Response.ErrorListener() {
                // Errors are ignored here, so the flag keeps the false value written in
                // onTokenRefresh.
                @Override
                public void onErrorResponse(VolleyError error) {}
            }, new Response.Listener<NetworkResult>() {
                @Override
                public void onResponse(NetworkResult response) {
                    AppUtilities.writeBooleanToPref("202", true);
                }
            });
        }
    }
}
