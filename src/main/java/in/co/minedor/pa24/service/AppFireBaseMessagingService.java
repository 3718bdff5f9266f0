/*
 * Turns Firebase Cloud Messaging data messages into local database writes, preference updates,
 * alarms and system-bar notifications. onMessageReceived passes a non-empty data map to handleNow.
 * handleNow drops repeated message ids, checks which user the message is for, and routes by
 * NOTIF_TYPE to either processGcmUserNotification or processGcmUpdateNotification. The update path
 * first calls isRegisteredWithOrganization, which loads the organization field that later cases,
 * getResultIntentForOrgDashboard and getOrgName read, so that call must come before any case runs.
 * Most update cases parse UPDATE_DATA with Gson into a model object, save it, and record a quick
 * notification before posting one to the notification bar.
 */
package in.co.minedor.pa24.service;

import android.app.AlarmManager;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AppAdCO;
import in.co.minedor.pa24.co.DailyActivityItem;
import in.co.minedor.pa24.co.FamilyCO;
import in.co.minedor.pa24.co.FamilyMemberCO;
import in.co.minedor.pa24.co.FamilyMemberMatrimonialCO;
import in.co.minedor.pa24.co.FamilyNewsCO;
import in.co.minedor.pa24.co.NotificationCO;
import in.co.minedor.pa24.co.Order;
import in.co.minedor.pa24.co.OrgCsvInfoCO;
import in.co.minedor.pa24.co.OrgFileCO;
import in.co.minedor.pa24.co.OrgNewsCO;
import in.co.minedor.pa24.co.Organization;
import in.co.minedor.pa24.co.QueryCO;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.co.ScheduledOrderCO;
import in.co.minedor.pa24.co.ScheduledOrderSkipOnCO;
import in.co.minedor.pa24.co.ServerMessageTrackerCO;
import in.co.minedor.pa24.co.StudentFinalResultCO;
import in.co.minedor.pa24.co.SurveyCO;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.co.UserOrganization;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppException;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

import java.util.Date;
import java.util.Map;

/**
 * The organization field lives on the service instance, so it carries over between messages
 * handled by the same instance unless a later message reassigns it.
 */
