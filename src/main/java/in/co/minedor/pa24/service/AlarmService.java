/*
 * Runs background sync work each time an alarm-triggered intent arrives. It records when the alarm
 * fired and, if the stored login flag is set, re-sends the stored FCM token until the server
 * acknowledges it, then polls the server for pending messages. Requests go out through
 * processVolleySilentCloudInteraction, and their results return to onVolleyNetworkSuccessResponse,
 * which dispatches on the action name to store places, place types, organisation types and
 * organisation lists, or to replay pending messages. List downloads re-issue their own request
 * from that handler until the server reports no more data. Throttle timestamps and sync cursors
 * live in shared preferences that the request builders and the response handler both read and
 * write.
 */
package in.co.minedor.pa24.service;

import android.content.Intent;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.ImpPlaceCO;
import in.co.minedor.pa24.co.ImpPlaceTypeCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.NewsDailyUpdateCO;
import in.co.minedor.pa24.co.NotificationCO;
import in.co.minedor.pa24.co.OrgListCO;
import in.co.minedor.pa24.co.OrgSubTypeCO;
import in.co.minedor.pa24.co.OrgTypeCO;
import in.co.minedor.pa24.co.RssChannelCO;
import in.co.minedor.pa24.co.RssChannelFeedCO;
import in.co.minedor.pa24.co.RssFeedItemCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa24.common.HandleNewsDailyUpdateXML;
import in.co.minedor.pa24.common.HandleRssXML;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.ISysCodes;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;
import in.co.minedor.pa24.receivers.AlarmReceiver;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * An {@link AbstractIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class AlarmService extends AbstractIntentService {

    public AlarmService() {
        super("AlarmService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            // The alarm time is stored before the login check, so it is updated even when no user
            // is logged in and the rest of the work is skipped.
            AppUtilities.writeLongToPref("BACKGROUND_ALARM_LAST_TIME", (new Date()).getTime());
            if(AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN",false)) {
                // The token check runs before the pending-message poll, and both only send
                // requests; their results are handled later in onVolleyNetworkSuccessResponse.
                checkForFcmRegToken();
                checkPendingMessage(false);
            }

        } catch (Exception ex) {
            AppUtilities.processException(ex, "AlarmService onHandleIntent", null, AppUtilities.dumpIntent(intent));
        } finally {
            // Done in finally so the wakeful intent is completed even when the work above throws.
            AlarmReceiver.completeWakefulIntent(intent);
        }

    }

    /**
     * Refreshes organisation data at most as often as the throttle on key "121" allows, and only
     * with a connection. Subtypes are requested before the organisation list, and each request is
     * also throttled by its own stored time.
     */
    private void processOrgListTasks() {

        try {
            if(AppUtilities.isInternetConnectionAvailable(true)) {
                if(AppUtilities.isRefreshRequired(36000, "121")) {
                    refreshStoredOrgSubTypeItemsByModifiedOnFromServer();
                    refreshStoredOrgListItemsByModifiedOnFromServer();
                }
            }
        } catch (Exception e) {
            AppUtilities.processException(e, "AlarmService processOrgListTasks", null, null);
        }
    }

    /**
     * The throttle here uses the modifiedOnApp field of the OrgTypeCO looked up by code "4" rather
     * than a preference. The whole object goes to the server as JSON, together with its modifiedOn
     * value as the cursor.
     */
    private void refreshStoredOrgSubTypeItemsByModifiedOnFromServer() {
        OrgTypeCO orgTypeCO = OrgTypeCO.getOrgSubTypeCOByCode("4");
        if(Utilities.isRefreshRequired(orgTypeCO.modifiedOnApp, 172800)) {
            ConnectPrivateCloudVolley connect = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchOrgSubTypeList);
            connect.addReqParams("OBJECT", AppController.gson.toJson(orgTypeCO));
            connect.addReqParams("IS_LOGIN_REQUIRED", "N");
            connect.addReqParams("MODIFIED_ON", orgTypeCO.modifiedOn);
            processVolleySilentCloudInteraction(connect);
        }
    }

    private void refreshStoredOrgListItemsByModifiedOnFromServer() {
        // Key "123" is written only when the server reports that the list is complete, and key
        // "122" holds the largest modifiedOn seen so far, which is sent as the cursor.
        if(Utilities.isRefreshRequired(AppUtilities.readFromPref("123"), 86400)) {
            ConnectPrivateCloudVolley connect = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchAllOrgListByModifiedOn);
            connect.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
            connect.addReqParams("MODIFIED_ON", AppUtilities.readFromPref("122"));
            connect.addReqParams("IS_LOGIN_REQUIRED", "N");
            processVolleySilentCloudInteraction(connect);
        }
    }

    /**
     * Public so callers outside the alarm path can trigger it; isUserClicked both goes to the
     * connection check and skips the throttle on key "124", so a click always sends a request when
     * a connection is available.
     */
    public void checkPendingMessage(boolean isUserClicked) {
        try {
            if(AppUtilities.isInternetConnectionAvailable(isUserClicked)) {
                if(isUserClicked || AppUtilities.isRefreshRequired(3600, "124")) {
                    ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.checkUserPendingMsg);
                    // The stored user id is sent as CODE; the reply's LIST of payload strings is
                    // replayed in onVolleyNetworkSuccessResponse.
                    connectPrivateCloudVolley.addReqParams("CODE", AppUtilities.readFromPref("USER_ID"));
                    connectPrivateCloudVolley.addReqParams("IS_LOGIN_REQUIRED", "N");
                    processVolleySilentCloudInteraction(connectPrivateCloudVolley);
                }
            }
        } catch (Exception e) {
            AppUtilities.processException(e, "AlarmService checkPendingMessage", null, null);
        }
    }

    /**
     * Wraps refreshImpPlaces so any exception is reported instead of escaping.
     */
    private void processImpPlaceTasks() {
        try {
            refreshImpPlaces();
        } catch (Exception e) {
            AppUtilities.processException(e, "AlarmService processImpPlaceTasks", null, null);
        }
    }

    private void refreshImpPlaces() {
        if(AppUtilities.isInternetConnectionAvailable(true)) {
            // Type data is requested before place data; both requests are skipped together when
            // the throttle on key "125" does not allow a run.
            if(AppUtilities.isRefreshRequired(36000, "125")) {
                refreshStoredImpPlaceTypeItemsByModifiedOnFromServer();
                refreshStoredImpPlaceItemsByModifiedOnFromServer();
            }
        }
    }

    private void refreshStoredImpPlaceItemsByModifiedOnFromServer() {
        // Key "119" is the cursor, the largest modifiedOn stored from earlier pages, and key "120"
        // is written only after the last page, so this throttle is checked again on each follow-up
        // page request.
        if(Utilities.isRefreshRequired(AppUtilities.readFromPref("120"), 86400)) {
            ConnectPrivateCloudVolley connect = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchAllImpPlaceList);
            connect.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
            connect.addReqParams("MODIFIED_ON", AppUtilities.readFromPref("119"));
            connect.addReqParams("IS_LOGIN_REQUIRED", "N");
            processVolleySilentCloudInteraction(connect);
        }
    }

    private void refreshStoredImpPlaceTypeItemsByModifiedOnFromServer() {
        if(Utilities.isRefreshRequired(AppUtilities.readFromPref("102"), 86400)) {
            String impPlaceTypeListMOServer = "";
            // With no stored server time the cursor stays empty. Otherwise the value in key "101"
            // is parsed as epoch milliseconds and passed through Utilities.addMinutes with -1
            // before being sent.
            if(AppValidate.isNotEmpty(AppUtilities.readFromPref("101"))) {
                impPlaceTypeListMOServer = Long.toString(Utilities.addMinutes(new Date(Long.valueOf(AppUtilities.readFromPref("101"))), -1).getTime());
            }
            ConnectPrivateCloudVolley connect = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fetchImpPlaceTypeList);
            connect.addReqParams("IS_MODIFIED_ON_CHECK", "Y");
            connect.addReqParams("MODIFIED_ON", impPlaceTypeListMOServer);
            connect.addReqParams("IS_LOGIN_REQUIRED", "N");
            processVolleySilentCloudInteraction(connect);
        }
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult networkResult) {

        // The response is routed by comparing its action with each request's mobRole, so a new
        // request type needs its own branch here or its result is silently ignored.
        if(NetworkInteractionActivities.fetchImpPlaceTypeList.mobRole.equals(networkResult.getAction())) {
            ArrayList<LinkedTreeMap> imPlaceTypeList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap)networkResult.getResponseData()).get("LIST");
            // Each map is written back to JSON and parsed as the target class, because Gson
            // delivered the response body as untyped LinkedTreeMaps.
            for (LinkedTreeMap imPlaceTypeMap : Utilities.getNotNullList(imPlaceTypeList)) {
                String jsonString = AppController.gson.toJson(imPlaceTypeMap);
                ImpPlaceTypeCO impPlaceTypeCO = AppController.gson.fromJson(jsonString, ImpPlaceTypeCO.class);
                impPlaceTypeCO.saveInDB(false, true);
            }
            String modifiedOnServer = (String) ((LinkedTreeMap)networkResult.getResponseData()).get("MODIFIED_ON");
            // The server's MODIFIED_ON is stored as the next cursor, and key "102" records the
            // local completion time that the throttle reads.
            AppUtilities.writeToPref("101", modifiedOnServer);
            AppUtilities.writeToPref("102", Long.toString((new Date()).getTime()));
        } else if(NetworkInteractionActivities.checkUserPendingMsg.mobRole.equals(networkResult.getAction())) {
            ArrayList<String> payLoadList = (ArrayList<String>) ((LinkedTreeMap)networkResult.getResponseData()).get("LIST");
            for (String payLoad : Utilities.getNotNullList(payLoadList)) {
                if (AppValidate.isNotEmpty(payLoad)) {
                    // Each non-empty payload is handed to handleNow as a map, the same way a
                    // pushed FCM message would be, so pending messages go through the usual
                    // message handling.
                    AppFireBaseMessagingService appFireBaseMessagingService = new AppFireBaseMessagingService();
                    appFireBaseMessagingService.handleNow(getFcmMapFromPayload(payLoad));
                }
            }
        } else if(NetworkInteractionActivities.fetchAllImpPlaceList.mobRole.equals(networkResult.getAction())) {
            String modifiedOnServer = (String) ((LinkedTreeMap)networkResult.getResponseData()).get("MODIFIED_ON");
            String hasMoreData = (String) ((LinkedTreeMap)networkResult.getResponseData()).get("CODE");
            long maxModifiedOnTime = 0;
            ArrayList<LinkedTreeMap> impPlaceListFromServer = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap)networkResult.getResponseData()).get("LIST");
            // An empty page moves the cursor to the server's MODIFIED_ON. Otherwise the cursor
            // becomes the largest modifiedOn in the page, for example 250 for items stamped 100,
            // 250 and 180.
            if(AppValidate.isEmpty(impPlaceListFromServer)) {
                maxModifiedOnTime = Long.valueOf(modifiedOnServer);
            } else {
                for (LinkedTreeMap orgListMap : impPlaceListFromServer) {
                    String jsonString = AppController.gson.toJson(orgListMap);
                    ImpPlaceCO impPlaceCO = AppController.gson.fromJson(jsonString, ImpPlaceCO.class);
                    impPlaceCO.saveInDB(true, true);
                    if(Long.valueOf(impPlaceCO.modifiedOn) > maxModifiedOnTime) {
                        maxModifiedOnTime = Long.valueOf(impPlaceCO.modifiedOn);
                    }
                }
            }
            AppUtilities.writeToPref("119", Long.toString(maxModifiedOnTime));
            // A CODE that is empty or "N" ends paging and stamps the completion time. Any other
            // value fetches the next page with the cursor just stored.
            if(AppValidate.isEmpty(hasMoreData) || "N".equals(hasMoreData)) {
                AppUtilities.writeToPref("120", Long.toString((new Date()).getTime()));
                // Inside this branch a non-empty CODE can only be "N", so the notification is sent
                // only when the server explicitly said "N", not when CODE was missing.
                if(AppValidate.isNotEmpty(hasMoreData)) {
                    String title = "More Important Places Added";
                    String description = AppUtilities.getMessage(R.string.app_name, null) + " now has detail of " + AppDbUtilities.getImpPlaceCount() + " important places of " + AppUtilities.getMessage(R.string.location_name, null) + ". Click to view.";
                    AppUtilities.sendDefaultNotification(title, description, ImpPlaceTypeCO.getResultIntent());
                }
            } else {
                refreshStoredImpPlaceItemsByModifiedOnFromServer();
            }
        } else if(NetworkInteractionActivities.fetchOrgSubTypeList.mobRole.equals(networkResult.getAction())) {
                // The organisation type object is saved before its subtypes. No cursor preference
                // is written here, because the next request reads its cursor from the saved
                // object's fields.
                LinkedTreeMap orgTypeMap = (LinkedTreeMap) ((LinkedTreeMap) networkResult.getResponseData()).get("OBJECT");
                String jsonString = AppController.gson.toJson(orgTypeMap);
                OrgTypeCO orgTypeCO = AppController.gson.fromJson(jsonString, OrgTypeCO.class);
                orgTypeCO.saveInDB(true);
                ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) networkResult.getResponseData()).get("LIST");
                for(LinkedTreeMap orgSubTypeMap: Utilities.getNotNullList(arrayList)) {
                    jsonString = AppController.gson.toJson(orgSubTypeMap);
                    OrgSubTypeCO orgSubTypeCO = AppController.gson.fromJson(jsonString, OrgSubTypeCO.class);
                    // Subtypes are merged into the stored data rather than saved outright.
                    orgSubTypeCO.mergeAndSave(false);
                }
        } else if(NetworkInteractionActivities.fetchAllOrgListByModifiedOn.mobRole.equals(networkResult.getAction())) {
            // Same paging as the important-place branch, with key "122" as the cursor and key
            // "123" as the completion time.
            String modifiedOnServer = (String) ((LinkedTreeMap)networkResult.getResponseData()).get("MODIFIED_ON");
            String hasMoreData = (String) ((LinkedTreeMap)networkResult.getResponseData()).get("CODE");
            long maxModifiedOnTime = 0;
            ArrayList<LinkedTreeMap> orgListFromServer = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap)networkResult.getResponseData()).get("LIST");
            if(AppValidate.isEmpty(orgListFromServer)) {
                maxModifiedOnTime = Long.valueOf(modifiedOnServer);
            } else {
                for (LinkedTreeMap orgListMap : orgListFromServer) {
                    String jsonString = AppController.gson.toJson(orgListMap);
                    OrgListCO orgListCO = AppController.gson.fromJson(jsonString, OrgListCO.class);
                    orgListCO.saveInDB(true);
                    if(Long.valueOf(orgListCO.modifiedOn) > maxModifiedOnTime) {
                        maxModifiedOnTime = Long.valueOf(orgListCO.modifiedOn);
                    }
                }
            }
            AppUtilities.writeToPref("122", Long.toString(maxModifiedOnTime));
            if(AppValidate.isEmpty(hasMoreData) || "N".equals(hasMoreData)) {
                AppUtilities.writeToPref("123", Long.toString((new Date()).getTime()));
                if(AppValidate.isNotEmpty(hasMoreData)) {
                    String title = "More Organizations Added";
                    String description = AppUtilities.getMessage(R.string.app_name, null) + " is now showing Catalogue / Album" + " of " + AppDbUtilities.getOrgListCount() + " organizations in " + AppUtilities.getMessage(R.string.location_name, null) + ". Click to view.";
                    AppUtilities.sendDefaultNotification(title, description, OrgListCO.getResultIntent());
                }
            } else {
                refreshStoredOrgListItemsByModifiedOnFromServer();
            }
        } else if(NetworkInteractionActivities.fcmAndroidTokenRefresh.mobRole.equals(networkResult.getAction())) {
            // Marks the token as acknowledged; checkForFcmRegToken stops sending it once this flag
            // is true.
            AppUtilities.writeBooleanToPref("202", true);
        }
    }

    /**
     * The steps run in this order, each gated by its own throttle key, and an exception in any
     * step skips all the steps after it.
     */
    private void processNewsTasks() {
        try {
            fetchNewNews();
            deleteOldNews();
            deleteOldNewsImages();
            fetchDailyNews();
        } catch (Exception e) {
            AppUtilities.processException(e, "AlarmService processNewsTasks", null, null);
        }
    }

    /**
     * Only local image files are removed; the feed items stay in the database. Items marked saved
     * keep their files.
     */
    private void deleteOldNewsImages() {
        if(AppUtilities.isRefreshRequired(3600, "108")) {
            if(!AppUtilities.readBooleanFromPref("113",false)) {
                // A stored value of 0 is treated as unset and replaced with one day, which is also
                // written back. For example, a value of 3 sets the cutoff to three days before
                // now.
                int deleteNewsImagesAfterDays = AppUtilities.readIntFromPref("114");
                if(deleteNewsImagesAfterDays == 0) {
                    AppUtilities.writeIntToPref("114", 1);
                    deleteNewsImagesAfterDays = 1;
                }
                long lastValidTimeMS = Utilities.addDays(new Date(), (deleteNewsImagesAfterDays * -1)).getTime();
                // The cutoff is passed as a millisecond string and compared against each item's
                // creation time.
                ArrayList<RssFeedItemCO> rssFeedItemCOList = AppDbUtilities.getRssFeedItemCOListByBeforeCreatedOn(Long.toString(lastValidTimeMS));
                for(RssFeedItemCO rssFeedItemCO : rssFeedItemCOList) {
                    if(!rssFeedItemCO.saved) {
                        rssFeedItemCO.getFileInfoCO().removeLocalFile();
                    }
                }
            }
        }
    }

    /**
     * Same cutoff rule as for images, but using key "115", and it deletes the unsaved items'
     * database rows.
     */
    private void deleteOldNews() {
        if(AppUtilities.isRefreshRequired(3600, "109")) {
            int deleteNewsAfterDays = AppUtilities.readIntFromPref("115");
            if(deleteNewsAfterDays == 0) {
                AppUtilities.writeIntToPref("115", 1);
                deleteNewsAfterDays = 1;
            }
            long lastValidTimeMS = Utilities.addDays(new Date(), (deleteNewsAfterDays * -1)).getTime();
            ArrayList<RssFeedItemCO> rssFeedItemCOList = AppDbUtilities.getRssFeedItemCOListByBeforeCreatedOn(Long.toString(lastValidTimeMS));
            for(RssFeedItemCO rssFeedItemCO : rssFeedItemCOList) {
                if(!rssFeedItemCO.saved) {
                    rssFeedItemCO.removeFromDB();
                }
            }
        }
    }

    private void fetchDailyNews() {
        if(AppUtilities.isInternetConnectionAvailable(true)) {
            if(AppUtilities.isRefreshRequired(3600, "117")) {
                HandleNewsDailyUpdateXML handleNewsDailyUpdate = new HandleNewsDailyUpdateXML();
                // The progress callback is empty because this runs without any progress UI.
                handleNewsDailyUpdate.readXML(new ConnectPrivateCloudBasic.ProgressListener() {
                    @Override
                    public void progress(int i) {}
                });

                while (!handleNewsDailyUpdate.parsingComplete);
                // A notification is raised only for newly fetched content whose parsed date is
                // today or later, so an older update that is fetched late stays silent.
                if(handleNewsDailyUpdate.isNewFetched) {
                    if(Utilities.isTodayOrFuture(Utilities.getDateFromNumericString(handleNewsDailyUpdate.newsDailyUpdateCO.date))) {
                        String title = "Daily News Updates";
                        String description = "Daily News Updates by " + handleNewsDailyUpdate.newsDailyUpdateCO.newsProviderName + ". Click to read.";
                        // Both an in-app quick-notification record and a system notification are
                        // created with the same text.
                        NotificationCO.createQuickNotification(title, description, Integer.toString(ISysCodes.DAILY_NEWS_UPDATE_QUICK_NOTIFICATION_TYPE), null, null, null);
                        AppUtilities.sendDefaultNotification(title, description, NewsDailyUpdateCO.getResultIntent());
                    }
                }
            }
        }
    }

    private void fetchNewNews() {
        if(AppUtilities.isInternetConnectionAvailable(true)) {
            if(AppUtilities.isRefreshRequired(3600, "107")) {
                // Only feeds returned as refreshable are polled, and the connection is re-checked
                // before each one so the loop stops fetching if the connection drops.
                ArrayList<RssChannelFeedCO> rssChannelFeedCOList = AppDbUtilities.getRssChannelFeedCOListByRefreshable();
                int newItemsFetched = 0;
                String newsTabType = "";
                for(RssChannelFeedCO rssChannelFeedCO: rssChannelFeedCOList) {
                    if(AppUtilities.isInternetConnectionAvailable(true)) {
                        HandleRssXML handleRssXML = new HandleRssXML(rssChannelFeedCO);
                        handleRssXML.fetchXML(new ConnectPrivateCloudBasic.ProgressListener() {
                            @Override
                            public void progress(int i) {

                            }
                        });
                        while (handleRssXML.parsingComplete);
                        // A missing unread count is treated as "0" so the integer parse below
                        // works.
                        if(AppValidate.isEmpty(rssChannelFeedCO.unreadCount)) {
                            rssChannelFeedCO.unreadCount = "0";
                        }
                        if(handleRssXML.itemList.size() > 0) {
                            RssChannelCO rssChannelCO = RssChannelCO.getRssChannelCOByCode(rssChannelFeedCO.channelCode);
                            // When several channels have new items, newsTabType ends up as the
                            // type of the last one processed, and that type decides which tab the
                            // notification opens.
                            newsTabType = rssChannelCO.type;
                            // The fetched item count is added to the feed's unread count; for
                            // example, "2" plus 3 new items gives "5".
                            rssChannelFeedCO.unreadCount = Integer.toString((Integer.valueOf(rssChannelFeedCO.unreadCount) + handleRssXML.itemList.size()));
                        }
                        rssChannelFeedCO.saveInDB();
                        newItemsFetched = newItemsFetched + handleRssXML.itemList.size();

                    }
                }
                if(newItemsFetched > 0) {
                    String title = newItemsFetched + " News";
                    String description = newItemsFetched + " new news available. Click to read.";
                    NotificationCO.createQuickNotification(title, description, Integer.toString(ISysCodes.NEW_NEWS_QUICK_NOTIFICATION_TYPE), newsTabType, null, null);
                    AppUtilities.sendDefaultNotification(title, description, RssChannelCO.getResultIntent(newsTabType));
                    // Each channel's unread count is rebuilt as the sum of its feeds' counts, for
                    // example feeds at 5 and 1 give "6". Empty feed counts are first set to "0"
                    // and saved.
                    ArrayList<RssChannelCO> rssChannelCOList = AppDbUtilities.getRssChannelCOList();
                    for(RssChannelCO rssChannelCO : rssChannelCOList) {
                        int totalUnreadInChannel = 0;
                        for(RssChannelFeedCO rssChannelFeedCO : rssChannelCO.getRssChannelFeedCOList(false)) {
                            if(AppValidate.isEmpty(rssChannelFeedCO.unreadCount)) {
                                rssChannelFeedCO.unreadCount = "0";
                                rssChannelFeedCO.saveInDB();
                            }
                            totalUnreadInChannel = totalUnreadInChannel + Integer.valueOf(rssChannelFeedCO.unreadCount);

                        }
                        rssChannelCO.unreadCount = Integer.toString(totalUnreadInChannel);
                        rssChannelCO.saveInDB(false);
                    }
                }
            }
        }
    }

    private void checkForFcmRegToken() {
        // Key "201" holds the token, and key "202" becomes true only after the server's success
        // response. Until then, every alarm for a logged-in user re-sends the token.
        if(!AppUtilities.readBooleanFromPref("202", false)) {
            String regToken = AppUtilities.readFromPref("201");
            if(AppValidate.isNotEmpty(regToken)) {
                ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.fcmAndroidTokenRefresh);
                connectPrivateCloudVolley.addReqParams("CODE", regToken);
                processVolleySilentCloudInteraction(connectPrivateCloudVolley);
            }
        }
    }

    /**
     * Builds the string map that handleNow expects from a JSON payload. The numeric fields go
     * through getUnknownNumberAsIntegerString because Gson parses untyped JSON numbers as Double.
     * Nested UPDATE_DATA and NOTIFICATION objects are serialised back to JSON strings, and Gson
     * writes a missing value as "null".
     */
    private Map<String, String> getFcmMapFromPayload(String payload) {

        LinkedTreeMap fcmMap = AppController.gson.fromJson(payload, LinkedTreeMap.class);
        Map<String, String> data = new HashMap<String, String>();

        data.put("NOTIF_TYPE", (String) fcmMap.get("NOTIF_TYPE"));
        data.put("USER_ID", Utilities.getUnknownNumberAsIntegerString(fcmMap.get("USER_ID")));
        data.put("CGM", (String) fcmMap.get("CGM"));
        data.put("LAST_NOTIF_ID", (String) fcmMap.get("LAST_NOTIF_ID"));
        data.put("ORG_ID", Utilities.getUnknownNumberAsIntegerString(fcmMap.get("ORG_ID")));
        data.put("UPDATE_TYPE", Utilities.getUnknownNumberAsIntegerString(fcmMap.get("UPDATE_TYPE")));
        data.put("UPDATE_DATA", AppController.gson.toJson(fcmMap.get("UPDATE_DATA")));
        data.put("NOTIFICATION", AppController.gson.toJson(fcmMap.get("NOTIFICATION")));
        data.put("MESSAGE_ID", (String) fcmMap.get("MESSAGE_ID"));
        return data;
    }

    /**
     * Returns true, and stamps the current time under prefNameLEO, when nothing is stored yet or
     * when at least myFrequency five-minute steps have passed. For example, myFrequency 3 gives
     * 900000 ms, so a last run at 1000 allows the next run from 901000. The stamp is written only
     * when a run is allowed.
     */
    private boolean checkFrequency(int myFrequency, String prefNameLEO) {

        //myFrequency is in terms of 5 minutes //5 minutes = 300000 ms

        boolean allowRun = false;
        long lastExecutedOn = AppUtilities.readLongFromPref(prefNameLEO);

        if (lastExecutedOn == 0) {
            allowRun = true;
        } else {
            // The long literal makes the multiplication happen in long arithmetic, so large
            // frequencies do not overflow int.
            long timeIntervalMS = myFrequency * 300000L;
            long nextRunTimeMS = lastExecutedOn + timeIntervalMS;
            if (System.currentTimeMillis() >= nextRunTimeMS) {
                allowRun = true;
            } else {
                allowRun = false;
            }
        }

        if (allowRun) {
            AppUtilities.writeLongToPref(prefNameLEO, (new Date()).getTime());
        }

        return allowRun;
    }
}
