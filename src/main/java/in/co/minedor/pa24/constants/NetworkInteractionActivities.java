/*
 * Builds a fixed catalogue of NetworkActivity objects, one per request type, each made from a
 * short code string such as "cmn_login" or "shp_fetchOrgProductList". The part before the
 * underscore groups related codes, and the names in this class are how callers pick an activity
 * without typing its code. A static block then sets two public flags, validateOrgParameter and
 * validateRole, on every instance. The field initializers run first, in textual order, so every
 * field holds its object before the block changes it. In the block, validateRole is false for all
 * 112 constants. validateOrgParameter is false for the first 59 (login through
 * fcmAndroidTokenRefresh) and true for the last 53 (editOrgSettings through fetchStuExamResults).
 */
package in.co.minedor.pa24.constants;

import in.co.minedor.pa24.co.NetworkActivity;

/**
 * Being abstract, the class cannot be instantiated; it holds only static constants and the static
 * block that configures them. Each field is final, but that fixes only the reference. The flags
 * inside each NetworkActivity are plain assignable fields, so any code that reaches a constant can
 * still change its flags after class initialization.
 */
public abstract class NetworkInteractionActivities {

    /**
     * Each constant is built once when the class is first initialized, and every use shares that
     * one instance. The field name and the code string are separate values. Most codes repeat the
     * field name after a prefix, but not all do, so a lookup by code must use the string passed
     * here.
     */
    public static final NetworkActivity login = new NetworkActivity("cmn_login");

    public static final NetworkActivity notifications = new NetworkActivity("cmn_viewNotif");

    /**
     * These profile edit codes use the "pfl_" prefix and a suffix that differs from the field
     * name. For example, editSettings maps to "pfl_configDtlEdit" and changePassword to
     * "pfl_chngPaswdSubmit". Search by the string, not the field name, when tracing a code.
     */
    public static final NetworkActivity editPersonalDetails = new NetworkActivity("pfl_personalDtlEdit");

    public static final NetworkActivity editContactDetails = new NetworkActivity("pfl_contactDtlEdit");

    public static final NetworkActivity editSettings = new NetworkActivity("pfl_configDtlEdit");

    public static final NetworkActivity changePassword = new NetworkActivity("pfl_chngPaswdSubmit");

    public static final NetworkActivity editProfileImage = new NetworkActivity("pfl_profileImageEdit");

    /**
     * addNewUser, checkUniqueLoginId and forgotPassword sit in the first group, so the static
     * block leaves both flags false for them, as it does for login.
     */
    public static final NetworkActivity addNewUser = new NetworkActivity("cmn_addNewUser");

    public static final NetworkActivity checkUniqueLoginId = new NetworkActivity("cmn_checkUniqueLoginId");

    public static final NetworkActivity forgotPassword = new NetworkActivity("cmn_forgotPassword");

    /**
     * logout uses the "pfl_" prefix, while login above uses "cmn_". Prefixes are not paired by
     * feature, so the prefix cannot be inferred from a related activity.
     */
    public static final NetworkActivity logout = new NetworkActivity("pfl_logout");

    /**
     * The first "org_" codes (joinOrg, removeOrg, refreshOrgList, fetchAllUserOrgList) are not
     * org-checked in the static block. Later "org_" codes such as fetchOrgPreference are checked,
     * so the prefix alone does not decide the flag.
     */
    public static final NetworkActivity joinOrg = new NetworkActivity("org_joinOrg");

    public static final NetworkActivity removeOrg = new NetworkActivity("org_removeOrg");

    public static final NetworkActivity refreshOrgList = new NetworkActivity("org_refreshOrgList");

    public static final NetworkActivity fetchAllUserOrgList = new NetworkActivity("org_fetchAllUserOrgList");

    public static final NetworkActivity fetchCityList = new NetworkActivity("cmn_fetchCityList");

    /**
     * emptyRequest is configured the same way as the other early constants: both flags false.
     */
    public static final NetworkActivity emptyRequest = new NetworkActivity("cmn_emptyRequest");

    /**
     * The four "pol_" list fetches are defined together here and all fall in the unflagged group
     * in the static block.
     */
    public static final NetworkActivity fetchWardNoList = new NetworkActivity("pol_fetchWardNoList");

    public static final NetworkActivity fetchBlockTehsilList = new NetworkActivity("pol_fetchBlockTehsilList");