public class AppFireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "AppFireBaseMessagingService";

    /**
     * Used only to turn the whole data map into text for the error report. Payload parsing goes
     * through AppController.gson instead.
     */
    public static final Gson gson = new Gson();

    /**
     * Set by isRegisteredWithOrganization when ORG_ID is present, then read by several update
     * cases and by the intent and name helpers. When ORG_ID is empty it is not reassigned and
     * keeps whatever an earlier message left in it, possibly null.
     */
    private Organization organization;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Only the data map drives work here, and a message whose data map is empty reaches
            // none of the handling below.
            handleNow(remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
        }
    }

    private void scheduleJob() {
    }

    /**
     * The checks run in a fixed order: duplicate id first, then notification type, then addressed
     * user. isAlreadyProcessed stores the id as a side effect, so a message with an id is recorded
     * even when it is then rejected for an empty type or for another user. Example: NOTIF_TYPE
     * "UPDATE", USER_ID empty and CGM "Y" goes to processGcmUpdateNotification. The same map with
     * CGM absent is dropped without any message to the user.
     */
    public void handleNow(Map<String, String> data) {
        String notifType = data.get("NOTIF_TYPE");
        String msgId = data.get("MESSAGE_ID");
        if ((!isAlreadyProcessed(msgId))) {
            if (AppValidate.isEmpty(notifType)) {
                AppUtilities.showUserMessage("Empty Notification type received.");
            } else {
                String userId = data.get("USER_ID");
                String commonMsgFlag = data.get("CGM");
                if (isValidUser(userId, commonMsgFlag)) {

                    // Type matching is exact and case-sensitive, so "notif" or "Update" falls to
                    // the invalid-notification branch.
                    if (notifType.equals("NOTIF")) {
                        processGcmUserNotification(data);
                    } else if (notifType.equals("UPDATE")) {
                        processGcmUpdateNotification(data);
                    } else {
                        AppUtilities.showUserMessage("Invalid Notification.");
                    }
                }
            }
        }
    }


    /**
     * Reports whether this id was seen before and, if not, records it immediately. The first call
     * for an id therefore returns false and every later call with that id returns true. The record
     * is written before any handling starts, so a redelivery of the same id is skipped even if the
     * first attempt threw. An empty or missing id is never stored and always counts as new.
     */
    private boolean isAlreadyProcessed(String messageId) {
        boolean isAlreadyProcessed;
        if(AppValidate.isEmpty(messageId)) {
            //message without id is never tracked...
            isAlreadyProcessed = false;
        } else {
            ServerMessageTrackerCO serverMessageTrackerCO = ServerMessageTrackerCO.getServerMessageTrackerCOByMessageId(messageId);
            if(serverMessageTrackerCO == null) {
                //message is not found in the tracker and can be processed...
                isAlreadyProcessed = false;

                //add a new entry in db
                serverMessageTrackerCO = new ServerMessageTrackerCO();
                serverMessageTrackerCO.messageId = messageId;
                // The creation time is the current epoch time in milliseconds, written as a
                // decimal string.
                serverMessageTrackerCO.createdOn = Long.toString(new Date().getTime());
                serverMessageTrackerCO.saveInDB();
            } else {
                //message found in tracker and already processed...
                isAlreadyProcessed = true;
            }
        }
        return isAlreadyProcessed;
    }

    /**
     * A message with a USER_ID is accepted only when that id equals the one stored in preferences
     * under USER_ID. A message without one is accepted only when its CGM flag is exactly "Y".
     * Example: USER_ID "42" with stored "42" passes. USER_ID "42" with stored "7", or with nothing
     * stored, fails. Empty USER_ID with CGM "y" fails because the comparison is case-sensitive.
     */
    private boolean isValidUser(String userIdInMsg, String isCommonMsg) {
        boolean isValidUser;
        if(AppValidate.isEmpty(userIdInMsg)) {
            if("Y".equals(isCommonMsg)) {
                isValidUser = true;
            } else {
                isValidUser = false;
            }
        } else {
            String storedUserId = AppUtilities.readFromPref("USER_ID");
            isValidUser = userIdInMsg.equals(storedUserId);
        }
        return isValidUser;
    }

    /**
     * Parses the NOTIFICATION JSON, saves it, stores LAST_NOTIF_ID, and posts the title and
     * description with an intent that opens the notifications screen. A failure at any step is
     * handed to processException with the raw data map, and the steps after it do not run. For
     * example, a missing NOTIFICATION key leaves notificationCO null and fails at the save.
     */
    private void processGcmUserNotification(Map<String, String> data) {
        try {
            NotificationCO notificationCO = AppController.gson.fromJson(data.get("NOTIFICATION"), NotificationCO.class);
            notificationCO.saveInDB();
            // This runs after the save, so the stored last id only advances once the notification
            // itself is in the database.
            AppUtilities.writeToPref("LAST_NOTIF_ID", data.get("LAST_NOTIF_ID"));
            AppUtilities.sendDefaultNotification(notificationCO.title, notificationCO.description, getResultIntentForNotifications());

        } catch (Exception e) {
            AppUtilities.processException(e, "processGcmUserNotification", null, data);
        }
    }

    /**
     * Applies a server-side change to local data, chosen by the numeric UPDATE_TYPE. If the
     * organization check returns false, the whole update is dropped without any message. Any
     * exception raised by the check, by the parsing or by a case ends in the catch at the bottom,
     * which reports it with a summary of the data. This includes the cross-organization
     * AppException.
     */
    public void processGcmUpdateNotification(Map<String, String> data) {
        try {
            // This call fills the organization field that cases 2, 3 and 10, the dashboard intent
            // and getOrgName all read, so it must stay ahead of the switch. A missing or
            // non-numeric UPDATE_TYPE makes Integer.valueOf throw NumberFormatException on the
            // next step, which is also reported by the catch.
            if(isRegisteredWithOrganization(data.get("ORG_ID"))) {

                //region extract update type
                int updateType = Integer.valueOf(data.get("UPDATE_TYPE"));
                //endregion

                //region process update based on type
                switch (updateType) {
                    // The profile arrives as an untyped map and goes straight into shared
                    // preferences. Nothing is written to the database and no bar notification is
                    // posted.
                    case 1: // user profile edited
                        LinkedTreeMap userProfileMap = AppController.gson.fromJson(data.get("UPDATE_DATA"), LinkedTreeMap.class);
                        AppUtilities.saveUserObjectToSharedPreferences(userProfileMap);
                        AppUtilities.showUserMessage("User profile updated successfully.");
                        break;
                    case 2: // organization news
                        OrgNewsCO orgNewsCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), OrgNewsCO.class);
                        orgNewsCO.saveInDB();
                        // The preference lookup uses the news item's own orgId. The text below
                        // instead appends the name from the organization field loaded by the
                        // ORG_ID check.
                        UserOrganization userOrganization = AppDbUtilities.getUserOrganizationById(orgNewsCO.orgId);
                        // The news item is saved either way; it is posted to the bar only when the
                        // user's news preference for that organization is on.
                        if (userOrganization.news) {
                            AppUtilities.sendDefaultNotification(orgNewsCO.title, orgNewsCO.description + Utilities.getOrgNameString(organization.orgName), getResultIntentForOrgDashboard());
                        }
                        break;
                    case 3: // daily activity
                        DailyActivityItem dailyActivityItem = AppController.gson.fromJson(data.get("UPDATE_DATA"), DailyActivityItem.class);
                        AppDbUtilities.saveDailyActivity(dailyActivityItem);
                        // Here the preference lookup uses the organization field's id, not an id
                        // taken from the activity item.
                        userOrganization = AppDbUtilities.getUserOrganizationById(organization.orgId);
                        if (userOrganization.dailyActivityNotif) {
                            //region daily activity received
                            Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
                            // These extras mark the launch as coming from a notification and tell
                            // the home screen where to go. The activity item itself travels as the
                            // OBJECT extra, which compiles only because DailyActivityItem is
                            // Serializable or Parcelable.
                            resultIntent.putExtra("IS_NOTIF_CLICK", true);
                            resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_DAILY_ACTIVITY);
                            resultIntent.putExtra("ORG_ID", organization.orgId);
                            resultIntent.putExtra("OBJECT", dailyActivityItem);
                            // With subject "Maths" and teacher "T", the body reads "Maths taught
                            // by T. Please view for complete update." followed by the organization
                            // name string.
                            AppUtilities.sendDefaultNotification("Daily Activities Updated", dailyActivityItem.subjectName + " taught by " + dailyActivityItem.teacherName + ". Please view for complete update." + Utilities.getOrgNameString(organization.orgName), resultIntent);
                            //endregion
                        }
                        break;
                    case 4: // queries
                        QueryCO queryCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), QueryCO.class);
                        queryCO.saveInDB();
                        break;
                    // Types 4, 6 and 7 are handled the same way: the query is parsed and saved,
                    // and no notification is raised.
                    case 6:
                        queryCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), QueryCO.class);
                        queryCO.saveInDB();
                        break;
                    case 7:
                        queryCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), QueryCO.class);
                        queryCO.saveInDB();
                        break;
                    // A new survey is only stored; the bar notification comes with later status
                    // changes under type 10.
                    case 9: // survey received
                        SurveyCO surveyCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), SurveyCO.class);
                        surveyCO.saveInDB();
                        break;
                    case 10: // survey status changed
                        surveyCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), SurveyCO.class);
                        surveyCO.saveInDB();
                        // The survey is saved once as received, then populateSurveyResponse runs
                        // and the object is saved again. The second save therefore stores whatever
                        // that call set, and the surveyResponse test below reads the field after
                        // the call.
                        surveyCO.populateSurveyResponse();
                        surveyCO.saveInDB();

                        String msgForUser;
                        // Status "C" takes priority whatever the user's response. For any other
                        // status, the text depends on whether surveyResponse is set. A null status
                        // throws here and goes to the catch, after both saves have already
                        // happened.
                        if(surveyCO.status.equals("C")) {
                            msgForUser = "Survey is completed. Please view the result";
                        } else {
                            if(surveyCO.surveyResponse == null) {
                                msgForUser = "More users voted to the survey. Please vote in the survey. Your participation will help in decision making.";
                            } else {
                                msgForUser = "More users voted to the survey. Thanks for your participation. View the current status.";
                            }
                        }

                        // Survey status changes always post to the bar, with no preference check.
                        // CODE carries the survey code next to the organization id.
                        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
                        resultIntent.putExtra("IS_NOTIF_CLICK", true);
                        resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_SURVEY);
                        resultIntent.putExtra("ORG_ID", organization.orgId);
                        resultIntent.putExtra("CODE", surveyCO.code);
                        AppUtilities.sendDefaultNotification(surveyCO.name, msgForUser + Utilities.getOrgNameString(organization.orgName), resultIntent);
                        break;

                    case 11: // organization registered
                        // Gson parses untyped JSON into nested LinkedTreeMaps. Each part is
                        // therefore serialized back to JSON and parsed again to get typed
                        // Organization and UserOrganization objects.
                        LinkedTreeMap orgMap = AppController.gson.fromJson(data.get("UPDATE_DATA"), LinkedTreeMap.class);
                        LinkedTreeMap organizationMap = (LinkedTreeMap) orgMap.get("ORGANIZATION_DETAILS");
                        LinkedTreeMap userOrganizationMap = (LinkedTreeMap) orgMap.get("USER_ORG_PREFERENCES");

                        String jsonString = AppController.gson.toJson(organizationMap);
                        // This local variable hides the organization field from here to the end of
                        // the switch block. The intent and text below use the newly registered
                        // organization, not the one loaded from ORG_ID.
                        Organization organization = AppController.gson.fromJson(jsonString, Organization.class);
                        organization.saveInDB();

                        jsonString = AppController.gson.toJson(userOrganizationMap);
                        UserOrganization userOrganization2 = AppController.gson.fromJson(jsonString, UserOrganization.class);
                        userOrganization2.saveInDB();

                        // Runs only after both the organization and its user preferences are
                        // saved, so the refresh sees both new records.
                        AppUtilities.refreshAppBusinessRules();

                        resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
                        resultIntent.putExtra("IS_NOTIF_CLICK", true);
                        resultIntent.putExtra("FORWARD_TO", IConstants.ORG_DASHBOARD);
                        resultIntent.putExtra("ORG_ID", organization.orgId);
                        // The type name is upper-cased and wrapped with the organization name
                        // inside square brackets in the body text.
                        AppUtilities.sendDefaultNotification("New Organization Added", "A new organization [ " + Utilities.getOrgNameString(organization.orgName) + ", Type : " + AppUtilities.getOrgTypeNameByType(organization.type).toUpperCase() + " ] is added.", resultIntent);
                        break;
                    case 13: // app advertisement
                        AppAdCO appAdCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), AppAdCO.class);
                        // Advertisements are stored without any notification.
                        appAdCO.saveInDB(true);
                        break;
                    case 16: // order accepted
                        Order order = AppController.gson.fromJson(data.get("UPDATE_DATA"), Order.class);
                        order.saveInDB();
                        // For orderId 1001 the body reads "Order : 1001, is accepted for
                        // processing."
                        String description = "Order : " + order.orderId + ", is accepted for processing.";
                        // Cases 16, 19, 20, 21 and 22 differ only in their title and description
                        // text. Each saves the order first, then processOrderFurther records the
                        // quick notification and posts to the bar.
                        processOrderFurther("Order Accepted", description, order, updateType);
                        break;
                    case 19: // order dispatched
                        order = AppController.gson.fromJson(data.get("UPDATE_DATA"), Order.class);
                        order.saveInDB();
                        description = "Order : " + order.orderId + ", is dispatched for delivery.";
                        processOrderFurther("Order Dispatched", description, order, updateType);
                        break;
                    case 20: // order delivered
                        order = AppController.gson.fromJson(data.get("UPDATE_DATA"), Order.class);
                        order.saveInDB();
                        description = "Order : " + order.orderId + ", is delivered. Thanks for choosing us. If you want to share feedback, kindly use our app for the same.";
                        processOrderFurther("Order Delivered", description, order, updateType);
                        break;
                    case 21: // new message for order
                        order = AppController.gson.fromJson(data.get("UPDATE_DATA"), Order.class);
                        order.saveInDB();
                        description = "You have a message related to order : " + order.orderId + ".";
                        processOrderFurther("New Message for Order", description, order, updateType);
                        break;
                    case 22: // order cancelled
                        order = AppController.gson.fromJson(data.get("UPDATE_DATA"), Order.class);
                        order.saveInDB();
                        description = "Order : " + order.orderId + ", is cancelled. Check details.";
                        processOrderFurther("Order cancelled", description, order, updateType);
                        break;
                    case 27: // csv information
                        OrgCsvInfoCO orgCsvInfoCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), OrgCsvInfoCO.class);
                        boolean isNew = true;
                        // An existing local record with the same code marks this as an update. The
                        // incoming object is merged with the local one, then flagged unread and
                        // new-available. The flags are set after the merge, so the merge cannot
                        // overwrite them.
                        if(OrgCsvInfoCO.getOrgCsvInfoCO(orgCsvInfoCO.code) != null) {
                            isNew = false;
                            orgCsvInfoCO.mergeWithLocalObject();
                            orgCsvInfoCO.read = false;
                            orgCsvInfoCO.newAvailable = true;
                        }
                        // New and updated records are both saved here; isNew only decides the
                        // wording below.
                        orgCsvInfoCO.saveInDB();

                        String title = null;
                        description = null;
                        if(isNew) {
                            title = "New Information received.";
                            description = "Information : [ " + orgCsvInfoCO.name +" ], is received. Check details.";
                        } else {
                            title = "Information Update Available.";
                            description = "Information : [ " + orgCsvInfoCO.name +" ], is updated. Check details.";
                        }

                        //create notification for this update
                        NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), orgCsvInfoCO.code, orgCsvInfoCO.orgCode, getOrgName());

                        //send full notification to notification bar....
                        AppUtilities.sendDefaultNotification(title, description, orgCsvInfoCO.getResultIntent());
                        break;
                    case 28: // file
                        OrgFileCO orgFileCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), OrgFileCO.class);
                        isNew = true;
                        // Same new-versus-update flow as the CSV case, keyed by the file's code.
                        if(OrgFileCO.getOrgFileCO(orgFileCO.code) != null) {
                            isNew = false;
                            orgFileCO.mergeWithLocalObject();
                            orgFileCO.read = false;
                            orgFileCO.newAvailable = true;
                        }
                        orgFileCO.saveInDB();

                        title = null;
                        description = null;
                        if(isNew) {
                            title = "New Information received.";
                            description = "File : [ " + orgFileCO.name +" ], is received. Check details.";
                        } else {
                            title = "Information Update Available.";
                            description = "File : [ " + orgFileCO.name +" ], is updated. Check details.";
                        }

                        //create notification for this update
                        NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), orgFileCO.code, orgFileCO.orgCode, getOrgName());

                        //send full notification to notification bar....
                        AppUtilities.sendDefaultNotification(title, description, orgFileCO.getResultIntent());
                        break;

                    case 29: // scheduled order
                        ScheduledOrderCO scheduledOrderCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), ScheduledOrderCO.class);
                        scheduledOrderCO.saveInDB();

                        title = null;
                        description = null;
                        // Only statuses S, R and C set text. Any other status leaves title and
                        // description null, and they are passed on as null. startFrom holds epoch
                        // milliseconds as text and is parsed with Long.valueOf before formatting.
                        if("S".equals(scheduledOrderCO.status)) {
                            title = "New Scheduled Order Received";
                            description = "Frequency : " + scheduledOrderCO.getFrequencyCO().getFrequencyRepresentation() + ", Starting from : " + Utilities.getDateString(Long.valueOf(scheduledOrderCO.getFrequencyCO().startFrom));
                        } else if("R".equals(scheduledOrderCO.status)) {
                            title = "Scheduled Order Started";
                            description = "Frequency : " + scheduledOrderCO.getFrequencyCO().getFrequencyRepresentation() + ", Starting from : " + Utilities.getDateString(Long.valueOf(scheduledOrderCO.getFrequencyCO().startFrom));
                        } else if("C".equals(scheduledOrderCO.status)) {
                            title = "Scheduled Order Completed";
                            description = "Frequency : " + scheduledOrderCO.getFrequencyCO().getFrequencyRepresentation();
                        }

                        //create notification for this update
                        NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), scheduledOrderCO.code, scheduledOrderCO.orgCode, getOrgName());

                        //send full notification to notification bar....
                        AppUtilities.sendDefaultNotification(title, description, scheduledOrderCO.getResultIntent());
                        break;

                    case 30: // skip added or removed for a scheduled order
                        // UPDATE_DATA holds either a full skip object or a bare JSON string with a
                        // skip code. Parsing a plain string into the object type throws, and that
                        // exception selects the removal path. An exception from saveInDB after a
                        // good parse takes the same path.
                        ScheduledOrderSkipOnCO scheduledOrderSkipOnCO = null;
                        boolean isRemoved = false;
                        try {
                            scheduledOrderSkipOnCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), ScheduledOrderSkipOnCO.class);
                            scheduledOrderSkipOnCO.saveInDB();
                        } catch(Exception e) {
                            // a plain code instead of an object means the skip was removed
                            isRemoved = true;
                            // The payload is parsed again as a JSON string. For example, the text
                            // "\"SK1\"" yields SK1, which is looked up locally and deleted if
                            // found. When no local skip matches, nothing further happens.
                            scheduledOrderSkipOnCO = ScheduledOrderSkipOnCO.getScheduledOrderSkipOnCO(AppController.gson.fromJson(data.get("UPDATE_DATA"), String.class));
                            if(scheduledOrderSkipOnCO != null) {
                                scheduledOrderSkipOnCO.removeFromDB();
                            }
                        }

                        // A notification needs both the skip and its parent scheduled order to be
                        // known locally. Otherwise the change is applied silently.
                        if(scheduledOrderSkipOnCO != null) {
                            title = null;
                            description = null;
                            if (isRemoved) {
                                title = "Skip Schedule Order Removed";
                                // skipOn is epoch milliseconds stored as text, parsed before being
                                // formatted as a date.
                                description = "Skip Schedule Order removed for date : " + Utilities.getDateString(Long.valueOf(scheduledOrderSkipOnCO.skipOn));
                            } else {
                                title = "Skip Schedule Order Added";
                                description = "Skip Schedule Order added for date : " + Utilities.getDateString(Long.valueOf(scheduledOrderSkipOnCO.skipOn));
                            }

                            // The skip links to its parent through scheduledOrderCode, and the
                            // notification uses the parent's code, organization and result intent.
                            scheduledOrderCO = ScheduledOrderCO.getScheduledOrderCO(scheduledOrderSkipOnCO.scheduledOrderCode);
                            if (scheduledOrderCO != null) {
                                //create notification for this update
                                NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), scheduledOrderCO.code, scheduledOrderCO.orgCode, getOrgName());

                                //send full notification to notification bar....
                                AppUtilities.sendDefaultNotification(title, description, scheduledOrderCO.getResultIntent());
                            }
                        }
                        break;

                    case 31: // family created
                        FamilyCO familyCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), FamilyCO.class);
                        // Remote and local data are combined before the save, so the stored family
                        // reflects both.
                        familyCO.mergeRemoteWithLocal();
                        familyCO.saveInDB();

                        title = null;
                        description = null;
                        title = "New Family Added";
                        description = "Family : [ " + familyCO.name + " ], is added. Check details.";

                        //create notification for this update
                        NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), familyCO.code, familyCO.orgCode, getOrgName());

                        //send full notification to notification bar....
                        AppUtilities.sendDefaultNotification(title, description, familyCO.getResultIntent());
                        break;

                    case 32: // family member association
                        // The association record is not saved. Only the notifications below are
                        // produced from it.
                        FamilyMemberCO familyMemberCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), FamilyMemberCO.class);
                        title = null;
                        description = null;
                        // An empty userCode means the current user was removed from this member. A
                        // filled one means the user is now linked to it.
                        if(AppValidate.isEmpty(familyMemberCO.userCode)) {
                            title = "DeAssociated with a Family Member.";
                            description = "Now you are not Family Member [ " + familyMemberCO.name + ", Member code : " + familyMemberCO.code + " ]. You can not change this family member's family details.";
                        } else {
                            title = "Associated with a Family Member.";
                            description = "You are associated with a Family Member [ " + familyMemberCO.name + ", Member code : " + familyMemberCO.code + " ]. Now you can change your family details.";
                        }

                        //create notification for this update
                        NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), familyMemberCO.code, familyMemberCO.orgCode, getOrgName());

                        //send full notification to notification bar....
                        AppUtilities.sendDefaultNotification(title, description, familyMemberCO.getResultIntent());
                        break;

                    case 33: // family news received
                        FamilyNewsCO familyNewsCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), FamilyNewsCO.class);
                        familyNewsCO.saveInDB();

                        // Family news is saved whatever its flag, but only sponsored items produce
                        // notifications.
                        if(familyNewsCO.sponsored) {

                            title = null;
                            description = null;
                            title = "Family News Received";
                            // The family name comes from getFamilyCO on the news item, not from
                            // the payload text.
                            description = "News with title [ " + familyNewsCO.title + " ] by family : [ " + familyNewsCO.getFamilyCO().name + " ], is added. Check details.";

                            //create notification for this update
                            NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), familyNewsCO.code, familyNewsCO.orgCode, getOrgName());

                            //send full notification to notification bar....
                            AppUtilities.sendDefaultNotification(title, description, familyNewsCO.getResultIntent());
                        }
                        break;

                    case 35: // matrimonial update
                        FamilyMemberMatrimonialCO familyMemberMatrimonialCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), FamilyMemberMatrimonialCO.class);
                        // The matrimonial record is saved with the true flag before any
                        // notification is built from it.
                        familyMemberMatrimonialCO.saveInDB(true);

                        title = null;
                        description = null;
                        title = "New Matrimonial Received";
                        // The member name is read through getMemberCO, after the save.
                        description = "Matrimonial received for [ " + familyMemberMatrimonialCO.getMemberCO().name + " ]. Check details.";

                        //create notification for this update
                        NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), familyMemberMatrimonialCO.code, familyMemberMatrimonialCO.orgCode, getOrgName());

                        //send full notification to notification bar....
                        AppUtilities.sendDefaultNotification(title, description, familyMemberMatrimonialCO.getResultIntent());
                        break;


                    case 36: // contact request
                        UserContactCO userContactCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), UserContactCO.class);

                        // The contact is saved before its status is read, so a declined request is
                        // saved and then removed in the same pass.
                        userContactCO.saveInDB();

                        // A status other than P, C or J keeps both strings empty, and both
                        // notifications still go out with empty text.
                        title = "";
                        description = "";

                        if(userContactCO.status.equals("P")) {
                            title = "Approve request";
                            description = "Approve request of [ " + userContactCO.userName+ " ].";
                        } else if(userContactCO.status.equals("C")) { // request complete
                            title = "Request approved";
                            description = userContactCO.userName+ " approved the request.";
                        } else if(userContactCO.status.equals("J")) { // request declined
                            title = "Request declined";
                            description = userContactCO.userName+ " declined the request.";

                            // delete from db also
                            userContactCO.removeFromDB();
                        }

                        //create notification for this update
                        NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), userContactCO.code, null, null);

                        //send full notification to notification bar....
                        AppUtilities.sendDefaultNotification(title, description, userContactCO.getResultIntent());
                        break;

                    case 37: // reminder created, updated or deleted
                        ReminderCO reminderCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), ReminderCO.class);

                        boolean isReminderDeleted = false;
                        boolean isReminderUpdated = false;

                        // An empty remindOn signals deletion. A deleted reminder gets no
                        // notification and no alarm change in this case.
                        if(AppValidate.isEmpty(reminderCO.remindOn)) {
                            isReminderDeleted = true;
                            reminderCO.removeFromDB();
                        } else {
                            // Existence is checked before saving, because after the save the
                            // lookup would always find the code.
                            if(ReminderCO.getReminderCOByCode(reminderCO.code) != null) {
                                isReminderUpdated = true;
                            }
                            reminderCO.saveInDB();
                        }

                        if(!isReminderDeleted) {
                            //contact of the user who set the reminder
                            UserContactCO userCO = AppDbUtilities.getUserContactCOByUserCode(reminderCO.setByUserCode);

                            // An edited reminder cancels its alarm and posts nothing. A new
                            // reminder records a quick notification and may post to the bar. In
                            // both cases the alarm is then set again below if allowed.
                            if (isReminderUpdated) {

                                // AlarmManager cancels alarms whose PendingIntent matches, so this
                                // removes the old alarm only when getReminderPendingIntent
                                // rebuilds an intent equal to the one used when it was set.
                                AlarmManager alarmManager = (AlarmManager) AppController.getInstance().getSystemService(ALARM_SERVICE);
                                alarmManager.cancel(AppUtilities.getReminderPendingIntent(reminderCO));

                            } else {

                                title = "Reminder Added";
                                // remindOn is epoch milliseconds stored as text, parsed with
                                // Long.valueOf and shown as a time.
                                description = "New reminder added by " + UserContactCO.getUserRepresentation(reminderCO.setByUserCode) + ". Title : " + reminderCO.title + ", at time : " + Utilities.getTimeString(Long.valueOf(reminderCO.remindOn));

                                //create notification for this update
                                NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), reminderCO.code, null, getOrgName());

                                //send full notification to notification bar....
                                //only if the reminder time is not already past
                                if (!(new Date().after(new Date(Long.valueOf(reminderCO.remindOn)))) && userCO.reminder) {
                                    // Posted only when remindOn is not earlier than now and the
                                    // setter's contact has reminders on. For example, a reminder
                                    // due one minute ago gets no bar entry, although the quick
                                    // notification above is still stored.
                                    AppUtilities.sendDefaultNotification(title, description, reminderCO.getResultIntent());
                                }
                            }

                            // New and updated reminders both get an alarm when the contact's
                            // reminder flag is on. A null contact throws here and is reported by
                            // the catch.
                            if (userCO.reminder) {
                                AppUtilities.setReminder(reminderCO);
                            }
                        }
                        break;

                    case 38: // exam final result
                        StudentFinalResultCO studentFinalResultCO = AppController.gson.fromJson(data.get("UPDATE_DATA"), StudentFinalResultCO.class);
                        studentFinalResultCO.saveInDB();

                        // The exam name comes from the result's exam instance and is used in both
                        // title and body.
                        title = studentFinalResultCO.getExamResultInstance().getExamName() + " Result";
                        // For result "Pass", percentage 82.5 and rank 3, the body contains "Result
                        // : Pass, Percentage : 82.5%, Rank : 3."
                        description = studentFinalResultCO.getExamResultInstance().getExamName() + " result received. Result : " + studentFinalResultCO.examResult + ", Percentage : " + studentFinalResultCO.percentage + "%, Rank : " + studentFinalResultCO.stuRank + ". Click to view complete result and performance.";

                        //create notification for this update
                        NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), studentFinalResultCO.code, null, null);

                        //send full notification to notification bar....
                        AppUtilities.sendDefaultNotification(title, description, studentFinalResultCO.getResultIntent());
                        break;
                    default:
                        // Unlisted types, such as 5, 8, 12, 14, 15, 17, 18, 23 to 26 and 34, end
                        // here.
                        AppUtilities.showUserMessage("Invalid Update type.");
                        break;
                }
                //endregion

            }
        } catch(Exception ex) {
            // The report joins only the fields that are present. Example: UPDATE_TYPE "2", ORG_ID
            // "24" and UPDATE_DATA "{..}" give "UpdateType : 2, OrgId : 24, NotifData : {..}"
            // followed by the full map. If UPDATE_TYPE is empty, the text starts with ", OrgId".
            String updateType = data.get("UPDATE_TYPE");
            String notifData = data.get("UPDATE_DATA");
            String orgID = data.get("ORG_ID");
            String relevantData = "";
            if(AppValidate.isNotEmpty(updateType)) {
                relevantData += "UpdateType : " + updateType;
            }
            if(AppValidate.isNotEmpty(orgID)) {
                relevantData += ", OrgId : " + orgID;
            }
            if(AppValidate.isNotEmpty(notifData)) {
                relevantData += ", NotifData : " + notifData;
            }

            // The whole data map is appended as JSON so keys outside the three above also reach
            // the report.
            relevantData += ", Extra data values : " + gson.toJson(data);
            AppUtilities.processException(ex, "processGcmUpdateNotification", null, relevantData);
        }
    }

    /**
     * Returns true when ORG_ID is empty and leaves the organization field untouched. For "1" it
     * loads that organization, creating the default one first if it is missing, and returns true.
     * For "24" it loads the record and returns false when none is stored. Any other id throws
     * AppException, which the caller's catch reports.
     */
    private boolean isRegisteredWithOrganization(String orgID) throws AppException {
        boolean isRegistered = true;
        if(AppValidate.isNotEmpty(orgID)) {
            // Organization "1" is always accepted. If no local record exists, the default
            // organization is saved and then read back, so the field is filled after this branch.
            if ("1".equals(orgID)){
                organization = AppDbUtilities.getOrganizationById(orgID);
                if (organization == null) {
                    Organization.saveDefaultOrganization();
                    organization = AppDbUtilities.getOrganizationById(orgID);
                }
            } else {
                // The field is assigned before the id test, so it holds this lookup's result even
                // when the id is then rejected.
                organization = AppDbUtilities.getOrganizationById(orgID);
                // updates for any other organization are rejected
                if (!orgID.equals("24")) {
                    throw new AppException("100013_Cross_Org");
                }
                // For organization "24" with no local record, the caller skips the update without
                // any message.
                if (organization == null) {
                    isRegistered = false;
                }
            }
        }
        return isRegistered;
    }

    /**
     * Reads organization.orgId, so it relies on the field having been set by the organization
     * check for this update.
     */
    private Intent getResultIntentForOrgDashboard() {
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK", true);
        resultIntent.putExtra("FORWARD_TO", IConstants.ORG_DASHBOARD);
        resultIntent.putExtra("ORG_ID", organization.orgId);
        return resultIntent;
    }

    /**
     * Opens the notifications screen and carries no organization id.
     */
    private Intent getResultIntentForNotifications() {
        Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
        resultIntent.putExtra("IS_NOTIF_CLICK", true);
        resultIntent.putExtra("FORWARD_TO", IConstants.NOTIFICATIONS);
        return resultIntent;
    }

    /**
     * Falls back to the app_name string resource when no organization is loaded, so quick
     * notifications always get a non-null name.
     */
    private String getOrgName() {
        return (organization != null ? organization.orgName : AppController.getInstance().getResources().getString(R.string.app_name));
    }

    /**
     * Records the quick notification and posts the bar notification with the order's own result
     * intent. The order's orgId fills the organization argument that other cases fill with an
     * orgCode.
     */
    private void processOrderFurther(String title, String description, Order order, int updateType) {
        //create notification for this update
        NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), order.code, order.orgId, getOrgName());

        //send full notification to notification bar....
        AppUtilities.sendDefaultNotification(title, description, order.getResultIntent());
    }

}
