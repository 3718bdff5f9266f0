/*
 * Completes login for a form screen in two server round trips. A login or add-user response is
 * unpacked from its maps into shared preferences and the database, and refreshOrg then sends a
 * refresh request for the primary organization. When the refresh response arrives, it is stored
 * and sets whether logo and background images are available. processLast then starts
 * NetworkAdditionalTask, which downloads those images off the main thread under a progress dialog,
 * marks the user logged in, opens the home screen and finishes this activity. primaryOrganization,
 * isOrgLogo and isOrgBG carry state between these steps, so the login response has to be handled
 * before the refresh response.
 */
package in.co.minedor.pa24.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.R;
import in.co.minedor.pa24.co.AppAdCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.Organization;
import in.co.minedor.pa24.co.UserOrganization;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppException;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

import java.io.File;

public abstract class AbstractLoginFormActivity extends AbstractFormActivity{

    private static String TAG = AbstractLoginFormActivity.class.getSimpleName();
    /**
     * Set by refreshOrg and read when the refresh response arrives; it stays null until a login
     * response has been handled.
     */
    private Organization primaryOrganization;
    /**
     * Both image flags are set from preferences when the refresh response arrives and read later
     * by fetchAndStoreOrgImages on the background thread.
     */
    private boolean isOrgLogo = false ;
    private boolean isOrgBG = false ;

    /**
     * Dispatches on the result's action name and ignores any other action. Each part of the
     * response is read by key from the Gson LinkedTreeMap returned by getResponseData.
     */
    public void processProceedLoginResponse(NetworkResult networkResult) {
        if (   networkResult.getAction().equals(NetworkInteractionActivities.login.mobRole) ||
                networkResult.getAction().equals(NetworkInteractionActivities.addNewUser.mobRole)){

            //New User has logged in, will have to clear memory of previous content available
            AppUtilities.clearOldDataIfNewLogin((String) ((LinkedTreeMap) networkResult.getResponseData()).get("USER_ID"));

            //save user object
            LinkedTreeMap userCOMap = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("USER_OBJECT");
            AppUtilities.saveUserObjectToSharedPreferences(userCOMap);

            // Reads USER_OBJECT a second time to store its constituency text in preferences.
            saveDomainSpecificData( networkResult );

            //save ad object
            LinkedTreeMap appCOMap = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("APP_AD_OBJECT");
            // Round-trips the generic map through JSON so that Gson can build a typed AppAdCO from
            // it.
            String appJsonString = AppController.gson.toJson(appCOMap);
            AppAdCO appAdCO = AppController.gson.fromJson(appJsonString, AppAdCO.class);
            appAdCO.saveInDB(true);

            //save sponsor ad object
            LinkedTreeMap appSponsorCOMap = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("APP_SPONSOR_AD_OBJECT");
            // The sponsor ad is saved only when the response contains one.
            if ( appSponsorCOMap != null) {
                String appSponsorJsonString = AppController.gson.toJson(appSponsorCOMap);
                AppAdCO appSponsorAdCO = AppController.gson.fromJson(appSponsorJsonString, AppAdCO.class);
                appSponsorAdCO.saveInDB(true);
            }

            //store primary org user preferences
            LinkedTreeMap userOrgPref = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("PRIMARY_ORG_APP_PREFERENCES");
            AppUtilities.saveOrgUserPrefToSharedPreferences(userOrgPref);

            // Cleared here so that the image flags reflect only the refresh response that follows.
            isOrgLogo = false ;
            isOrgBG = false ;

            //store primary org details
            LinkedTreeMap primaryOrgDetails = (LinkedTreeMap)((LinkedTreeMap) networkResult.getResponseData()).get("ORGANIZATION_DETAILS");
            String primaryOrganizationJsonString = AppController.gson.toJson(primaryOrgDetails);
            Organization organization = AppController.gson.fromJson(primaryOrganizationJsonString, Organization.class);
            organization.saveInDB();

            LinkedTreeMap userOrgPrefMap = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("USER_ORG_PREFERENCES");
            String userOrgPrefJsonString = AppController.gson.toJson(userOrgPrefMap);
            UserOrganization userOrganization = AppController.gson.fromJson(userOrgPrefJsonString, UserOrganization.class);
            userOrganization.saveInDB();

            // Business rules are refreshed after the new preferences and records are stored;
            // refreshOrg then starts the second request.
            AppUtilities.refreshAppBusinessRules();
            refreshOrg();
        } else if ( networkResult.getAction().equals(NetworkInteractionActivities.refreshGenOrg.mobRole) ||
                networkResult.getAction().equals(NetworkInteractionActivities.refreshEduOrg.mobRole) ||
                networkResult.getAction().equals(NetworkInteractionActivities.refreshShpOrg.mobRole) ) {
            // Uses primaryOrganization as set by refreshOrg in the login branch. The flags are
            // true when the appLogo and mobBg preferences are non-empty after the response is
            // processed.
            AppUtilities.processRefreshOrgResponse(networkResult, primaryOrganization);
            isOrgLogo = !AppValidate.isEmpty(AppUtilities.readFromPref("appLogo"));
            isOrgBG = !AppValidate.isEmpty(AppUtilities.readFromPref("mobBg"));
            processLast();
        }
    }

