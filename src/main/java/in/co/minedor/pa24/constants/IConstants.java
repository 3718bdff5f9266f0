/*
 * Holds the values the app shares: string codes, bundle and map keys, separators, display text,
 * and int ids for screens, list clicks, tabs, sort options and menu items. Every field is
 * implicitly public, static and final. All fields except SYSTEM_LINE_SEPARATOR are compile-time
 * constants, so Java copies their values into each class that reads them, and a changed value only
 * reaches those classes once they are recompiled. Many ints and strings here have equal values
 * across groups, so a value alone does not show which constant produced it.
 */
package in.co.minedor.pa24.constants;

/**
 * Interface having constants used in the application
 *
 */
public interface IConstants {
    /**
     * The permission request codes are 1 and 2. TO_GET_ORG_LOGO is 5, the same int as
     * VIEW_ORG_CSV_INFO.
     */
    int WRITE_EXTERNAL_STORAGE_PERMISSION_CODE = 1;
    int CAMERA_PERMISSION_CODE = 2;
    int TO_GET_ORG_LOGO = 5;

    String NTF_USER_MSG = "USER_MSG";

    String LIST_ITEM_LAYOUT = "LIST_ITEM_LAYOUT";
    String LIST_EMPTY_TEXT = "LIST_EMPTY_TEXT";
    /**
     * "T_I" here and "T_T_T" in TEXT_TEXT_TEXT_ADD_TYPE are the two type codes of this
     * underscore-joined form.
     */
    String TEXT_AND_IMAGE_TYPE = "T_I";

    String OFF = "off";
    String ON = "on";
    String ALL = "ALL";
    String WHATSAPP_PACKAGE_NAME = "com.whatsapp";

    String EMPTY_STRING = "";

    String APPROVED = "V";
    String REJECTED = "J";

    String LAYOUT_NAME = "LAYOUT_NAME";

    String FILE_STORAGE_DESTINATION_PATH = "FILE_STORAGE_DESTINATION_PATH";
    int VIEW_MEMBER_MATRIMONIAL = 11;

    String CODE = "CODE";
    String NAME = "NAME";
    String TYPE_ID = "TYPE_ID";
    /**
     * PAY_NOW_PAYMENT_OPTION is 0 and this is 1, so the two payment options are the ints 0 and 1.
     */
    int COD_PAYMENT_OPTION=1;

    String ADDED_ORG_LIST_FRAGMENT = "ADDED_ORG_LIST";
    String ALL_ORG_LIST_FRAGMENT = "ALL_ORG_LIST";
    String PERFORMANCE_ANALYSIS_MENU_FRAGMENT = "PERFORMANCE_ANALYSIS_MENU";

    int EMPTY_RESOURCE_ID = -1;

    /**
     * "N" is also the value of NO, NON_MANDATORY, USER_REQUEST_STATUS_FAIL and MRC_AD_INACTIVE, so
     * equals() matches a stored "N" against all five. Changing any one of them alone makes it
     * differ from the rest.
     */
    String INACTIVE = "N";

