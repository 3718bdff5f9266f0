/*
 * Edits ten on/off notification flags that belong to one UserOrganization record. populateUIValues
 * loads the record into the held field and copies it into the boxes. processSubmit writes the
 * boxes back into that same object and posts them. Because processSubmit edits the object that
 * populateUIValues loaded, a load must happen before any save. The database copy keeps its old
 * values until onNetworkSuccessResponse saves the edited object.
 */
package in.co.minedor.pa24.fragment;

import android.view.View;
import android.widget.CheckBox;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.co.UserOrganization;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa24.common.UserException;
import in.co.minedor.pa24.constants.NetworkInteractionActivities;

/**
 * Form for the user's notification preferences in the organisation passed as "ORG_ID". The
 * preferences are read from the stored UserOrganization, sent to the server, and stored again once
 * the server accepts them.
 */
public class OrgSettings extends AbstractFormFragment {

    /**
     * Passed to the base class in onCreateExtra.
     */
    private String TAG = OrgSettings.class.getSimpleName();
    private String orgId;
    /**
     * This is null until populateUIValues has run. After that, processSubmit edits it in place,
     * and the success callback saves it.
     */
    private UserOrganization userOrganization;
    private CheckBox emailsCB, smsCB, appNotifsCB, birthNotifsCB, festNotifsCB, offersCB, queriesCB, surveysCB, newsCB, dailyActivityNotifCB;

    @Override
    protected int getViewResource() {
        return R.layout.f_org_settings;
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
        // The org id is read once here. Both the load and the request use it.
        orgId = getArguments().getString("ORG_ID");

        emailsCB = (CheckBox) view.findViewById(R.id.os_cb_emails);
        smsCB = (CheckBox) view.findViewById(R.id.os_cb_sms);
        appNotifsCB = (CheckBox) view.findViewById(R.id.os_cb_app_notifs);
        birthNotifsCB = (CheckBox) view.findViewById(R.id.os_cb_birth_notifs);
        festNotifsCB = (CheckBox) view.findViewById(R.id.os_cb_fest_notifs);
        offersCB = (CheckBox) view.findViewById(R.id.os_cb_offers);
        queriesCB = (CheckBox) view.findViewById(R.id.os_cb_queries);
        surveysCB = (CheckBox) view.findViewById(R.id.os_cb_surveys);
        newsCB = (CheckBox) view.findViewById(R.id.os_cb_news);
        dailyActivityNotifCB = (CheckBox) view.findViewById(R.id.os_cb_daily_activity_notif);

        // Both buttons are handled by this fragment's onViewClick.
        view.findViewById(R.id.os_button_reset).setOnClickListener(this);
        view.findViewById(R.id.os_button_save).setOnClickListener(this);

        setAllEditableViews(emailsCB, smsCB, appNotifsCB, birthNotifsCB, festNotifsCB, offersCB, queriesCB, surveysCB, newsCB, dailyActivityNotifCB);
    }

    /**
     * Fills the boxes from the stored preferences of the org. The screen is opened only for joined
     * organisations, which always have a stored UserOrganization.
     */
    @Override
    protected void populateUIValues() {
        // Each call replaces the held object. So Reset drops any flags that processSubmit wrote
        // into the old object but the server has not yet confirmed.
        userOrganization = AppDbUtilities.getUserOrganizationById(orgId);
        // A null flag shows as an unchecked box instead of throwing on unboxing. For example, a
        // record whose sms was never set gives an empty sms box.
        emailsCB.setChecked(Boolean.TRUE.equals(userOrganization.emails));
        smsCB.setChecked(Boolean.TRUE.equals(userOrganization.sms));
        appNotifsCB.setChecked(Boolean.TRUE.equals(userOrganization.appNotifs));
        birthNotifsCB.setChecked(Boolean.TRUE.equals(userOrganization.birthNotifs));
        festNotifsCB.setChecked(Boolean.TRUE.equals(userOrganization.festNotifs));
        offersCB.setChecked(Boolean.TRUE.equals(userOrganization.offers));
        queriesCB.setChecked(Boolean.TRUE.equals(userOrganization.queries));
        surveysCB.setChecked(Boolean.TRUE.equals(userOrganization.surveys));
        newsCB.setChecked(Boolean.TRUE.equals(userOrganization.news));
        dailyActivityNotifCB.setChecked(Boolean.TRUE.equals(userOrganization.dailyActivityNotif));
    }

    /**
     * No checks are added here. All 2^10 = 1024 on/off combinations are accepted.
     */
    @Override
    protected void customValidateData() throws UserException {
        // Every combination of flags is valid.
    }

    /**
     * Each flag is sent as "true" or "false" under its IReqParams USER_ORG_* key; the daily
     * activity flag under its field name.
     */
    @Override
    protected void processSubmit() {
        // The boxes are written into the object before the request is built, so every flag is
        // non-null when toString runs below. A flag that was null in the database goes out as
        // false if its box is unchecked.
        userOrganization.orgId = orgId;
        userOrganization.emails = emailsCB.isChecked();
        userOrganization.sms = smsCB.isChecked();
        userOrganization.appNotifs = appNotifsCB.isChecked();
        userOrganization.birthNotifs = birthNotifsCB.isChecked();
        userOrganization.festNotifs = festNotifsCB.isChecked();
        userOrganization.offers = offersCB.isChecked();
        userOrganization.queries = queriesCB.isChecked();
        userOrganization.surveys = surveysCB.isChecked();
        userOrganization.news = newsCB.isChecked();
        userOrganization.dailyActivityNotif = dailyActivityNotifCB.isChecked();

        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.editOrgSettings);
        // The org id is sent twice, once under "ORG_ID" and once under "orgId", next to the flags.
        connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
        connectPrivateCloudBasic.addReqParams("orgId", orgId);
        // The request keys here match the UserOrganization field names one for one.
        connectPrivateCloudBasic.addReqParams("emails", userOrganization.emails.toString());
        connectPrivateCloudBasic.addReqParams("sms", userOrganization.sms.toString());
        connectPrivateCloudBasic.addReqParams("appNotifs", userOrganization.appNotifs.toString());
        connectPrivateCloudBasic.addReqParams("birthNotifs", userOrganization.birthNotifs.toString());
        connectPrivateCloudBasic.addReqParams("festNotifs", userOrganization.festNotifs.toString());
        connectPrivateCloudBasic.addReqParams("offers", userOrganization.offers.toString());
        connectPrivateCloudBasic.addReqParams("queries", userOrganization.queries.toString());
        connectPrivateCloudBasic.addReqParams("surveys", userOrganization.surveys.toString());
        connectPrivateCloudBasic.addReqParams("news", userOrganization.news.toString());
        connectPrivateCloudBasic.addReqParams("dailyActivityNotif", userOrganization.dailyActivityNotif.toString());
        // Nothing is stored at this point. The database is written only when the success callback
        // runs.
        processCloudInteraction(connectPrivateCloudBasic);
    }

    /**
     * The server accepted the preferences just sent, so they are stored as they are on screen.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // This saves the object that processSubmit filled, so the stored flags match what was
        // sent.
        userOrganization.saveInDB();
        AppUtilities.refreshAppBusinessRules();
        showUserMessage(R.string.successfully_updated);
    }

    @Override
    protected void onViewClick(View view) {
        // Runs on every click, before the action is chosen.
        removeViewValidationErrors();
        switch (view.getId()) {
            case R.id.os_button_reset:
                // Reset reloads from the database, not from the values last sent.
                populateUIValues();
                break;
            case R.id.os_button_save:
                validateAndProcessSubmit();
                break;
            default:
                break;
        }
    }
}