    public static final NetworkActivity fetchGramPanchayatList = new NetworkActivity("pol_fetchGramPanchayatList");

    public static final NetworkActivity fetchPanchayatVillageList = new NetworkActivity("pol_fetchPanchayatVillageList");

    public static final NetworkActivity fetchAdvertiserFullDetail = new NetworkActivity("cmn_fetchAdvertiserFullDetail");

    public static final NetworkActivity fetchDonationNeedList = new NetworkActivity("cmn_fetchDonationNeedList");

    public static final NetworkActivity fetchDonationList = new NetworkActivity("cmn_fetchDonationList");

    public static final NetworkActivity addDonation = new NetworkActivity("cmn_addDonation");

    /**
     * The "prsnl_" codes cover contacts, contact groups, groups, request approval and reminders.
     * Every one of them gets validateOrgParameter = false below.
     */
    public static final NetworkActivity addContact = new NetworkActivity("prsnl_addContact");

    public static final NetworkActivity removeContact = new NetworkActivity("prsnl_removeContact");

    public static final NetworkActivity editContact = new NetworkActivity("prsnl_editContact");

    public static final NetworkActivity fetchContactList = new NetworkActivity("prsnl_fetchContactList");

    /**
     * The field name says GroupContact, but the code says "ContactGroup"
     * ("prsnl_addContactGroup"). The remove, edit and fetch variants below follow the same swap.
     */
    public static final NetworkActivity addGroupContact = new NetworkActivity("prsnl_addContactGroup");

    public static final NetworkActivity removeGroupContact = new NetworkActivity("prsnl_removeContactGroup");

    public static final NetworkActivity editGroupContact = new NetworkActivity("prsnl_editContactGroup");

    /**
     * The field name fetchGroupContactList maps to "prsnl_fetchContactGroupList". fetchGroupList a
     * few lines down is a different code, "prsnl_fetchGroupList".
     */
    public static final NetworkActivity fetchGroupContactList = new NetworkActivity("prsnl_fetchContactGroupList");

    public static final NetworkActivity addGroup = new NetworkActivity("prsnl_addGroup");

    public static final NetworkActivity editGroup = new NetworkActivity("prsnl_editGroup");

    public static final NetworkActivity removeGroup = new NetworkActivity("prsnl_removeGroup");

    public static final NetworkActivity fetchGroupList = new NetworkActivity("prsnl_fetchGroupList");

    public static final NetworkActivity approveRequest = new NetworkActivity("prsnl_approveRequest");

    public static final NetworkActivity rejectRequest = new NetworkActivity("prsnl_rejectRequest");

    public static final NetworkActivity addReminder = new NetworkActivity("prsnl_addReminder");

    public static final NetworkActivity editReminder = new NetworkActivity("prsnl_editReminder");

    public static final NetworkActivity removeReminder = new NetworkActivity("prsnl_removeReminder");

    /**
     * The "nws_" codes (RSS channel lists and e-paper lists further down) are in the unflagged
     * group, not in the org-checked one.
     */
    public static final NetworkActivity fetchRssChannelList = new NetworkActivity("nws_fetchRssChannelList");

    public static final NetworkActivity fetchRssChannelFeedList = new NetworkActivity("nws_fetchRssChannelFeedList");

    public static final NetworkActivity fetchImpPlaceTypeList = new NetworkActivity("cmn_fetchImpPlaceTypeList");

    public static final NetworkActivity fetchImpPlaceList = new NetworkActivity("cmn_fetchImpPlaceList");

    public static final NetworkActivity fetchAllImpPlaceList = new NetworkActivity("cmn_fetchAllImpPlaceList");

    public static final NetworkActivity fetchLandmarkList = new NetworkActivity("cmn_fetchLandmarkList");

    public static final NetworkActivity fetchEPaperList = new NetworkActivity("nws_fetchEPaperList");

    public static final NetworkActivity fetchEPaperEditionList = new NetworkActivity("nws_fetchEPaperEditionList");

    public static final NetworkActivity fetchMoreOrgListByType = new NetworkActivity("org_fetchMoreOrgListByType");

    public static final NetworkActivity refreshOrgListByModifiedOn = new NetworkActivity("org_refreshOrgListByModifiedOn");