    /**
     * The VIEW_ ids, together with NOTIFICATIONS (0), ORG_DASHBOARD (1), VIEW_SURVEY (2),
     * VIEW_DAILY_ACTIVITY (3), VIEW_ORDER (4) and VIEW_MEMBER_MATRIMONIAL (11), use each int from
     * 0 to 22 exactly once. The next unused value is 23.
     */
    int VIEW_STUDENT_EXAM_RESULT = 22;
    int VIEW_IMP_PLACE_TYPE_LIST = 21;
    int VIEW_ORG_SUB_TYPE_LIST = 20;
    int VIEW_DAILY_NEWS_UPDATE = 19;
    int VIEW_NEWS = 18;
    int VIEW_ALARM_REMINDER = 17;
    int VIEW_REMINDER = 16;
    int VIEW_CONTACT_LIST = 15;
    int VIEW_NEED = 13;
    int VIEW_DONATION = 12;
    int VIEW_DONATION_NEED = 14;
    int VIEW_FAMILY_MEMBER = 9;
    int VIEW_FAMILY = 8;
    int VIEW_FAMILY_NEWS = 10;
    int VIEW_SCHEDULED_ORDER = 7;
    /**
     * The platform codes are "WEB" here and "MOB" and "WRK" in MOBILE_PLATFORM and
     * WORKER_PLATFORM.
     */
    String WEB_PLATFORM = "WEB";
    String SEMI_COLON_SEPARATOR = ";";
    int VIEW_ORG_FILE = 6;
    int VIEW_ORG_CSV_INFO = 5;
    /**
     * CSV_SEPARATOR, COMMA_SEPARATOR, MESSAGE_PARAMS_SEPARATOR and DAYS_SEPARATOR are all ",".
     * CSV_SEPARATOR_REPLACEMENT is ";", the same as SEMI_COLON_SEPARATOR.
     */
    String CSV_SEPARATOR = ",";
    String SPACE=" ";
    String COMMA_SEPARATOR = ",";
    /**
     * This is a comma followed by two spaces. It is not equal to COMMA_SEPARATOR, and splitting
     * text on it does not break at a bare comma or at a comma with one space.
     */
    String WORD_SEPARATOR = ",  ";
    String CSV_SEPARATOR_REPLACEMENT=";";
    String MESSAGE_PARAMS_SEPARATOR = ",";
    String MESSAGE_TYPE_SMS = "SMS";
    String MESSAGE_TYPE_EMAIL = "EMAIL";
    String MESSAGE_TYPE_NOTIF = "NOTIF";
    String MESSAGE_TYPE_REPORT = "REPORT";
    String TOP_EMAIL_AD = "TOP";
    String MIDDLE_EMAIL_AD = "MIDDLE";
    String BOTTOM_EMAIL_AD = "BOTTOM";
    /**
     * TRIGGER_TYPE_DELAYED and PAUSED are both "D", and TRIGGER_TYPE_INSTANT shares "I" with
     * INITIATED.
     */
    String TRIGGER_TYPE_INSTANT = "I";
    String TRIGGER_TYPE_DELAYED = "D";
    String YES = "Y";
    String NO = "N";
    String CODE2 = "CODE2";
    String RUNNING = "R";
    String PAUSED = "D";
    String MOB_ROLE = "MOB_ROLE";

    int ORG_DASHBOARD = 1;
    int VIEW_ORDER = 4;
    int VIEW_DAILY_ACTIVITY = 3;
    int VIEW_SURVEY = 2;
    int NOTIFICATIONS = 0;
    String YOU_TUBE_RSS_FEED_TYPE = "YT";

    String LIST_ITEM_BG_RECT_COLOR_RES_ID= "LIST_ITEM_BG_RECT_COLOR_RES_ID";
    String LETTER_ICON = "LETTER_ICON";

    /**
     * The query statuses are full words, unlike the one-letter progress codes such as COMPLETED.
     */
    String QUERY_STATUS_OPEN = "OPEN";
    String QUERY_STATUS_REJECTED = "REJECTED";
    String QUERY_STATUS_RESOLVED = "RESOLVED";
    String RSS_CHANNEL_TYPE_NEWS = "NEWS";
    String RSS_CHANNEL_TYPE_VIDEO_NEWS = "VIDEONEWS";
    String MAP = "MAP";
    String LIST = "LIST";
    String LIST2 = "LIST2";
    String ERROR_LIST = "ERROR_LIST";
    String OBJECT = "OBJECT";
    String OBJECT2 = "OBJECT2";
    String DISPLAY_LIST_ITEMS = "DISPLAY_LIST_ITEMS";

    String ANSWER = "ANSWER";
    String COMMENT = "COMMENT";
    String ADD = "ADD";
    String CART = "CART";
    String CLASS_NAME = "CLASS_NAME";
    /**
     * The value is lowercase "username". Most other keys here repeat the constant's own name in
     * upper case.
     */
    String SESSION_USER_NAME = "username";
    String NON_MANDATORY = "N";
    String MANDATORY = "Y";

    String TAB_VIEW_FOR = "TAB_VIEW_FOR";

    String USER_ORGANIZATION = "USER_ORGANIZATION";
    String USER_PROFILE_IMAGE = "USER_PROFILE_IMAGE";
    String USER_THUMBNAIL_IMAGE = "USER_THUMBNAIL_IMAGE";
    String USER_MESSAGE = "USER_MESSAGE";

    String ORGANIZATION = "ORGANIZATION";

    String FORWARD_TO = "FORWARD_TO";
    String FOR_ALL = "FOR_ALL";

