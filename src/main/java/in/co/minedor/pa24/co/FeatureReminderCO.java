/*
 * Picks at most one reminder to show the user and describes it as a code plus string resource ids.
 * processCommunityFeatureReminders walks a fixed order of checks against locally stored data and
 * saved preferences: shared lists, the user's own member and news, the self family, the parent
 * family, then blood group. At the first unmet condition it builds its result through
 * getFeatureReminderCOByCode, which maps a code to its title and description resources. If no
 * check fires, or any exception is thrown on the way, the caller gets null and no reminder.
 */
package in.co.minedor.pa24.co;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.CommunityAppCustomizations;
import in.co.minedor.pa24.common.Utilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One reminder instance: which code it came from, the two string resources to show, and the values
 * passed along for each.
 */
public class FeatureReminderCO {

    //Community Reminders Codes
    public static final String COMMUNITY_USER_MEMBER_ASSOCIATION ="1";
    public static final String COMMUNITY_ADD_MEMBER_MATRIMONIAL ="2";
    public static final String COMMUNITY_ADD_FIRST_FAMILY_NEWS ="3";
    public static final String COMMUNITY_ADD_FURTHER_FAMILY_NEWS ="4";
    public static final String COMMUNITY_COMPLETE_PARENTAL_FAMILY_DETAILS ="5";
    public static final String COMMUNITY_COMPLETE_SELF_FAMILY_DETAILS ="6";
    public static final String COMMUNITY_COMPLETE_FAMILY_MEMBER_DETAILS ="7";
    public static final String COMMUNITY_ADD_SELF_FAMILY ="8";
    public static final String COMMUNITY_ADD_PARENT_FAMILY ="9";
    public static final String COMMUNITY_ADD_BROTHER_FAMILY ="10";
    public static final String COMMUNITY_ADD_SISTER_FAMILY ="11";
    public static final String COMMUNITY_ADD_SON_FAMILY ="12";
    public static final String COMMUNITY_ADD_DAUGHTER_FAMILY ="13";
    public static final String COMMUNITY_FETCH_FAMILIES ="14";
    public static final String COMMUNITY_FETCH_FAMILY_MATRIMONIALS ="15";
    public static final String COMMUNITY_FETCH_FAMILY_NEWS ="16";
    public static final String COMMUNITY_MEMBER_BLOOD_GROUP_EMPTY ="17";
    /**
     * processCommunityFeatureReminders never returns this code or either of the general codes
     * below; they are reachable only by passing them directly to getFeatureReminderCOByCode.
     */
    public static final String COMMUNITY_LOGIN_HELP ="18";

    public static final String GENERAL_LOGIN_HELP ="19";
    public static final String GENERAL_ADD_NEW_USER ="20";

    /**
     * Holds one of the code constants above; it is set only from a switch label that matched.
     */
    public String code;
    /**
     * Android R.string resource ids, not the text itself; the strings are looked up wherever the
     * reminder is shown.
     */
    public int featureTitle, featureDesc;
    /**
     * Values attached to the title and the description (names, contact number, record codes);
     * either may be null, as most reminders pass none for the title.
     */
    public Object[] titleArguments, descArguments;