    /**
     * One code, "cmn_addEditImpPlace", covers both add and edit of this entry type. There is no
     * separate add or edit constant for it.
     */
    public static final NetworkActivity addEditImpPlace = new NetworkActivity("cmn_addEditImpPlace");

    public static final NetworkActivity fetchOrgSubTypeList = new NetworkActivity("org_fetchOrgSubTypeList");

    /**
     * searchOrgList and the two ModifiedOn fetches around it are "org_" codes that still get
     * validateOrgParameter = false.
     */
    public static final NetworkActivity searchOrgList = new NetworkActivity("org_searchOrgList");

    public static final NetworkActivity fetchAllOrgListByModifiedOn = new NetworkActivity("org_fetchAllOrgListByModifiedOn");

    public static final NetworkActivity checkUserPendingMsg = new NetworkActivity("cmn_checkUserPendingMsg");

    public static final NetworkActivity fetchImpPlaceImageList = new NetworkActivity("cmn_fetchImpPlaceImageList");

    /**
     * fcmAndroidTokenRefresh is the last constant of the unflagged block. The static block
     * switches to validateOrgParameter = true from the next field onward.
     */
    public static final NetworkActivity fcmAndroidTokenRefresh = new NetworkActivity("cmn_fcmAndroidTokenRefresh");

    /**
     * editOrgSettings is the first constant that the static block marks with validateOrgParameter
     * = true. Its "pfl_" prefix matches the profile codes above, which all get false. This shows
     * the flag is set per constant, not per prefix.
     */
    public static final NetworkActivity editOrgSettings = new NetworkActivity("pfl_editOrgSettings");

    /**
     * The three refresh codes use three different prefixes, "org_", "educmn_" and "shp_", even
     * though their field names follow one pattern. All three are org-checked below.
     */
    public static final NetworkActivity refreshGenOrg = new NetworkActivity("org_refreshGenOrg");

    public static final NetworkActivity refreshEduOrg = new NetworkActivity("educmn_refreshEduOrg");

    public static final NetworkActivity refreshShpOrg = new NetworkActivity("shp_refreshShpOrg");

    /**
     * fetchExamResults ("educmn_fetchExamResults") and fetchStuExamResults at the end of the list
     * ("educmn_fetchStuExamResults") are distinct codes with distinct constants.
     */
    public static final NetworkActivity fetchExamResults = new NetworkActivity("educmn_fetchExamResults");

    public static final NetworkActivity fetchDailyActivitiesInBatch = new NetworkActivity("educmn_fetchDailyActivitiesInBatch");

    public static final NetworkActivity fetchOrgNews = new NetworkActivity("cmn_fetchOrgNews");

    public static final NetworkActivity fetchCompleteScheduleList = new NetworkActivity("educmn_fetchCompleteScheduleList");

    /**
     * The five "qrySrvy_" codes for queries and surveys are all in the org-checked group.
     */
    public static final NetworkActivity reopenQuery = new NetworkActivity("qrySrvy_reopenQuery");

    public static final NetworkActivity voteSurvey = new NetworkActivity("qrySrvy_voteSurvey");

    public static final NetworkActivity fetchTodayActivatedSurveyList = new NetworkActivity("qrySrvy_fetchTodayActivatedSurveyList");

    public static final NetworkActivity askQuery = new NetworkActivity("qrySrvy_askQuery");

    public static final NetworkActivity fetchSentQueryList = new NetworkActivity("qrySrvy_fetchSentQueryList");

    public static final NetworkActivity fetchOrgProductList = new NetworkActivity("shp_fetchOrgProductList");

    public static final NetworkActivity refreshOrgProducts = new NetworkActivity("shp_refreshOrgProducts");

    public static final NetworkActivity fetchOrgProductDetails = new NetworkActivity("shp_fetchOrgProductDetails");

    /**
     * Both order placement variants, unregistered and registered, get validateOrgParameter = true
     * below. The org check is not tied to whether the caller is registered.
     */
    public static final NetworkActivity placeOrderUnregistered = new NetworkActivity("shp_placeOrderUnregistered");

    public static final NetworkActivity placeOrderRegistered = new NetworkActivity("shp_placeOrderRegistered");

    public static final NetworkActivity custCancelOrder = new NetworkActivity("shp_custCancelOrder");

    public static final NetworkActivity submitFeedback = new NetworkActivity("cmn_submitFeedback");