    String CSV_ERROR_FIELS ="CSV_ERROR_FIELS";
    String FILE_DOWNLOAD_PATH="FILE_DOWNLOAD_PATH";

    String TEXT_TEXT_TEXT_ADD_TYPE = "T_T_T";
    int PAY_NOW_PAYMENT_OPTION = 0;
    String USER_MESSAGES = "USER_MESSAGES";
    /**
     * ERROR_MESSAGE_SEPARATOR and ERROR_SEPARATOR are long runs of '=' and '*', and each is a
     * single line with no line break inside.
     */
    String ERROR_MESSAGE_SEPARATOR="======================================================================================================================";
    /**
     * This is not a compile-time constant. System.getProperty runs once, when the interface is
     * initialized, so the field holds the line separator of the running JVM, for example "\n" on
     * Linux or "\r\n" on Windows, and callers read it at run time rather than getting a copied
     * value.
     */
    String SYSTEM_LINE_SEPARATOR = System.getProperty("line.separator");
    String USER_ERROR_LIST="ERRORS";
    String ERROR_SEPARATOR="**************************************************************************************************************";
    String VALIDATE_ROLE = "VALIDATE_ROLE";
    String CLICKED_FOR = "CLICKED_FOR";
    /**
     * These ints, 2 and 1, are equal to CLICKED_FOR_REGISTERED_ORGANIZATION_LIST (2) and to
     * CLICKED_FOR_PROFILE_IMAGE, CLICKED_FOR_EDIT_PERSONAL_DETAILS_DOB and
     * CLICKED_FOR_STUDENT_COURSE_LIST_FOR_PERFORMANCE (all 1).
     */
    int CLICKED_TO_ENABLE_DEVICE_BACK_BUTTON = 2;
    int CLICKED_TO_DISABLE_DEVICE_BACK_BUTTON = 1;


    String ADD_FOR_SPONSOR = "SPONSOR";
    String ADD_FOR_DASHBOARD = "DASHBOARD";
    String MAIN = "MAIN";
    String EDIT = "EDIT";

    String IS_PROCESS_SMS = "IS_PROCESS_SMS";
    /**
     * VALIDATIONS_SEVERITY_FATAL is "F", the same value as FAILED.
     */
    String VALIDATIONS_SEVERITY_FATAL = "F";
    String VALIDATIONS_SEVERITY_ERROR = "E";
    /**
     * Splitting a text such as "A/B" on "/" yields "A" and "B". Because String.split takes a
     * regex, "/" has no special meaning there.
     */
    String VALIDATIONS_VALID_VALUES_SEPARATOR = "/";
    String ORDER_FROM_REGISTERED_USER_ID = "USER_ID";

    String REPORT_EXPORT_TYPE_PDF="PDF";
    String PDF_EXTENSION=".pdf";

    String IMAGE_WIDTH="IMAGE_WIDTH";
    String IMAGE_HEIGHT="IMAGE_HEIGHT";
    String IMAGE_FOR_HTML="IMAGE_FOR_HTML";
    String IMAGE_FOR_OS="IMAGE_FOR_OS";

    String IS_CACHE_APPLICABLE="IS_CACHE_APPLICABLE";

    /**
     * The option menu ids are five distinct ints from 999995 to 999999: SEARCH 999995, SHARE
     * 999996, ORDERS_OPTION_MENU_ID 999997, ORGANIZATION 999998 and REFRESH 999999.
     */
    int REFRESH_OPTION_MENU_ID = 999999;
    int SHARE_OPTION_MENU_ID = 999996;
    int SEARCH_OPTION_MENU_ID = 999995;
    int ORGANIZATION_OPTION_MENU_ID = 999998;

    String USER_REQUEST_STATUS = "REQ_STATUS";
    String EXAM_SUBJECT_RESULT_SUMMARY = "EXAM_SUBJECT_RESULT_SUMMARY";
    /**
     * These two values are label text shown as they are, not keys.
     */
    String REPORT_EXAM_AVG_RESULT_LABEL="Average result";
    String REPORT_EXAM_AVG_SCORE_LABEL="Average score";
    String REPORT_NAME_SEPARATOR="_";
    String BUNDLE_OBJECT="BUNDLE_OBJECT";
    String HEIGHT="HEIGHT";
    String WEIGHT="WEIGHT";
    /**
     * TOP_REPORT_AD and BOTTOM_REPORT_AD equal TOP_EMAIL_AD and BOTTOM_EMAIL_AD.
     */
    String TOP_REPORT_AD="TOP";
    String BOTTOM_REPORT_AD="BOTTOM";
    String USER_PROFILE_IMG_NAME = "profile";
    String USER_THUMBNAIL_IMG_NAME = "thumbnail";
    String APP_LIST_FRAGMENT_BUNDLE = "APP_LIST_FRAGMENT_BUNDLE";
    String APP_LIST_TITLE = "APP_LIST_TITLE";
    String APP_REGISTRATION_ID = "APP_REGISTRATION_ID";