    /**
     * Builds a reminder for a known code by setting code and the matching title/description pair,
     * then attaches both argument arrays unchanged. For example, "14" gives the fetch_families
     * title and description with whatever arguments were passed.
     */
    public static FeatureReminderCO getFeatureReminderCOByCode(String code, Object[] titleArguments, Object[] descArguments) {
        FeatureReminderCO featureReminderCO =null;
        // A switch on a String throws NullPointerException when code is null; an unmatched code
        // leaves featureReminderCO null and skips every case.
        switch(code) {
            case COMMUNITY_USER_MEMBER_ASSOCIATION:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.user_member_association_community_feature_title;
                featureReminderCO.featureDesc = R.string.user_member_association_community_feature_description;
                break;
            case COMMUNITY_ADD_MEMBER_MATRIMONIAL:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.add_member_matrimonial_community_feature_title;
                featureReminderCO.featureDesc = R.string.add_member_matrimonial_community_feature_description;
                break;
            case COMMUNITY_ADD_FIRST_FAMILY_NEWS:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.add_family_news_community_feature_title;
                featureReminderCO.featureDesc = R.string.add_family_news_community_feature_description;
                break;
            case COMMUNITY_ADD_FURTHER_FAMILY_NEWS:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.add_further_family_news_community_feature_title;
                featureReminderCO.featureDesc = R.string.add_further_family_news_community_feature_description;
                break;
            case COMMUNITY_COMPLETE_PARENTAL_FAMILY_DETAILS:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.complete_parental_family_details_community_feature_title;
                featureReminderCO.featureDesc = R.string.complete_parental_family_details_community_feature_description;
                break;
            case COMMUNITY_COMPLETE_SELF_FAMILY_DETAILS:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.complete_self_family_details_community_feature_title;
                featureReminderCO.featureDesc = R.string.complete_self_family_details_community_feature_description;
                break;
            case COMMUNITY_COMPLETE_FAMILY_MEMBER_DETAILS:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.complete_family_member_details_community_feature_title;
                featureReminderCO.featureDesc = R.string.complete_family_member_details_community_feature_description;
                break;
            case COMMUNITY_ADD_SELF_FAMILY:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.add_self_family_community_feature_title;
                featureReminderCO.featureDesc = R.string.add_self_family_community_feature_description;
                break;
            case COMMUNITY_ADD_PARENT_FAMILY:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.add_parental_family_community_feature_title;
                featureReminderCO.featureDesc = R.string.add_parental_family_community_feature_description;
                break;
            case COMMUNITY_ADD_BROTHER_FAMILY:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.add_brother_family_community_feature_title;
                featureReminderCO.featureDesc = R.string.add_brother_family_community_feature_description;
                break;
            case COMMUNITY_ADD_SISTER_FAMILY:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.add_sister_family_community_feature_title;
                featureReminderCO.featureDesc = R.string.add_sister_family_community_feature_description;
                break;
            case COMMUNITY_ADD_SON_FAMILY:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.add_son_family_community_feature_title;
                featureReminderCO.featureDesc = R.string.add_son_family_community_feature_description;
                break;
            case COMMUNITY_ADD_DAUGHTER_FAMILY:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.add_daughter_family_community_feature_title;
                featureReminderCO.featureDesc = R.string.add_daughter_family_community_feature_description;
                break;
            case COMMUNITY_FETCH_FAMILIES:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.fetch_families_community_feature_title;
                featureReminderCO.featureDesc = R.string.fetch_families_community_feature_description;
                break;
            case COMMUNITY_FETCH_FAMILY_MATRIMONIALS:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.fetch_family_member_matrimonial_community_feature_title;
                featureReminderCO.featureDesc = R.string.fetch_family_member_matrimonial_community_feature_description;
                break;
            case COMMUNITY_FETCH_FAMILY_NEWS:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.fetch_family_news_community_feature_title;
                featureReminderCO.featureDesc = R.string.fetch_family_news_community_feature_description;
                break;
            case COMMUNITY_MEMBER_BLOOD_GROUP_EMPTY:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.member_blood_group_empty_community_feature_title;
                featureReminderCO.featureDesc = R.string.member_blood_group_empty_community_feature_description;
                break;
            case COMMUNITY_LOGIN_HELP:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.login_community_feature_title;
                featureReminderCO.featureDesc = R.string.login_community_feature_description;
                break;
            case GENERAL_LOGIN_HELP:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.login_general_feature_title;
                featureReminderCO.featureDesc = R.string.login_general_feature_description;
                break;
            case GENERAL_ADD_NEW_USER:
                featureReminderCO = new FeatureReminderCO();
                featureReminderCO.code = code;
                featureReminderCO.featureTitle = R.string.new_user_feature_title;
                featureReminderCO.featureDesc = R.string.new_user_feature_description;
                break;
        }

        // Arguments are stored only when a code matched, so an unknown code never produces a
        // half-filled object.
        if(featureReminderCO!=null) {
            featureReminderCO.titleArguments = titleArguments;
            featureReminderCO.descArguments = descArguments;
        }

        // Returns null for any code that has no case above.
        return featureReminderCO;
    }