    public static final NetworkActivity fetchOrgInfoList = new NetworkActivity("cmn_fetchOrgInfoList");

    public static final NetworkActivity fetchOrgFileList = new NetworkActivity("cmn_fetchOrgFileList");

    /**
     * The scheduled order codes, including the skip-on create and remove pair, all use "shp_" and
     * are org-checked.
     */
    public static final NetworkActivity createScheduledOrder = new NetworkActivity("shp_createScheduledOrder");

    public static final NetworkActivity fetchUserScheduledOrderList = new NetworkActivity("shp_fetchUserScheduledOrderList");

    public static final NetworkActivity fetchUserOrderList = new NetworkActivity("shp_fetchUserOrderList");

    public static final NetworkActivity stopScheduledOrder = new NetworkActivity("shp_stopScheduledOrder");

    public static final NetworkActivity createScheduledOrderSkipOn = new NetworkActivity("shp_createScheduledOrderSkipOn");

    public static final NetworkActivity removeScheduledOrderSkipOn = new NetworkActivity("shp_removeScheduledOrderSkipOn");

    /**
     * The "cmnt_" codes for families, members, family news and matrimonial entries run from here
     * to fetchFamilyMemberMatrimonialByCode. Every one is set to validateOrgParameter = true
     * below.
     */
    public static final NetworkActivity fetchOrgFamilyList = new NetworkActivity("cmnt_fetchOrgFamilyList");

    public static final NetworkActivity createOrgFamily = new NetworkActivity("cmnt_createOrgFamily");

    public static final NetworkActivity refreshOrgFamily = new NetworkActivity("cmnt_refreshOrgFamily");

    public static final NetworkActivity editOrgFamily = new NetworkActivity("cmnt_editOrgFamily");

    public static final NetworkActivity refreshOrgFamilyMember = new NetworkActivity("cmnt_refreshOrgFamilyMember");

    public static final NetworkActivity addFamilyChild = new NetworkActivity("cmnt_addFamilyChild");

    public static final NetworkActivity editFamilyMember = new NetworkActivity("cmnt_editFamilyMember");

    public static final NetworkActivity removeFamilyChild = new NetworkActivity("cmnt_removeFamilyChild");

    public static final NetworkActivity fetchFamilyMember = new NetworkActivity("cmnt_fetchFamilyMember");

    public static final NetworkActivity fetchParentFamily = new NetworkActivity("cmnt_fetchParentFamily");

    public static final NetworkActivity fetchSelfFamily = new NetworkActivity("cmnt_fetchSelfFamily");

    public static final NetworkActivity fetchFamilyByCode = new NetworkActivity("cmnt_fetchFamilyByCode");

    public static final NetworkActivity fetchOrgFamilyNews = new NetworkActivity("cmnt_fetchOrgFamilyNews");

    public static final NetworkActivity fetchOrgAllFamilyNews = new NetworkActivity("cmnt_fetchOrgAllFamilyNews");

    public static final NetworkActivity createFamilyNews = new NetworkActivity("cmnt_createFamilyNews");

    public static final NetworkActivity fetchOrgFamilyMatrimonialList = new NetworkActivity("cmnt_fetchOrgFamilyMatrimonialList");

    public static final NetworkActivity editFamilyMemberMatrimonial = new NetworkActivity("cmnt_editFamilyMemberMatrimonial");

    public static final NetworkActivity refreshOrgFamilyMemberMatrimonial = new NetworkActivity("cmnt_refreshOrgFamilyMemberMatrimonial");

    public static final NetworkActivity fetchFamilyMemberMatrimonialByCode = new NetworkActivity("cmnt_fetchFamilyMemberMatrimonialByCode");

    /**
     * The last six constants mix the "shp_", "org_" and "educmn_" prefixes and all fall in the
     * org-checked group.
     */
    public static final NetworkActivity findLatestModifiedCatProductList = new NetworkActivity("shp_findLatestModifiedCatProductList");

    public static final NetworkActivity fetchOrgProductCategories = new NetworkActivity("shp_fetchOrgProductCategories");

    public static final NetworkActivity fetchAdminShpOrgUpdate = new NetworkActivity("shp_fetchAdminShpOrgUpdate");

    public static final NetworkActivity fetchOrgPreference = new NetworkActivity("org_fetchOrgPreference");

    public static final NetworkActivity fetchOrgListForOrganization = new NetworkActivity("org_fetchOrgListForOrganization");