    /**
     * Refresh details of the primary organization
     */
    private void refreshOrg() {
        // The organization is loaded by a fixed id, and its name is shown to the user while the
        // refresh runs.
        primaryOrganization = AppDbUtilities.getOrganizationById("24");
        Object[] arguments = new Object[]{primaryOrganization.orgName};
        showUserMessage(AppUtilities.getMessage(R.string.refreshing_org_details_msg, arguments));

        ConnectPrivateCloudBasic refreshOrganizationTP;
        // Type "2" selects refreshEduOrg, type "4" selects refreshShpOrg, and any other type
        // selects refreshGenOrg; all three actions are handled by the refresh branch of
        // processProceedLoginResponse.
        if (primaryOrganization.type.equals("2")) {
            refreshOrganizationTP = new ConnectPrivateCloudBasic(NetworkInteractionActivities.refreshEduOrg);
        } else if (primaryOrganization.type.equals("4")) {
            refreshOrganizationTP = new ConnectPrivateCloudBasic(NetworkInteractionActivities.refreshShpOrg);
        } else {
            refreshOrganizationTP = new ConnectPrivateCloudBasic(NetworkInteractionActivities.refreshGenOrg);
        }
        // The organization id and type go as request parameters.
        refreshOrganizationTP.addReqParams("ORG_ID", primaryOrganization.orgId);
        refreshOrganizationTP.addReqParams("type", primaryOrganization.type);
        processCloudInteraction(refreshOrganizationTP);
    }

    private void saveDomainSpecificData(NetworkResult networkResult) {
        LinkedTreeMap userCOMap = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("USER_OBJECT");

        AppUtilities.writeToPref("constituencyRepresentText", (String)userCOMap.get("constituencyRepresentText"));
    }

    private void processLast() {
        //Other user preferences for proceeding further
         AppUtilities.refreshAppBusinessRules();
         NetworkAdditionalTask networkAdditionalTask = new NetworkAdditionalTask();
         networkAdditionalTask.execute();
    }

    /**
     * Runs fetchAndStoreOrgImages off the main thread. Meanwhile a non-cancellable horizontal
     * progress dialog moves through 5, 10 and 90, so the user waits until onPostExecute.
     */
    private class NetworkAdditionalTask extends AsyncTask<Void, Integer, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AbstractLoginFormActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.loading_org_settings_msg));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIcon(R.drawable.ic_light_action_settings);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setProgress(5);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... urls) {
            publishProgress(10);
            fetchAndStoreOrgImages();
            publishProgress(90);
            // Refreshes the rules once more after the image step.
            AppUtilities.refreshAppBusinessRules();
            return getResources().getString(R.string.additional_settings_done_msg);
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setProgress(progress[0]);
        }

        /**
         * Runs on the main thread. The logged-in flag is written only after the image step; the
         * home class from Utilities.getHomeClass is then opened and this activity finished, so
         * back navigation does not return to it.
         */
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            showQuickUserMessage(result);
            AppUtilities.writeBooleanToPref("IS_USER_LOGGED_IN", true);
            startActivity(new Intent(AbstractLoginFormActivity.this, Utilities.getHomeClass()));
            finish();
        }
    }

    /**
     * Fetch the primary organization's logo and background images from server and store them locally
     */
    private void fetchAndStoreOrgImages() {
        // Old image paths are removed first, so a skipped or failed download leaves no path from
        // an earlier login. Nothing further happens when no primaryOrgId is stored.
        AppUtilities.removeFromPref("APP_LOGO_PATH");
        AppUtilities.removeFromPref("APP_BG_PATH");

        //If org available, fetch logo and background images
        if (!AppValidate.isEmpty(AppUtilities.readFromPref("primaryOrgId"))) {
            if (isOrgLogo) {
                try {
                    // If the download or the save throws AppException, the default logo is used;
                    // the path preference is written only on success.
                    Bitmap remoteLogoImage = ConnectPrivateCloudBasic.getRemoteImageSynchronously(
                            AppUtilities.readFromPref("appLogo") );
                    String filePath = AppUtilities.saveToInternalSorage(remoteLogoImage, "primaryOrgLogo.png");
                    // The stored path joins the directory returned by saveToInternalSorage with
                    // the fixed file name.
                    AppUtilities.writeToPref("APP_LOGO_PATH", filePath + File.separator + "primaryOrgLogo.png");
                    AppController.getInstance().getAppBusinessRules().showDefaultLogo = false;
                } catch (AppException e) {
                    e.printStackTrace();
                    AppController.getInstance().getAppBusinessRules().showDefaultLogo = true;
                }
            }else{
                AppController.getInstance().getAppBusinessRules().showDefaultLogo = true;
            }
            if (isOrgBG) {
                try {
                    // The background image follows the same rule: on AppException the default page
                    // background is used and no path is stored.
                    Bitmap remoteBGImage = ConnectPrivateCloudBasic.getRemoteImageSynchronously(
                            AppUtilities.readFromPref("mobBg") );
                    String filePath = AppUtilities.saveToInternalSorage(remoteBGImage, "primaryOrgBG.jpg");
                    AppUtilities.writeToPref("APP_BG_PATH", filePath + File.separator + "primaryOrgBG.jpg");
                    AppController.getInstance().getAppBusinessRules().showDefaultPageBG = false;
                } catch (AppException e) {
                    e.printStackTrace();
                    AppController.getInstance().getAppBusinessRules().showDefaultPageBG = true;
                }
            }else{
                AppController.getInstance().getAppBusinessRules().showDefaultPageBG = true;
            }
        }
    }
}