    String QUERY_SEARCH_SCOPE_MY_INBOX="MYINBOX";
    String QUERY_SEARCH_SCOPE_INBOX="INBOX";
    String QUERY_SEARCH_SCOPE_SENT_ITEMS="SENT_ITEMS";
    String YES_STRING="YES";
    String NO_STRING="NO";
    String BOOLEAN="BOOLEAN";
    String BOOLEAN_TRUE_STRING="Enabled";
    String BOOLEAN_FALSE_STRING="Disabled";

    String QUERY_SUB_TYPE_DAILY_ACTIVITY="DAILY_ACTIVITY";
    String ORDER_FROM_MOBILE_NUMBER="MN";
    String QUERY_INTENDED_FOR = "QUERY_INTENDED_FOR";
    String QUERY_SUBJECT = "QUERY_SUBJECT";

    String MOBILE_PLATFORM="MOB";
    String WORKER_PLATFORM="WRK";
    String BACKGROUND_ALARM_LAST_TIME = "BACKGROUND_ALARM_LAST_TIME";
    String BACKGROUND_ALARM_STARTED = "BACKGROUND_ALARM_STARTED";
    String IS_DUMMY_IMPLEMENTATION="IS_DUMMY_IMPLEMENTATION";
    String DUMMY="DUMMY";
    String SUBMITTED="S";
    String TABLE_PRIMARY_KEY="_ID";
    String IS_SECTION_LIST="IS_SECTION_LIST";
    String LIST_LAYOUT="LIST_LAYOUT";
    String HAS_FIXED_SIZE="HAS_FIXED_SIZE";
    String SUBJECT_SIMPLE_LIST_ITEMS ="SUBJECT_SIMPLE_LIST_ITEMS";
    String SELF_FAMILY_CODE ="SELF_FAMILY_CODE";
    String PARENT_FAMILY_CODE ="PARENT_FAMILY_CODE";
    String DESCRIPTION="DESCRIPTION";
    String STU_SIMPLE_LIST_ITEMS="STU_SIMPLE_LIST_ITEMS";
    String STU_COURSE_SIMPLE_LIST_ITEMS="STU_COURSE_SIMPLE_LIST_ITEMS";
    String BATCH_CODE ="BATCH_CODE";
    /**
     * BATCH_ERROR, CONNECT_ERROR and SERVER_ERROR_RESPONSE all hold "ERROR", so a comparison with
     * "ERROR" matches each of them.
     */
    String BATCH_INFO ="INFO";
    String BATCH_ERROR ="ERROR";
    String CONNECT_ERROR ="ERROR";
    String BATCH_TEMPLATE_VALIDATION_RESULT = "BATCH_TEMPLATE_VALIDATION_RESULT";
    String COURSE_SIMPLE_LIST_ITEMS = "COURSE_SIMPLE_LIST_ITEMS";
    int ORDERS_OPTION_MENU_ID = 999997;
    /**
     * BOOKED is "B", the same value as BIG.
     */
    String BOOKED = "B";
    String RESET_APP = "RESET_APP";
    String CLEAR_DATABASE = "CLEAR_DATABASE";
    String REFRESH_USER_ORG_CONFIG = "REFRESH_USER_ORG_CONFIG";
    String PERFORM_LOGIN = "PERFORM_LOGIN";
    String IS_USER_LOGGED_IN = "IS_USER_LOGGED_IN";
        String LOCAL_DIALOG = "LOCAL_DIALOG";
    /**
     * USER_PROFILE_IMG_NAME followed by DEFAULT_IMG_EXTENSION spells "profile.jpg", the same text
     * as this constant. These stay equal only if all three change together.
     */
    String DEFAULT_IMAGE_NAME = "profile.jpg";
    String THUMBNAIL_IMAGE_INDICATOR = "_t";
    String DEFAULT_IMG_EXTENSION = ".jpg";
    /**
     * The codes "U", "F", "X" and "A" are distinct from one another. FAILED also equals
     * VALIDATIONS_SEVERITY_FATAL.
     */
    String UPLOADED = "U";
    String FAILED = "F";
    String EXPIRED = "X";
    String ABORTED = "A";
    String LOW = "L";
    String MEDIUM = "M";
    String TYPE = "TYPE";
    String NONE_ITEM = "NONE";
    String UNDER_SCORE = "_";
    String SERVER_RESPONSE_VALUES_MAP = "RESPONSE_VALUES";
    String SERVER_ERROR_RESPONSE = "ERROR";
    String SERVER_SUCCESS_RESPONSE = "SUCCESS";
    /**
     * The batch and adhoc fee tabs take the positions 0 to 3, with the adhoc pair declared below
     * the braces.
     */
    int BATCH_FEE_DETAIL_TAB = 0;
    int BATCH_FEES_LIST_TAB = 1;
    String OPENING_BRACES = "{";
    String CLOSING_BRACES = "}";
    int ADHOC_FEE_DETAIL_TAB = 2;
    int ADHOC_FEE_LIST_TAB = 3;
    String NOT_APPLICABLE = "NA";
    String FEEDBACK_FOR_EXAM = "EXAM";
    String FEEDBACK_FOR_ORDER = "ORDER";
    String PRIORITY_TYPE_HIGH="HIGH";
    String PRIORITY_TYPE_MEDIUM="MEDIUM";
    String PRIORITY_TYPE_LOW="LOW";
    /**
     * The options are ALL 0, IMPORTANCE 1 and TYPE 2.
     */
    int ALL_OPTION = 0;
    String ORGANIZATION_ID = "ORGANIZATION_ID";
    int IMPORTANCE_OPTION = 1;
    int TYPE_OPTION = 2;