    public static final NetworkActivity fetchStuExamResults = new NetworkActivity("educmn_fetchStuExamResults");


    static {
        // The block sets both flags for each constant exactly once, in the same order the fields
        // are declared. A new constant added above also needs its own pair of lines here.
        // Otherwise its flags keep whatever the NetworkActivity constructor leaves them at.
        login.validateOrgParameter = false;
        // validateRole is assigned false for every constant in this block, with no exceptions.
        // Only validateOrgParameter differs between the two groups.
        login.validateRole = false;

        notifications.validateOrgParameter = false;
        notifications.validateRole = false;

        editPersonalDetails.validateOrgParameter = false;
        editPersonalDetails.validateRole = false;

        editContactDetails.validateOrgParameter = false;
        editContactDetails.validateRole = false;

        editSettings.validateOrgParameter = false;
        editSettings.validateRole = false;

        changePassword.validateOrgParameter = false;
        changePassword.validateRole = false;

        editProfileImage.validateOrgParameter = false;
        editProfileImage.validateRole = false;

        addNewUser.validateOrgParameter = false;
        addNewUser.validateRole = false;

        checkUniqueLoginId.validateOrgParameter = false;
        checkUniqueLoginId.validateRole = false;

        forgotPassword.validateOrgParameter = false;
        forgotPassword.validateRole = false;

        logout.validateOrgParameter = false;
        logout.validateRole = false;

        joinOrg.validateOrgParameter = false;
        joinOrg.validateRole = false;

        removeOrg.validateOrgParameter = false;
        removeOrg.validateRole = false;

        refreshOrgList.validateOrgParameter = false;
        refreshOrgList.validateRole = false;

        fetchAllUserOrgList.validateOrgParameter = false;
        fetchAllUserOrgList.validateRole = false;

        fetchCityList.validateOrgParameter = false;
        fetchCityList.validateRole = false;

        // emptyRequest, like its neighbours, has both checks turned off.
        emptyRequest.validateOrgParameter = false;
        emptyRequest.validateRole = false;

        fetchWardNoList.validateOrgParameter = false;
        fetchWardNoList.validateRole = false;

        fetchBlockTehsilList.validateOrgParameter = false;
        fetchBlockTehsilList.validateRole = false;

        fetchGramPanchayatList.validateOrgParameter = false;
        fetchGramPanchayatList.validateRole = false;

        fetchPanchayatVillageList.validateOrgParameter = false;
        fetchPanchayatVillageList.validateRole = false;

        fetchAdvertiserFullDetail.validateOrgParameter = false;
        fetchAdvertiserFullDetail.validateRole = false;

        fetchDonationNeedList.validateOrgParameter = false;
        fetchDonationNeedList.validateRole = false;

        fetchDonationList.validateOrgParameter = false;
        fetchDonationList.validateRole = false;

        addDonation.validateOrgParameter = false;
        addDonation.validateRole = false;

        addContact.validateOrgParameter = false;
        addContact.validateRole = false;

        removeContact.validateOrgParameter = false;
        removeContact.validateRole = false;

        editContact.validateOrgParameter = false;
        editContact.validateRole = false;

        fetchContactList.validateOrgParameter = false;
        fetchContactList.validateRole = false;

        addGroupContact.validateOrgParameter = false;
        addGroupContact.validateRole = false;

        removeGroupContact.validateOrgParameter = false;
        removeGroupContact.validateRole = false;

        editGroupContact.validateOrgParameter = false;
        editGroupContact.validateRole = false;

        fetchGroupContactList.validateOrgParameter = false;
        fetchGroupContactList.validateRole = false;

        addGroup.validateOrgParameter = false;
        addGroup.validateRole = false;

        editGroup.validateOrgParameter = false;
        editGroup.validateRole = false;

        removeGroup.validateOrgParameter = false;
        removeGroup.validateRole = false;

        fetchGroupList.validateOrgParameter = false;
        fetchGroupList.validateRole = false;

        // approveRequest and rejectRequest are "prsnl_" codes, so they stay in the false/false
        // group with the other personal codes.
        approveRequest.validateOrgParameter = false;
        approveRequest.validateRole = false;

        rejectRequest.validateOrgParameter = false;
        rejectRequest.validateRole = false;

        addReminder.validateOrgParameter = false;
        addReminder.validateRole = false;

        editReminder.validateOrgParameter = false;
        editReminder.validateRole = false;

        removeReminder.validateOrgParameter = false;
        removeReminder.validateRole = false;

        fetchRssChannelList.validateOrgParameter = false;
        fetchRssChannelList.validateRole = false;

        fetchRssChannelFeedList.validateOrgParameter = false;
        fetchRssChannelFeedList.validateRole = false;

        fetchImpPlaceTypeList.validateOrgParameter = false;
        fetchImpPlaceTypeList.validateRole = false;

        fetchImpPlaceList.validateOrgParameter = false;
        fetchImpPlaceList.validateRole = false;

        fetchAllImpPlaceList.validateOrgParameter = false;
        fetchAllImpPlaceList.validateRole = false;

        fetchLandmarkList.validateOrgParameter = false;
        fetchLandmarkList.validateRole = false;

        fetchEPaperList.validateOrgParameter = false;
        fetchEPaperList.validateRole = false;

        fetchEPaperEditionList.validateOrgParameter = false;
        fetchEPaperEditionList.validateRole = false;

        fetchMoreOrgListByType.validateOrgParameter = false;
        fetchMoreOrgListByType.validateRole = false;

        refreshOrgListByModifiedOn.validateOrgParameter = false;
        refreshOrgListByModifiedOn.validateRole = false;

        addEditImpPlace.validateOrgParameter = false;
        addEditImpPlace.validateRole = false;

        fetchOrgSubTypeList.validateOrgParameter = false;
        fetchOrgSubTypeList.validateRole = false;

        searchOrgList.validateOrgParameter = false;
        searchOrgList.validateRole = false;

        fetchAllOrgListByModifiedOn.validateOrgParameter = false;
        fetchAllOrgListByModifiedOn.validateRole = false;

        checkUserPendingMsg.validateOrgParameter = false;
        checkUserPendingMsg.validateRole = false;

        fetchImpPlaceImageList.validateOrgParameter = false;
        fetchImpPlaceImageList.validateRole = false;

        // This is the last false/false pair. From here on, each constant gets validateOrgParameter
        // = true.
        fcmAndroidTokenRefresh.validateOrgParameter = false;
        fcmAndroidTokenRefresh.validateRole = false;

        // This is where the block switches to the org-checked group. It begins with
        // editOrgSettings even though that code has a "pfl_" prefix like the false entries above.
        editOrgSettings.validateOrgParameter = true;
        editOrgSettings.validateRole = false;

        refreshGenOrg.validateOrgParameter = true;
        refreshGenOrg.validateRole = false;

        refreshEduOrg.validateOrgParameter = true;
        refreshEduOrg.validateRole = false;

        refreshShpOrg.validateOrgParameter = true;
        refreshShpOrg.validateRole = false;

        fetchExamResults.validateOrgParameter = true;
        fetchExamResults.validateRole = false;

        fetchDailyActivitiesInBatch.validateOrgParameter = true;
        fetchDailyActivitiesInBatch.validateRole = false;

        fetchOrgNews.validateOrgParameter = true;
        fetchOrgNews.validateRole = false;

        fetchCompleteScheduleList.validateOrgParameter = true;
        fetchCompleteScheduleList.validateRole = false;

        reopenQuery.validateOrgParameter = true;
        reopenQuery.validateRole = false;

        voteSurvey.validateOrgParameter = true;
        voteSurvey.validateRole = false;

        fetchTodayActivatedSurveyList.validateOrgParameter = true;
        fetchTodayActivatedSurveyList.validateRole = false;

        askQuery.validateOrgParameter = true;
        askQuery.validateRole = false;

        fetchSentQueryList.validateOrgParameter = true;
        fetchSentQueryList.validateRole = false;

        fetchOrgProductList.validateOrgParameter = true;
        fetchOrgProductList.validateRole = false;

        refreshOrgProducts.validateOrgParameter = true;
        refreshOrgProducts.validateRole = false;

        fetchOrgProductDetails.validateOrgParameter = true;
        fetchOrgProductDetails.validateRole = false;

        // placeOrderUnregistered gets the org check like placeOrderRegistered, so the same pair of
        // flag values applies to both order variants.
        placeOrderUnregistered.validateOrgParameter = true;
        placeOrderUnregistered.validateRole = false;

        placeOrderRegistered.validateOrgParameter = true;
        placeOrderRegistered.validateRole = false;

        custCancelOrder.validateOrgParameter = true;
        custCancelOrder.validateRole = false;

        submitFeedback.validateOrgParameter = true;
        submitFeedback.validateRole = false;

        fetchOrgInfoList.validateOrgParameter = true;
        fetchOrgInfoList.validateRole = false;

        fetchOrgFileList.validateOrgParameter = true;
        fetchOrgFileList.validateRole = false;

        createScheduledOrder.validateOrgParameter = true;
        createScheduledOrder.validateRole = false;

        fetchUserScheduledOrderList.validateOrgParameter = true;
        fetchUserScheduledOrderList.validateRole = false;

        fetchUserOrderList.validateOrgParameter = true;
        fetchUserOrderList.validateRole = false;

        stopScheduledOrder.validateOrgParameter = true;
        stopScheduledOrder.validateRole = false;

        createScheduledOrderSkipOn.validateOrgParameter = true;
        createScheduledOrderSkipOn.validateRole = false;

        removeScheduledOrderSkipOn.validateOrgParameter = true;
        removeScheduledOrderSkipOn.validateRole = false;

        // The family-related constants start here and all keep validateOrgParameter = true,
        // validateRole = false.
        fetchOrgFamilyList.validateOrgParameter = true;
        fetchOrgFamilyList.validateRole = false;

        createOrgFamily.validateOrgParameter = true;
        createOrgFamily.validateRole = false;

        refreshOrgFamily.validateOrgParameter = true;
        refreshOrgFamily.validateRole = false;

        editOrgFamily.validateOrgParameter = true;
        editOrgFamily.validateRole = false;

        refreshOrgFamilyMember.validateOrgParameter = true;
        refreshOrgFamilyMember.validateRole = false;

        addFamilyChild.validateOrgParameter = true;
        addFamilyChild.validateRole = false;

        editFamilyMember.validateOrgParameter = true;
        editFamilyMember.validateRole = false;

        removeFamilyChild.validateOrgParameter = true;
        removeFamilyChild.validateRole = false;

        fetchFamilyMember.validateOrgParameter = true;
        fetchFamilyMember.validateRole = false;

        fetchParentFamily.validateOrgParameter = true;
        fetchParentFamily.validateRole = false;

        fetchSelfFamily.validateOrgParameter = true;
        fetchSelfFamily.validateRole = false;

        fetchFamilyByCode.validateOrgParameter = true;
        fetchFamilyByCode.validateRole = false;

        fetchOrgFamilyNews.validateOrgParameter = true;
        fetchOrgFamilyNews.validateRole = false;

        fetchOrgAllFamilyNews.validateOrgParameter = true;
        fetchOrgAllFamilyNews.validateRole = false;

        createFamilyNews.validateOrgParameter = true;
        createFamilyNews.validateRole = false;

        fetchOrgFamilyMatrimonialList.validateOrgParameter = true;
        fetchOrgFamilyMatrimonialList.validateRole = false;

        editFamilyMemberMatrimonial.validateOrgParameter = true;
        editFamilyMemberMatrimonial.validateRole = false;

        refreshOrgFamilyMemberMatrimonial.validateOrgParameter = true;
        refreshOrgFamilyMemberMatrimonial.validateRole = false;

        fetchFamilyMemberMatrimonialByCode.validateOrgParameter = true;
        fetchFamilyMemberMatrimonialByCode.validateRole = false;

        findLatestModifiedCatProductList.validateOrgParameter = true;
        findLatestModifiedCatProductList.validateRole = false;

        fetchOrgProductCategories.validateOrgParameter = true;
        fetchOrgProductCategories.validateRole = false;

        fetchAdminShpOrgUpdate.validateOrgParameter = true;
        fetchAdminShpOrgUpdate.validateRole = false;

        fetchOrgPreference.validateOrgParameter = true;
        fetchOrgPreference.validateRole = false;

        fetchOrgListForOrganization.validateOrgParameter = true;
        fetchOrgListForOrganization.validateRole = false;

        // fetchStuExamResults is the last constant and ends the org-checked group. After this
        // block runs, the flag values are final unless other code assigns them.
        fetchStuExamResults.validateOrgParameter = true;
        fetchStuExamResults.validateRole = false;
    }
}