    /**
     * Returns the first reminder that applies, so the order of checks sets priority. Every branch
     * returns immediately, which means a later condition, such as a missing blood group, is
     * reached only when all earlier ones pass. A null return means nothing to remind about, either
     * because every check passed or because an exception was caught.
     */
    public static FeatureReminderCO processCommunityFeatureReminders() {
        try {
            // The three shared lists are checked first; if families, family news or matrimonials
            // are empty, the user is prompted to fetch that data before any personal check runs.
            ArrayList<FamilyCO> familyCOList = AppDbUtilities.getFamilyListByOrgCode("24");
            if(AppValidate.isEmpty(familyCOList)){
                return getFeatureReminderCOByCode(COMMUNITY_FETCH_FAMILIES, null, null);
            }
            ArrayList<FamilyNewsCO> familyNewsCOList = AppDbUtilities.getFamilyNewsCOByOrgId("24");
            if(AppValidate.isEmpty(familyNewsCOList)){
                return getFeatureReminderCOByCode(COMMUNITY_FETCH_FAMILY_NEWS, null, null);
            }
            ArrayList<FamilyMemberMatrimonialCO> familyMemberMatrimonialCOList = AppDbUtilities.getFamilyMatrimonialListByOrgCode("24");
            if(AppValidate.isEmpty(familyMemberMatrimonialCOList)){
                return getFeatureReminderCOByCode(COMMUNITY_FETCH_FAMILY_MATRIMONIALS, null, null);
            }
            //Check if logged in user has added a family member
            String userCode = AppUtilities.readFromPref("USER_ID");
            // Finds the member record linked to the logged-in user id read from preferences;
            // without one, nothing about the user's own families can be checked.
            String myMemberCode = AppDbUtilities.getMyFamilyMemberCodeByOrg("24",userCode);
            if(AppValidate.isEmpty(myMemberCode)){
                // The contact number comes first and the user id second; these go only into the
                // description arguments.
                Object[] arguments = {CommunityAppCustomizations.watsAppContactNumber, userCode};
                return getFeatureReminderCOByCode(COMMUNITY_USER_MEMBER_ASSOCIATION, null, arguments);
            }
            // This member record supplies the name used in most later reminders and the marital
            // status, date of birth and blood group checked below.
            FamilyMemberCO myMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(myMemberCode);

            // News added by this member decides between the "first news" and "further news"
            // reminders.
            ArrayList<FamilyNewsCO> myFamilyNewsCOList = AppDbUtilities.getFamilyNewsCOListByAddedByMemberCode(myMemberCode);
            if(AppValidate.isEmpty(myFamilyNewsCOList)){
                return getFeatureReminderCOByCode(COMMUNITY_ADD_FIRST_FAMILY_NEWS, null, null);
            } else {
                // Element 0 is the only entry whose date is checked. newsDate must be a numeric
                // string of epoch milliseconds, or Long.valueOf throws and the method returns
                // null.
                FamilyNewsCO lastFamilyNewsCO = myFamilyNewsCOList.get(0);
                Date lastNewsDate = new Date(Long.valueOf(lastFamilyNewsCO.newsDate));
                // Posting is treated as lapsed once 20 days have passed since that news date, e.g.
                // news on the 1st allows no reminder until after the 21st.
                Date allowedInactiveTillDate = Utilities.addDays(lastNewsDate, 20);
                Date today = new Date();
                if(allowedInactiveTillDate.before(today)){
                    return getFeatureReminderCOByCode(COMMUNITY_ADD_FURTHER_FAMILY_NEWS, null, null);
                }
            }

            ArrayList<String> anniversaryList = new ArrayList<>();
            // With no saved self family, only a married member ("M") is asked to add one; an
            // unmarried member falls through to the parent family checks.
            if (AppValidate.isEmpty(AppUtilities.readFromPref("SELF_FAMILY_CODE"))) {
                if("M".equals(myMemberCO.maritalStatus)) {
                    Object[] arguments = {myMemberCO.name, CommunityAppCustomizations.watsAppContactNumber};
                    return getFeatureReminderCOByCode(COMMUNITY_ADD_SELF_FAMILY, null, arguments);
                }
            }  else {
                // The self family is looked up by the saved code; if that lookup returns null, all
                // self family checks are skipped without a reminder.
                FamilyCO selfFamilyCO = FamilyCO.getFamilyCOByCode(AppUtilities.readFromPref("SELF_FAMILY_CODE"));
                if(selfFamilyCO!=null){
                    anniversaryList.add(selfFamilyCO.anniversary);
                    if(AppValidate.isNotEmpty(selfFamilyCO.getFamilyChildCOList())){
                        List<FamilyChildCO> selfFamilyChildCOList = selfFamilyCO.getFamilyChildCOList();
                        // Children are checked in list order, and the first child that triggers
                        // any reminder ends the search.
                        for(FamilyChildCO familyChildCO:selfFamilyChildCOList){
                            anniversaryList.add(familyChildCO.getFamilyMemberCO().dob);
                            // A married child with no family of their own leads to an add-son or
                            // add-daughter reminder, chosen by gender "M"; any other gender value
                            // counts as daughter.
                            if ("M".equals(familyChildCO.getFamilyMemberCO().maritalStatus)) {
                                FamilyCO childFamilyCO = FamilyCO.getSelfFamilyByFamilyMemberCO(familyChildCO.getFamilyMemberCO());
                                if (childFamilyCO == null) {
                                    if ("M".equals(familyChildCO.getFamilyMemberCO().gender)) {
                                        Object[] titleArguments = {familyChildCO.getFamilyMemberCO().name};
                                        Object[] descArguments = {myMemberCO.name, familyChildCO.getFamilyMemberCO().name,CommunityAppCustomizations.watsAppContactNumber};
                                        return getFeatureReminderCOByCode(COMMUNITY_ADD_SON_FAMILY, titleArguments, descArguments);
                                    } else {
                                        Object[] titleArguments = {familyChildCO.getFamilyMemberCO().name};
                                        Object[] descArguments = {myMemberCO.name, familyChildCO.getFamilyMemberCO().name,CommunityAppCustomizations.watsAppContactNumber};
                                        return getFeatureReminderCOByCode(COMMUNITY_ADD_DAUGHTER_FAMILY, titleArguments, descArguments);
                                    }
                                } else {
                                    anniversaryList.add(childFamilyCO.anniversary);
                                }
                            } else {
                                // An unmarried child with no date of birth gets a complete-details
                                // reminder carrying the FamilyChildCO code, which identifies the
                                // record to edit.
                                if(AppValidate.isEmpty(familyChildCO.getFamilyMemberCO().dob)){
                                    Object[] arguments = {myMemberCO.name, familyChildCO.getFamilyMemberCO().name, familyChildCO.code};
                                    return getFeatureReminderCOByCode(COMMUNITY_COMPLETE_FAMILY_MEMBER_DETAILS, null, arguments);
                                } else {
                                    FamilyMemberMatrimonialCO familyMemberMatrimonialCO = FamilyMemberMatrimonialCO.getFamilyMemberMatrimonialCOByMemberCode(familyChildCO.getFamilyMemberCO().code);
                                    // A matrimonial prompt is considered only when the child has
                                    // no matrimonial entry yet and no date of death; dob must be
                                    // epoch milliseconds.
                                    if (familyMemberMatrimonialCO == null && AppValidate.isEmpty(familyChildCO.getFamilyMemberCO().dod)) {
                                        Date born = new Date(Long.valueOf(familyChildCO.getFamilyMemberCO().dob));
                                        int age = Utilities.getAge(born);
                                        boolean showMatrimonialOption = false;
                                        if("M".equals(familyChildCO.getFamilyMemberCO().gender)) {
                                            // Ages at both ends are excluded: a male aged 30
                                            // qualifies, but 25 or 35 does not; for anyone else
                                            // the window is 24 to 34, so a 24-year-old daughter
                                            // qualifies.
                                            if(age>25 && age<35)
                                                showMatrimonialOption = true;
                                        } else {
                                            if(age>23 && age<35)
                                                showMatrimonialOption = true;
                                        }
                                        if(showMatrimonialOption) {
                                            Object[] arguments = {familyChildCO.getFamilyMemberCO().name};
                                            return getFeatureReminderCOByCode(COMMUNITY_ADD_MEMBER_MATRIMONIAL, null, arguments);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The self family counts as incomplete when any one of image, description,
                    // anniversary or address is empty. This runs only after every child passed its
                    // checks.
                    if(AppValidate.isEmpty(selfFamilyCO.imagePath)
                            || AppValidate.isEmpty(selfFamilyCO.description)
                            || AppValidate.isEmpty(selfFamilyCO.anniversary)
                            || AppValidate.isEmpty(selfFamilyCO.address)){
                        Object[] arguments = {myMemberCO.name, selfFamilyCO.name, selfFamilyCO.code};
                        return getFeatureReminderCOByCode(COMMUNITY_COMPLETE_SELF_FAMILY_DETAILS, null, arguments);
                    }
                }
            }
            // Unlike the self family check, a missing parent family code prompts every member
            // regardless of marital status.
            if (AppValidate.isEmpty(AppUtilities.readFromPref("PARENT_FAMILY_CODE"))) {
                Object[] arguments = {myMemberCO.name,CommunityAppCustomizations.watsAppContactNumber};
                return getFeatureReminderCOByCode(COMMUNITY_ADD_PARENT_FAMILY, null, arguments);
            }  else {
                FamilyCO parentFamilyCO = FamilyCO.getFamilyCOByCode(AppUtilities.readFromPref("PARENT_FAMILY_CODE"));
                if(parentFamilyCO!=null){
                    if(AppValidate.isNotEmpty(parentFamilyCO.getFamilyChildCOList())){
                        List<FamilyChildCO> parentFamilyChildCOList = parentFamilyCO.getFamilyChildCOList();
                        for(FamilyChildCO familyChildCO:parentFamilyChildCOList){
                            // The parent family's children are treated as the user's siblings; a
                            // married sibling who already has a family gets no reminder, and the
                            // loop moves on.
                            if ("M".equals(familyChildCO.getFamilyMemberCO().maritalStatus)) {
                                FamilyCO childFamilyCO = FamilyCO.getSelfFamilyByFamilyMemberCO(familyChildCO.getFamilyMemberCO());
                                if (childFamilyCO == null) {
                                    if ("M".equals(familyChildCO.getFamilyMemberCO().gender)) {
                                        Object[] titleArguments = {familyChildCO.getFamilyMemberCO().name};
                                        Object[] descArguments = {myMemberCO.name, familyChildCO.getFamilyMemberCO().name,CommunityAppCustomizations.watsAppContactNumber};
                                        return getFeatureReminderCOByCode(COMMUNITY_ADD_BROTHER_FAMILY, titleArguments, descArguments);
                                    } else {
                                        Object[] titleArguments = {familyChildCO.getFamilyMemberCO().name};
                                        Object[] descArguments = {myMemberCO.name, familyChildCO.getFamilyMemberCO().name,CommunityAppCustomizations.watsAppContactNumber};
                                        return getFeatureReminderCOByCode(COMMUNITY_ADD_SISTER_FAMILY, titleArguments, descArguments);
                                    }
                                }
                            } else {
                                // Siblings with no date of birth, or eligible for matrimonial
                                // entries, use the same rules and age windows as the user's own
                                // children above.
                                if(AppValidate.isEmpty(familyChildCO.getFamilyMemberCO().dob)){
                                    Object[] arguments = {myMemberCO.name, familyChildCO.getFamilyMemberCO().name, familyChildCO.code};
                                    return getFeatureReminderCOByCode(COMMUNITY_COMPLETE_FAMILY_MEMBER_DETAILS, null, arguments);
                                } else {
                                    FamilyMemberMatrimonialCO familyMemberMatrimonialCO = FamilyMemberMatrimonialCO.getFamilyMemberMatrimonialCOByMemberCode(familyChildCO.getFamilyMemberCO().code);
                                    if(familyMemberMatrimonialCO == null && AppValidate.isEmpty(familyChildCO.getFamilyMemberCO().dod)) {
                                        Date born = new Date(Long.valueOf(familyChildCO.getFamilyMemberCO().dob));
                                        int age = Utilities.getAge(born);
                                        boolean showMatrimonialOption = false;
                                        if("M".equals(familyChildCO.getFamilyMemberCO().gender)) {
                                            if(age>25 && age<35)
                                                showMatrimonialOption = true;
                                        } else {
                                            if(age>23 && age<35)
                                                showMatrimonialOption = true;
                                        }
                                        if(showMatrimonialOption) {
                                            Object[] arguments = {familyChildCO.getFamilyMemberCO().name};
                                            return getFeatureReminderCOByCode(COMMUNITY_ADD_MEMBER_MATRIMONIAL, null, arguments);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The same four-field completeness test as for the self family, with the
                    // parent family's name and code as arguments.
                    if(AppValidate.isEmpty(parentFamilyCO.imagePath)
                            || AppValidate.isEmpty(parentFamilyCO.description)
                            || AppValidate.isEmpty(parentFamilyCO.anniversary)
                            || AppValidate.isEmpty(parentFamilyCO.address)){
                        Object[] arguments = {myMemberCO.name, parentFamilyCO.name, parentFamilyCO.code};
                        return getFeatureReminderCOByCode(COMMUNITY_COMPLETE_PARENTAL_FAMILY_DETAILS, null, arguments);
                    }
                }
            }
            // bloodGroup is parsed as an int and any value below 1 counts as unset; a null or
            // non-numeric value throws and ends in the catch, which returns null.
            int selfFamilyBloodGroup = Integer.parseInt(myMemberCO.bloodGroup);
            if(selfFamilyBloodGroup<1){
                boolean askForBloodGroup = false;
                // With no date of birth the user is always asked; otherwise only ages 17 to 49, as
                // both bounds are strict.
                if(AppValidate.isEmpty(myMemberCO.dob)) {
                    askForBloodGroup = true;
                } else {
                    Date born = new Date(Long.valueOf(myMemberCO.dob));
                    int age = Utilities.getAge(born);
                    if(age>16 && age<50)
                        askForBloodGroup = true;
                }
                if(askForBloodGroup) {
                    Object[] arguments = {myMemberCO.name};
                    return getFeatureReminderCOByCode(COMMUNITY_MEMBER_BLOOD_GROUP_EMPTY, null, arguments);
                }
            }
        } catch (Exception e) {
            // Any failure along the chain is passed to the app's exception handler instead of
            // propagating, and the method then falls through to return null.
            AppUtilities.processException(e, "FeatureReminderCO processCommunityFeatureReminders", null, null);
        }
        // Reached when no check fired or after an exception; callers cannot tell these two cases
        // apart.
        return null;
    }

}