    int QUERY_INBOX_ALL_SORT_OPTION = 0;
    int QUERY_INBOX_HIGH_PRIORITY_SORT_OPTION = 1;

    /**
     * Together with the block of CLICKED_FOR_ ids further down, the list-click values 0, 2 to 7
     * and 9 to 20 are each used once. Value 9, for daily activities, is declared out of order.
     */
    int CLICKED_FOR_ALL_NOTIFICATIONS_LIST = 10;
    int CLICKED_FOR_SYLLABUS_STUDENT_COURSE_TOGETHER_LIST = 11;
    int CLICKED_FOR_SUBJECT_SYLLABUS_STUDENT_COURSE_TOGETHER_LIST = 12;
    int CLICKED_FOR_COMPLETE_SCHEDULE_LIST = 13;
    int CLICKED_FOR_DIARY_STUDENT_COURSE_TOGETHER_LIST = 14;
    int CLICKED_FOR_FEES_STUDENT_COURSE_TOGETHER_LIST = 15;
    int CLICKED_FOR_TEACHERS_LIST = 16;
    int CLICKED_FOR_DAILY_ACTIVITIES_STUDENT_COURSE_TOGETHER_LIST = 9;
    int CLICKED_FOR_ATTENDANCE_STUDENT_COURSE_TOGETHER_LIST = 17;
    int CLICKED_FOR_ONLINE_TEST_RULE_LIST = 18;
    int CLICKED_FOR_ADD_IN_GROUP_LIST = 19;
    int CLICKED_FOR_LOCATION_ADDRESS_LIST = 20;

    String ONLINE_TEST = "ONLINE_TEST";

    String ORG_MODULE_CONFIG_CODE_SEPARATOR = "_";
    /**
     * TAB_FOR_ values start at 1, while the *_TAB indexes below start at 0.
     */
    int TAB_FOR_PROFILE = 1;
    int TAB_FOR_STU_EXAMS = 2;

    /**
     * The price sort options run from 0 to 3, one per int.
     */
    int PRICE_ALL_SORT_OPTION = 0;
    int PRICE_ALPHABETICALLY_SORT_OPTION = 1;
    int PRICE_LOW_TO_HIGH_SORT_OPTION = 2;
    int PRICE_HIGH_TO_LOW_SORT_OPTION = 3;

    int SEARCH_FAMILY_FAMILY_LIST_OPTIONS=0;
    int SORT_FAMILY_FAMILY_LIST_OPTIONS=1;

    int CLICKED_FOR_LOCAL_LIST = 0;
    int CLICKED_FOR_REGISTERED_ORGANIZATION_LIST = 2;
    int CLICKED_FOR_STUDENT_LIST = 3;
    int CLICKED_FOR_EXAM_LIST = 5;
    int CLICKED_FOR_EXAM_SUBJECT_LIST = 4;
    int CLICKED_FOR_ALL_ORG_LIST = 7;
    int CLICKED_FOR_ORG_DETAIL_LIST = 6;

    int CLICKED_FOR_PROFILE_IMAGE = 1;
    int CLICKED_FOR_EDIT_PERSONAL_DETAILS_DOB = 1;


    int CLICKED_FOR_STUDENT_COURSE_LIST_FOR_PERFORMANCE = 1;

    /**
     * Each of the three tab pairs below is indexed from 0.
     */
    int PROFILE_VIEW_TAB = 0;
    int PROFILE_EDIT_TAB = 1;
    int STU_EXAM_RESULTS_TAB = 0;
    int STU_PERFORMANCE_TAB = 1;
    int DAILY_ACTIVITY_LIST_TAB=0;
    int SCHEDULE_LIST_TAB=1;
    /**
     * The survey sort options run from 0 to 3, like the price sort options.
     */
    int SURVEY_ALL_SORT_OPTION=0;
    int SURVEY_OPEN_RESPONDED_SORT_OPTION=1;
    int SURVEY_OPEN_NOT_RESPONDED_SORT_OPTION=2;
    int SURVEY_CLOSED_SORT_OPTION=3;

    String STATUS = "STATUS";
    String ACTIVE = "Y";
    String IS_REFRESHEABLE = "IS_REFRESHEABLE";
    String IS_GCM_REG_ID_COMMUNICATED="IS_GCM_REG_ID_COMMUNICATED";
    /**
     * DEFAULT_IMG_EXTENSION already includes this ".", so joining the two would give a doubled
     * dot.
     */
    String FILE_EXTENSION_SEPARATOR = ".";

    String BIG = "B";

    /**
     * The progress codes are "C", "I" and "P". INITIATED shares "I" with TRIGGER_TYPE_INSTANT.
     */
    String COMPLETED = "C";
    String INITIATED = "I";
    String PARTIALLY_COMPLETED = "P";

    float DEFAULT_FLOAT_VALUE = 0.0f;
    String FEATURE_REMINDER_DB_CREATED = "FEATURE_REMINDER_DB_CREATED";

    String PREF_USER_LEARNED_DRAWER = "PREF_USER_LEARNED_DRAWER";
    String COLON_SEPARATOR = ":";

    String DIALOG_TITLE = "DIALOG_TITLE";
    String ACTION = "ACTION";

    /**
     * The request status codes reuse "Y" and "N", so they equal YES and NO.
     */
    String USER_REQUEST_STATUS_SUCCESS = "Y";
    String USER_REQUEST_STATUS_FAIL = "N";

    String IS_NOTIF_CLICK = "IS_NOTIF_CLICK";
    String IS_TXN_SMS= "IS_TXN_SMS";
    String NOW_SMS_COUNT = "NOW_SMS_COUNT";
    String REMOVED = "REMOVED";
    String BATCH_TEMPLATE_ERROR_SEQ = "BATCH_TEMPLATE_ERROR_SEQ";
    String BATCH_TEMPLATE_ERROR_FIELD = "BATCH_TEMPLATE_ERROR_FIELD";
    String IS_NOTIF_REFRESHED = "IS_NOTIF_REFRESHED";
    String DAYS_SEPARATOR = ",";
    String PRIMARY_ORG_ID = "PRIMARY_ORG_ID";
    String REGISTRATION_APP_VERSION = "REGISTRATION_APP_VERSION";
    String STU_COURSE_ID = "STU_COURSE_ID";
    String MRC_AD_ACTIVE = "Y";
    String MRC_AD_INACTIVE = "N";
    String STU_FINAL_RESULT = "STU_FINAL_RESULT";
    String STU_SUBJECT_RESULT = "STU_SUBJECT_RESULT";
    String STU_JSON_STRING = "STU_JSON_STRING";
    String ORG_EXAM_BUTTON = "ORG_EXAM_BUTTON";
}
