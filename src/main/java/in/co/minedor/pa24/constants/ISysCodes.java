package in.co.minedor.pa24.constants;

/**
 * System Generated codes for Various objects like parameters, message types, notification types
 * etc.
 */
public interface ISysCodes {

    /**
     * Type Code for Error
     */
    String MESSAGE_TYPE_ERROR = "ERROR";

    /**
     * Type Code for Fatal
     */
    String MESSAGE_TYPE_FATAL = "FATAL";

    /**
     * Type Code for Info
     */
    String MESSAGE_TYPE_INFO = "INFO";

    /**
     * Mode For Error
     */
    int LOG_MODE_ERROR = 1;

    /**
     * Mode For Info
     */
    int LOG_MODE_INFO = 0;

    /**
     * System Generated Parameter Code for Type of Message
     */
    String MESSAGE_TYPE_PARAM_CODE = "MESSAGE_TYPE";

    /**
     * Parameter code of GCM Notification for type
     */
    String GCM_NOTIFICATION_TYPE = "NOTIF_TYPE";

    /**
     * Parameter code of Notification for Org Key
     */
    String NOTIF_ORG_ID_KEY = "ORG_ID";

    /**
     * Parameter Code of Notification indicator, this is to indicate whether to generate
     * Notification or not
     */
    String NOTIFICATION_TYPE_NOTIF_KEY = "NOTIFICATION";

    /**
     * Value indicator for Notification. If value of key NOTIFICATION_TYPE_NOTIF_KEY is NOTIF then
     * only generate notification for other parameters
     */
    String NOTIFICATION_TYPE_NOTIF = "NOTIF";

    /**
     * Param Code for Generating Update Notification
     */
    String UPDATE_NOTIF_TYPE = "UPDATE_TYPE";

    /**
     * Value for the Param Id UPDATE_NOTIF_TYPE for generating Notification for Updation task
     */
    String NOTIFICATION_TYPE_UPDATE = "UPDATE";

    /**
     * Data for Notification Type of Update
     */
    String UPDATE_NOTIF_DATA = "UPDATE_DATA";

    /**
     * Param Code for Gender
     */
    String GENDER_PARAM_CODE = "GENDER";

    /**
     * Gender Type for Male Code
     */
    String MALE_CODE = "Male";

    /**
     * Gender Type for Female Code
     */
    String FEMALE_CODE = "Female";

    /**
     * Type Code for User Accounts
     */
    String TYPE = "TYPE";


    /**
     * Type Code For all
     */
    String TYPE_ALL = "All";

    /**
     * Type Code For category
     */
    String TYPE_CATEGORY = "Category";

    /**
     * Type Code for Batch
     */
    String TYPE_BATCH = "Batch";

    /**
     * Type Code for Course
     */
    String TYPE_COURSE = "Course";

    /**
     * Type Code For given group
     */
    String TYPE_GROUP = "Group";

    /**
     * Type Code For single user
     */
    String TYPE_USER = "User";

    /**
     * Type Code For multiple users
     */
    String TYPE_MULTIPLE_USERS = "Users";

    /**
     * System Parameter Code for Attendance
     */
    String STU_PRESENCE_PARAM_CODE = "STU_PRESENCE";

    /**
     * Code for Student Present
     */
    String STUDENT_PRESENT = "P";

    /**
     * Code for Student Absent
     */
    String STUDENT_ABSENT = "A";

    /**
     * System Parameter Code for Result
     */
    String STU_RESULT_PARAM_CODE = "STU_RESULT";

    /**
     * Value for Pass in Result
     */
    String RESULT_PASS = "PASS";

    /**
     * Value for Fail in Result
     */
    String RESULT_FAIL = "FAIL";

    /**
     * System Prameter Code for Grade
     */
    String STU_GRADE_PARAM_CODE = "STU_GRADE";

    /**
     * Param code for User Registration Type
     */
    String REGISTRATION_TYPE = "REGISTRATION_TYPE";

    /**
     * Value for the parameter REGISTRATION_TYPE for the bulk upload registration
     */
    String REGISTRATION_TYPE_BULK_UPLOAD = "REGISTRATION_TYPE_BULK_UPLOAD";

    /**
     * System Parameter Code for Notification To Type
     */
    String NTF_TO_TYPE_PARAM_CODE = "NTF_TO_TYPE";

    /**
     * System Parameter Code for Query Type
     */
    String QUERY_TYPE_PARAM_CODE = "QRY_TYPE";

    /**
     * System Parameter Code for Query Status
     */
    String QUERY_STATUS_PARAM_CODE = "QRY_STATUS";

    /**
     * Code for Query Rejected
     */
    String QUERY_STATUS_REJECTED = "REJECTED";

    /**
     * Code for Query Resolved
     */
    String QUERY_STATUS_RESOLVED = "RESOLVED";

    /**
     * Code for Query Reopen
     */
    String QUERY_STATUS_REOPEN = "REOPEN";

    /**
     * Code for Query Open
     */
    String QUERY_STATUS_OPEN = "OPEN";

    /**
     * Query detail parameter for forward comment
     */
    String QUERY_DETAIL_PARAM_COMMENT_FORWARD = "COMMENT_FORWARD";

    /**
     * Query detail parameter for reject comment
     */
    String QUERY_DETAIL_PARAM_COMMENT_REJECT = "COMMENT_REJECT";

    /**
     * Query detail parameter for reopen comment
     */
    String QUERY_DETAIL_PARAM_COMMENT_REOPEN = "COMMENT_REOPEN";

    /**
     * Query detail parameter for escalated and forwarded to
     */
    String QUERY_DETAIL_PARAM_ESCALATED_AND_FORWARDED_TO = "ESC_FRWD_TO";

    /**
     * Trigger type instant
     */
    String TRIGGER_TYPE_INSTANT = "I";

    /**
     * Trigger Type delayed
     */
    String TRIGGER_TYPE_DELAYED = "D";

    /**
     * System Parameter Code for Trigger Type
     */
    String TRIGGER_TYPE_PARAM_CODE = "TRIGGER_TYPE";

    /**
     * System generated Notification ids, that can be cancelled and performed other Action, for new
     * News coming
     */
    int NEW_NEWS_QUICK_NOTIFICATION_TYPE = 1001;

    /**
     * System generated Notification ids, that can be cancelled and performed other Action, for
     * Daily News coming
     */
    int DAILY_NEWS_UPDATE_QUICK_NOTIFICATION_TYPE = 1002;

    /**
     * Default notification ID
     */
    int DEFAULT_NOTIFICATION_ID = 1;

    /**
     * Default notification ID for news
     */
    int DEFAULT_NOTIFICATION_ID_FOR_NEWS = 2;

    /**
     * Default check pending messages from DB frequency
     */
    int CHECK_PENDING_MESSAGES_FREQUENCY = 1;

    /**
     * Default news fetch from DB frequency
     */
    int FETCH_NEWS_TASK_FREQUENCY = 12;

    /**
     * Default old news deletion frequency
     */
    int DELETE_OLD_NEWS_FREQUENCY = 100;


    /**
     * Default old news images deletion frequency
     */
    int DELETE_OLD_NEWS_IMAGES_FREQUENCY = 100;

    /**
     * Frequency for Refresh Organisations list
     */
    int REFRESH_ORG_LIST_FREQUENCY = 210;

    /**
     * Frequency for Refresh Important Places list
     */
    int REFRESH_IMP_PLACES_FREQUENCY = 200;

    /**
     * Moodle Platform Param Code
     */
    String PLATFORM_PARAM_CODE = "PLATFORM";

    /**
     * Moodle Gender char(M) Code
     */
    String MALE_GENDER_CHARACTER_CODE = "M";

    /**
     * Moodle Gender char(F) Code
     */
    String FEMALE_GENDER_CHARACTER_CODE = "F";

    /**
     * Moodle Users Marital Status Param Code
     */
    String MARITAL_STATUS_PARAM_CODE = "MARITAL_STATUS";

    /**
     * Moodle Users Single Marital Status
     */
    String MARITAL_STATUS_SINGLE = "Single";

    /**
     * Moodle Users Single character Marital Status
     */
    String SINGLE_MARITAL_STATUS_CHARACTER_CODE = "S";

    /**
     * Moodle Users Married Marital Status
     */
    String MARITAL_STATUS_MARRIED = "Married";

    /**
     * Moodle Users Married character Marital Status
     */
    String MARRIED_MARITAL_STATUS_CHARACTER_CODE = "M";

    /**
     * Moodle Users Name Prefix Code
     */
    String NAME_PREFIX_PARAM_CODE = "NAME_PREFIX";

    /**
     * Moodle Users Name Prefix code Mr
     */
    String NAME_PREFIX_MR = "Mr";

    /**
     * Moodle Users Name Prefix code Master
     */
    String NAME_PREFIX_MASTER = "Master";

    /**
     * Moodle Users Name Prefix code Miss
     */
    String NAME_PREFIX_MISS = "Miss";

    /**
     * Moodle Users Name Prefix code Mrs
     */
    String NAME_PREFIX_MRS = "Mrs";

    /**
     * Moodle Users other details param code
     */
    String USER_OTHER_DETAILS_PARAM_CODE = "USER_OTR_DETAILS";

    /**
     * Moodle user status param code
     */
    String SYS_STATUS_PARAM_CODE = "SYS_STATUS";

    /**
     * Batch status param code
     */
    String BATCH_STATUS_PARAM_CODE = "BATCH_STATUS";

    /**
     * Moodle book request status param code
     */
    String BOOK_REQUEST_STATUS_PARAM_CODE = "BOOK_REQUEST_STATUS";

    /**
     * Moodle library book status param code
     */
    String LIBRARY_BOOK_STATUS_PARAM_CODE = "LIBRARY_BOOK_STATUS";

    /**
     * Moodle fees status param code
     */
    String FEES_STATUS_PARAM_CODE = "FEES_STATUS";

    /**
     * Param Code for User Activity For Type
     */
    String ACTIVITY_FOR_TYPE_PARAM_CODE = "ACTIVITY_FOR_TYPE";

    /**
     * Param Code for User Activity For All
     */
    String ACTIVITY_FOR_TYPE_ALL = "All";

    /**
     * Param Code for User Activity For Batch
     */
    String ACTIVITY_FOR_TYPE_BATCH = "Batch";

    /**
     * Param Code for User Activity For Category
     */
    String ACTIVITY_FOR_TYPE_CATEGORY = "Category";

    /**
     * Param Code for Adhoc Fees For Type
     */
    String ADHOC_FEES_FOR_TYPE_PARAM_CODE = "ADHOC_FEES_FOR_TYPE";

    /**
     * Param Code for Adhoc Fees For Batch
     */
    String ADHOC_FEES_FOR_TYPE_BATCH = "Batch";

    /**
     * Param Code for Adhoc Fees For Category
     */
    String ADHOC_FEES_FOR_TYPE_CATEGORY = "Category";

    /**
     * Param Code for Adhoc Fees For Course
     */
    String ADHOC_FEES_FOR_TYPE_COURSE = "Course";

    /**
     * Param Code for Announcement For Type
     */
    String ANNOUNCEMENT_FOR_TYPE_PARAM_CODE = "ANNNCEMNT_FOR_TYPE";

    /**
     * Param Code for Announcement For All
     */
    String ANNOUNCEMENT_FOR_TYPE_ALL = "All";

    /**
     * Param Code for Announcement For Batch
     */
    String ANNOUNCEMENT_FOR_TYPE_BATCH = "Batch";

    /**
     * Param Code for Announcement For Category
     */
    String ANNOUNCEMENT_FOR_TYPE_CATEGORY = "Category";

    /**
     * Param Code for Survey For Type
     */
    String SURVEY_FOR_TYPE_PARAM_CODE = "SURVEY_FOR_TYPE";

    /**
     * Param Code for Survey For All
     */
    String SURVEY_FOR_TYPE_ALL = "All";

    /**
     * Param Code for Survey For Batch
     */
    String SURVEY_FOR_TYPE_BATCH = "Batch";

    /**
     * Param Code for Survey For Category
     */
    String SURVEY_FOR_TYPE_CATEGORY = "Category";

    /**
     * Param Code for Survey Priority
     */
    String SURVEY_PRIORITY_PARAM_CODE = "SURVEY_PRIORITY";

    /**
     * Param Code for Survey Type
     */
    String SURVEY_TYPE_PARAM_CODE = "SURVEY_TYPE";

    /**
     * Notification To Type Code
     */
    String NTF_TO_TYPE_ALL = "All";

    /**
     * Notification To Type Code
     */
    String NTF_TO_TYPE_CATEGORY = "Category";

    /**
     * Notification To Type Code
     */
    String NTF_TO_TYPE_BATCH = "Batch";

    /**
     * Notification To Type Code
     */
    String NTF_TO_TYPE_GROUP = "Group";

    /**
     * Notification To Type Code
     */
    String NTF_TO_TYPE_USER = "User";

    /**
     * Notification To Type Code
     */
    String NTF_TO_TYPE_MULTIPLE_USERS = "Users";

    /**
     * Notification For Actual User
     */
    String NTF_FOR_ACTUAL = "ACTUAL";

    /**
     * Notification For administrator User
     */
    String NTF_FOR_ADMINISTRATOR = "ADMINISTRATOR";

    /**
     * Notification For creator User
     */
    String NTF_FOR_CREATOR = "CREATOR";

    /**
     * Notification message detail type Notif
     */
    String NTF_MSG_DTL_TYPE_NOTIF = "NOTIF";

    /**
     * Notification message detail type SMS
     */
    String NTF_MSG_DTL_TYPE_SMS = "SMS";

    /**
     * Notification message detail type Email
     */
    String NTF_MSG_DTL_TYPE_EMAIL = "EMAIL";

    /**
     * Notification message detail type MobApp
     */
    String NTF_MSG_DTL_TYPE_MOBAPP = "MOBAPP";

    /**
     * Moodle Course payment frequency
     */
    String FEE_PAYMENT_FREQUENCY_PARAM_CODE = "FEE_PAYMENT_FREQ";


    /**
     * Priority parameter code
     */
    String PRIORITY_PARAM_CODE = "PRIORITY";

    /**
     * Importance key and values
     */
    String IMPORTANCE = "IMPORTANCE";

    /**
     * High, medium and low are the values for the IMPORTANCE key. They are separate from
     * PRIORITY_PARAM_CODE, which has no values listed here.
     */
    String IMPORTANCE_HIGH = "HIGH";

    /**
     * Middle importance level, stored as an upper case word.
     */
    String IMPORTANCE_MEDIUM = "MEDIUM";

    /**
     * Lowest importance level. A case-sensitive comparison will not match "low".
     */
    String IMPORTANCE_LOW = "LOW";

    /**
     * Default int value
     */
    int DEFAULT_INT_VALUE = 0;

    /**
     * User Registered flag
     */
    String USER_TYPE_REGISTERED = "REG";

    /**
     * User Un Registered Flag
     */
    String USER_TYPE_UN_REGISTERED = "UNREG";

    /**
     * User Type None
     */
    String USER_TYPE_NONE = "NONE";

    /**
     * Exam result
     */
    int EXAM_RESULTS = 5;

    /**
     * User Registration
     */
    int USER_REGISTRATION = 4;

    /**
     * Occasion Wishes
     */
    int OCCASION_WISHES = 7;

    /**
     * Birthday Wishes
     */
    int BIRTHDAY_WISHES = 6;

    /**
     * Student Present
     */
    int ATTENDANCE_PRESENT = 11;
    /**
     * Student Absent
     */
    int ATTENDANCE_ABSENT = 1;

    /**
     * Announcements
     */
    int ANNOUNCEMENTS = 12;

    /**
     * Activity
     */
    int ACTIVITY = 13;

    /**
     * Query Raised
     */
    int QUERY_RAISED = 14;

    /**
     * Query Resolved
     */
    int QUERY_RESOLVED = 15;

    /**
     * Query Rejected
     */
    int QUERY_REJECTED = 16;

    /**
     * Query Reopened
     */
    int QUERY_REOPENED = 17;

    /**
     * Adhoc Education Fees
     */
    int ADHOC_EDU = 2;

    /**
     * Application error
     */
    int APP_ERROR = 3;

    /**
     * User Registration For Bulk
     */
    int USER_BULK_REGISTRATION = 10;

    /**
     * Password Change
     */
    int PASSWORD_CHANGE = 8;

    /**
     * Password Reset
     */
    int PASSWORD_RESET = 9;

    /**
     * Forgot Password
     */
    int FORGOT_PASSWORD = 28;

    /**
     * Adhoc Fees Reminder
     */
    int ADHOC_FEES_REMINDER = 24;

    /**
     * Adhoc User Criteria
     */
    int ADHOC_USER_CRITERIA = 29;

    /**
     * Batch Fees Reminder
     */
    int BATCH_FEES_REMINDER = 21;

    /**
     * Book Request Abort
     */
    int BOOK_REQ_ABORT = 22;

    /**
     * Book Submission Reminder
     */
    int BOOK_SUBMISSION_REMINDER = 23;

    /**
     * Query Forwarded
     */
    int QUERY_FORWARDED = 30;

    /**
     * Survey Created
     */
    int SURVEY_CREATED = 18;

    /**
     * Survey Activated
     */
    int SURVEY_ACTIVATED = 31;

    /**
     * Survey Completed
     */
    int SURVEY_COMPLETED = 32;

    /**
     * Notification Code For Birthday
     */
    int UNREG_BIRTHDAY_WISHES = 20;

    /**
     * Notification Code For Occasion
     */
    int UNREG_OCCASION_WISHES = 19;

    /**
     * User Enquiry Notification
     */
    int USER_ENQUIRY_NOTIF = 25;

    /**
     * Student Attendance Notification
     */
    int STU_ATTENDANCE_NOTIF = 26;

    /**
     * Organization Audit Notification
     */
    int ORG_AUDIT_NOTIF = 27;

    /**
     * PLAY_SERVICES_RESOLUTION_REQUEST
     */
    int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * This is an int, so a fractional range cannot be expressed. Like every primitive and String
     * constant in this interface, it is a compile-time constant that Java copies into each class
     * that uses it. A changed value only takes effect in classes compiled again.
     */
    int DEFAULT_DISTANCE_FROM_LANDMARK_MAX_RANGE = 4;

    /**
     * Daily Frequency
     */
    String DAILY_FREQUENCY = "D";

    /**
     * Weekly Frequency
     */
    String WEEKLY_FREQUENCY = "W";

    /**
     * Monthly Frequency
     */
    String MONTHLY_FREQUENCY = "M";

    /**
     * Daily news update fetch frequency
     */
    int FETCH_DAILY_NEWS_UPDATE_TASK_FREQUENCY = 12;

    /**
     * NEWS PAPER PUBLIC DIRECTORY
     */
    String NEWS_PAPER_PUBLIC_DIRECTORY = "NewsPaper";

    /**
     * Temporary public directory
     */
    String TEMPORARY_PUBLIC_DIRECTORY = "Temp";

    /**
     * News public directory
     */
    String NEWS_PUBLIC_DIRECTORY = "News";

    /**
     * Text File Type Extensions
     */
    String TEXT_FILE_TYPE_EXTENSIONS = "txt";

    /**
     * Doc File Type Extensions
     */
    String DOC_FILE_TYPE_EXTENSIONS = "doc,docx";

    /**
     * Excel File Type Extensions
     */
    String EXCEL_FILE_TYPE_EXTENSIONS = "xls,xlsx";

    /**
     * Image File Type Extensions
     */
    String IMAGE_FILE_TYPE_EXTENSIONS = "jpg,jpeg,png,gif";

    /**
     * Pdf File Type Extensions
     */
    String PDF_FILE_TYPE_EXTENSIONS = "pdf";

    /**
     * Queries public directory on server
     */
    String QUERIES_PUBLIC_DIRECTORY = "Queries";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Police Stations, Posts, Crimes Reporting places etc
     */
    String POLICE_STATION_IMP_PLACE_TYPE = "1";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Hospital, Pathology
     */
    String HOSPITAL_IMP_PLACE_TYPE = "2";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Other
     */
    String OTHER_IMP_PLACE_TYPE = "3";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * ATM
     */
    String ATM_IMP_PLACE_TYPE = "4";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Banks
     */
    String BANK_IMP_PLACE_TYPE = "5";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Governmental Official places
     */
    String GOVERNMENT_OFFICE_IMP_PLACE_TYPE = "6";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Major Businesses etc etc
     */
    String BUSINESS_IMP_PLACE_TYPE = "7";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Boys Hostels
     */
    String BOYS_HOSTEL_IMP_PLACE_TYPE = "8";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Real State Offices
     */
    String REAL_STATE_IMP_PLACE_TYPE = "9";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Bikes service centre
     */
    String BIKE_SERVICE_CENTRES_IMP_PLACE_TYPE = "10";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Mall
     */
    String MALL_IMP_PLACE_TYPE = "11";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Community Hall
     */
    String COMMUNITY_HALL_IMP_PLACE_TYPE = "12";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Fun Place
     */
    String FUN_PLACE_IMP_PLACE_TYPE = "13";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * School
     */
    String SCHOOL_IMP_PLACE_TYPE = "14";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * College
     */
    String COLLEGE_PLACE_IMP_PLACE_TYPE = "15";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Factory
     */
    String FACTORY_IMP_PLACE_TYPE = "16";


    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Kids Fashion Store
     */
    String KIDS_FASHION_STORES_IMP_PLACE_TYPE = "17";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Restaurant
     */
    String RESTAURANT_IMP_PLACE_TYPE = "18";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Mess
     */
    String MESS_IMP_PLACE_TYPE = "19";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Girls Hostel
     */
    String GIRLS_HOSTEL_IMP_PLACE_TYPE = "20";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * PG
     */
    String PG_IMP_PLACE_TYPE = "21";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Car service Centre
     */
    String CAR_SERVICE_CENTRE_IMP_PLACE_TYPE = "22";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Mobile Service Centre
     */
    String MOBILE_SERVICE_CENTRE_IMP_PLACE_TYPE = "23";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Electronic Service Centre
     */
    String ELECTRONIC_SERVICE_CENTRE_IMP_PLACE_TYPE = "24";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Other Service Centre
     */
    String OTHER_SERVICE_CENTRE_IMP_PLACE_TYPE = "25";


    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Ladies Fashion Store
     */
    String LADIES_FASHION_STORE_IMP_PLACE_TYPE = "28";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Gents Fashion Store
     */
    String GENTS_FASHION_STORE_IMP_PLACE_TYPE = "29";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Single Brand Store
     */
    String SINGLE_BRAND_FASHION_STORE_IMP_PLACE_TYPE = "27";


    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Multi Brand Store
     */
    String MULTI_BRAND_FASHION_STORE_IMP_PLACE_TYPE = "26";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * South Indian Restaurant
     */
    String SOUTH_INDIAN_RESTAURANT_IMP_PLACE_TYPE = "30";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Fast Food Restaurant
     */
    String FAST_FOOD_RESTAURANT_IMP_PLACE_TYPE = "31";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Bakery
     */
    String BAKERY_IMP_PLACE_TYPE = "32";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Sweets
     */
    String SWEETS_IMP_PLACE_TYPE = "33";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Drink and Beverages
     */
    String DRINK_BEVERAGES_IMP_PLACE_TYPE = "34";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Dairy such as Milk etc
     */
    String DAIRY_IMP_PLACE_TYPE = "35";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Kota Kachori
     */
    String KOTA_KACHORI_IMP_PLACE_TYPE = "36";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * House Construction Contractors
     */
    String HOUSE_CONSTRUCTION_CONTRACTOR_IMP_PLACE_TYPE = "37";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * House Electricity Contractors
     */
    String HOUSE_ELECTRICITY_CONTRACTOR_IMP_PLACE_TYPE = "38";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Furniture Contractor
     */
    String FURNITURE_CONTRACTOR_IMP_PLACE_TYPE = "39";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Interior Paint Contractors
     */
    String INTERIOR_PAINT_CONTRACTOR_IMP_PLACE_TYPE = "40";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Water and Line Fittings
     */
    String WATER_LINE_FITTING_CONTRACTOR_IMP_PLACE_TYPE = "41";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Tent House
     */
    String TENT_HOUSE_IMP_PLACE_TYPE = "42";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Photography
     */
    String PHOTOGRAPHY_IMP_PLACE_TYPE = "43";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Caters
     */
    String CATERS_IMP_PLACE_TYPE = "44";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * DJ
     */
    String DJ_IMP_PLACE_TYPE = "45";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Event Organiser
     */
    String EVENT_ORGANISERS_IMP_PLACE_TYPE = "46";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Electrician
     */
    String ELECTRICIAN_IMP_PLACE_TYPE = "47";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Carpenter
     */
    String CARPENTER_IMP_PLACE_TYPE = "48";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Plumbers
     */
    String PLUMBER_IMP_PLACE_TYPE = "49";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Media
     */
    String MEDIA_IMP_PLACE_TYPE = "50";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Social groups
     */
    String SOCIAL_GROUPS_IMP_PLACE_TYPE = "51";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * House Loan
     */
    String HOME_LOAN_IMP_PLACE_TYPE = "52";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Car Loan
     */
    String CAR_LOAN_IMP_PLACE_TYPE = "53";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Educational Loan
     */
    String EDUCATION_LOAN_IMP_PLACE_TYPE = "54";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Personal Loan
     */
    String PERSONAL_LOAN_IMP_PLACE_TYPE = "55";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * LIC
     */
    String LIC_IMP_PLACE_TYPE = "56";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Wholesale
     */
    String WHOLESALE_IMP_PLACE_TYPE = "57";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Printings
     */
    String PRINTING_IMP_PLACE_TYPE = "58";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Pre School Coaching
     */
    String PRE_SCHOOL_IMP_PLACE_TYPE = "59";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Coaching
     */
    String COACHING_IMP_PLACE_TYPE = "60";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Special Courses
     */
    String SPECIAL_COURSES_IMP_PLACE_TYPE = "61";


    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Ladies Gents Fashion Store
     */
    String LADIES_GENTS_FASHION_STORE_IMP_PLACE_TYPE = "62";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Furniture
     */
    String FURNITURE_IMP_PLACE_TYPE = "63";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Fabric Ladies and Gents
     */
    String FABRIC_IMP_PLACE_TYPE = "64";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Decoration
     */
    String DECORATION_IMP_PLACE_TYPE = "65";


    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Gifts
     */
    String GIFTS_IMP_PLACE_TYPE = "66";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Hotel
     */
    String HOTEL_IMP_PLACE_TYPE = "67";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Petrol Pump
     */
    String PETROL_PUMP_IMP_PLACE_TYPE = "68";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Electronic Items Showroom
     */
    String ELECTRONIC_ITEMS_IMP_PLACE_TYPE = "69";


    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Kitchen Appliances
     */
    String KITCHEN_APPLIANCES_IMP_PLACE_TYPE = "70";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Dispensary
     */
    String DISPENSARY_IMP_PLACE_TYPE = "71";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Clinic
     */
    String CLINIC_IMP_PLACE_TYPE = "72";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Medicine
     */
    String MEDICINE_IMP_PLACE_TYPE = "73";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Tents Bedsheets Covers Dresses
     */
    String OTHER_HOUSEHOLD_ITEMS_IMP_PLACE_TYPE = "75";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Repair Shops
     */
    String REPAIR_SHOPS_IMP_PLACE_TYPE = "76";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Departmental Kirana Store
     */
    String DEPARTMENTAL_KIRANA_STORE_IMP_PLACE_TYPE = "77";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * Stationers
     */
    String STATIONERS_IMP_PLACE_TYPE = "78";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * NOTARY TYPING
     */
    String NOTARY_TYPING_IMP_PLACE_TYPE = "79";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * LADIES TAILOR
     */
    String LADIES_TAILOR_IMP_PLACE_TYPE = "80";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * GENTS TAILOR
     */
    String GENTS_TAILOR_IMP_PLACE_TYPE = "81";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * LADIES BEAUTY PARLOUR
     */
    String LADIES_BEAUTY_PARLOUR_IMP_PLACE_TYPE = "82";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * GENTS SALOON
     */
    String GENTS_SALOON_PARLOUR_IMP_PLACE_TYPE = "83";

    /**
     * Types of governmental offices, commercials etc
     * <p>
     * JEWELLERS
     */
    String JEWELLERS_IMP_PLACE_TYPE = "84";

    /**
     * Types of Organizations
     * <p>
     * Sport Organization
     */
    String SPORT_IMP_PLACE_TYPE = "85";

    /**
     * Types of Organizations
     * <p>
     * Financial Companies Organization
     */
    String OTHER_FINANCIAL_COMPANIES_IMP_PLACE_TYPE = "86";

    /**
     * Types of Organizations
     * <p>
     * Foot Wear Organization
     */
    String FOOT_WEAR_IMP_PLACE_TYPE = "87";

    /**
     * Types of Organizations
     * <p>
     * Mobile Store organization
     */
    String MOBILE_STORE_IMP_PLACE_TYPE = "88";

    /**
     * Types of Organizations
     * <p>
     * Computer Laptop Organization
     */
    String COMPUTER_LAPTOP_IMP_PLACE_TYPE = "89";

    /**
     * Types of Organizations
     * <p>
     * Courier Services Organization
     */
    String COURIER_SERVICES_IMP_PLACE_TYPE = "90";

    /**
     * Types of Organizations
     * <p>
     * General Store Organization
     */
    String GENERAL_STORE_IMP_PLACE_TYPE = "91";

    /**
     * Types of Organizations
     * <p>
     * Laboratories,Diagnostic Centres Services Organization
     */
    String LABS_DIAGNOSTIC_CENTRE_IMP_PLACE_TYPE = "92";

    /**
     * Types of Organizations
     * <p>
     * Optical Stores Organization
     */
    String OPTICAL_STORE_IMP_PLACE_TYPE = "93";

    /**
     * Types of Organizations
     * <p>
     * Car Decor Store/Organization Type
     */
    String CAR_DECOR_IMP_PLACE_TYPE = "94";

    /**
     * Types of Organizations
     * <p>
     * Bag Store/Organization Type
     */
    String BAGS_LUGGAGE_IMP_PLACE_TYPE = "95";

    /**
     * Types of Organizations
     * <p>
     * Other Foods Store/Organization Type
     */
    String OTHER_FOOD_ITEMS_IMP_PLACE_TYPE = "96";

    /**
     * Types of Organizations
     * <p>
     * Watches Store/Organization Type
     */
    String WATCHES_IMP_PLACE_TYPE = "97";

    /**
     * Types of Organizations
     * <p>
     * Other Vehicle Shops Store/Organization Type
     */
    String OTHER_VEHICLE_SHOPS_IMP_PLACE_TYPE = "98";

    /**
     * Types of Organizations
     * <p>
     * Health Fitness Store/Organization Type
     */
    String HEALTH_FITNESS_IMP_PLACE_TYPE = "99";

    /**
     * Types of Organizations
     * <p>
     * E Mitra Store/Organization Type
     */
    String E_MITRA_CENTRE_IMP_PLACE_TYPE = "100";

    /**
     * Types of Organizations
     * <p>
     * Iron Fabrication Store/Organization Type
     */
    String IRON_FABRICATION_IMP_PLACE_TYPE = "101";

    /**
     * Types of Organizations
     * <p>
     * Floor Stone and Marble Store/Organization Type
     */
    String FLOOR_STONE_MARBLE_IMP_PLACE_TYPE = "102";

    /**
     * Types of Organizations
     * <p>
     * Agriculture Place Type
     */
    String AGRICULTURE_IMP_PLACE_TYPE = "74";

    /**
     * Organizations Types
     * POLITICIAN_ORGANIZATION
     */
    String POLITICIAN_ORGANIZATION_TYPE = "6";


    /**
     * Organizations of Types
     * HOSTELS_ORGANIZATION_TYPE
     */
    String HOSTELS_ORGANIZATION_TYPE = "7";

    /**
     * Organizations of Types
     * SHOPPING_ORGANIZATION_TYPE
     */
    String SHOPPING_ORGANIZATION_TYPE = "4";


    /**
     * Organizations of Types
     * MEDICAL_ORGANIZATION_TYPE
     */
    String MEDICAL_ORGANIZATION_TYPE = "3";

    /**
     * Organizations of Types
     * EDUCATION_ORGANIZATION_TYPE
     */
    String EDUCATION_ORGANIZATION_TYPE = "2";

    /**
     * Organizations of Types
     * GENERAL_ORGANIZATION_TYPE
     */
    String GENERAL_ORGANIZATION_TYPE = "1";


    /**
     * Dashboard grid items
     * <p>
     * Education
     */
    int DASHBOARD_GRID_ITEM_EDUCATION = 1;

    /**
     * Dashboard grid items
     * <p>
     * Medical
     */
    int DASHBOARD_GRID_ITEM_MEDICAL = 2;

    /**
     * Dashboard grid items
     * <p>
     * SHOPPING
     */
    int DASHBOARD_GRID_ITEM_SHOPPING = 3;

    /**
     * Dashboard grid items
     * <p>
     * GROCERY
     */
    int DASHBOARD_GRID_ITEM_GROCERY = 4;

    /**
     * Dashboard grid items
     * <p>
     * SURVEY
     */
    int DASHBOARD_GRID_ITEM_SURVEY = 5;

    /**
     * Dashboard grid items
     * <p>
     * QUERY
     */
    int DASHBOARD_GRID_ITEM_QUERY = 6;

    /**
     * Dashboard grid items
     * <p>
     * ANNOUNCEMENTS
     */
    int DASHBOARD_GRID_ITEM_ANNOUNCEMENTS = 7;

    /**
     * Dashboard grid items
     * <p>
     * SPONSORED
     */
    int DASHBOARD_GRID_ITEM_SPONSORED = 8;

    /**
     * Dashboard grid items
     * <p>
     * OTHER
     */
    int DASHBOARD_GRID_ITEM_OTHER = 9;
    /**
     * Dashboard grid items
     * <p>
     * OFFERS
     */
    int DASHBOARD_GRID_ITEM_OFFERS = 10;
    /**
     * Dashboard grid items
     * <p>
     * GENERAL
     */
    int DASHBOARD_GRID_ITEM_GENERAL = 11;

    /**
     * Post Attachment type Message
     */
    String ATTACHMENT_MESSAGE_TYPE = "attachment";

    /**
     * Post Inline type Message
     */
    String INLINE_MESSAGE_TYPE = "inline";

    /**
     * Post Normal type Message
     */
    String NORMAL_MESSAGE_TYPE = "normal";

    /**
     * String type indicator
     */
    String STRING_TYPE_INDICATOR = "string";

    /**
     * Integer type indicator
     */
    String INTEGER_TYPE_INDICATOR = "integer";

    /**
     * Float type indicator
     */
    String FLOAT_TYPE_INDICATOR = "float";

    /**
     * Double type indicator
     */
    String DOUBLE_TYPE_INDICATOR = "double";

    /**
     * Long type indicator
     */
    String LONG_TYPE_INDICATOR = "long";

    /**
     * Character type indicator
     */
    String CHARACTER_TYPE_INDICATOR = "character";

    /**
     * Boolean type indicator
     */
    String BOOLEAN_TYPE_INDICATOR = "boolean";

    /**
     * Http Request parameter separator
     */
    String HTTP_REQ_PARAM_SEPARATOR = "&";

    /**
     * Imp place location type
     */
    String IMP_PLACE_LOCATION_TYPE = "IMP_PLACE";

    /**
     * Community Organization Type
     */
    String COMMUNITY_ORGANIZATION_TYPE = "5";

    /**
     * Social Public Directory
     */
    String SOCIAL_PUBLIC_DIRECTORY = "Social";

    /**
     * Audio Public Directory
     */
    String AUDIO_PUBLIC_DIRECTORY = "Audio";

    /**
     * Docs Public Directory
     */
    String DOCS_PUBLIC_DIRECTORY = "Docs";

    /**
     * Families Public Directory
     */
    String FAMILIES_PUBLIC_DIRECTORY = "Families";

    /**
     * Blood groups form one unbroken run from 0 to 8, with 0 meaning no group. Because 0 is also
     * DEFAULT_INT_VALUE and the Java default for an int field, a blood group that was never set
     * reads as none rather than as a real group. Keep the run contiguous if any caller treats the
     * value as a position, for example 0 to 8 giving nine entries.
     */
    int NONE_BLOOD_GROUP = 0;

    /**
     * Each positive group comes just before its negative group, so the pairs are 1 and 2, 3 and 4,
     * 5 and 6, and 7 and 8.
     */
    int A_POSITIVE_BLOOD_GROUP = 1;

    /**
     * Negative group of the first pair, one above its positive value.
     */
    int A_NEGATIVE_BLOOD_GROUP = 2;

    /**
     * Start of the second positive and negative pair.
     */
    int B_POSITIVE_BLOOD_GROUP = 3;

    /**
     * Negative group of the second pair.
     */
    int B_NEGATIVE_BLOOD_GROUP = 4;

    /**
     * Start of the third pair.
     */
    int O_POSITIVE_BLOOD_GROUP = 5;

    /**
     * Negative group of the third pair.
     */
    int O_NEGATIVE_BLOOD_GROUP = 6;

    /**
     * Start of the last pair. This pair holds the highest values in the run.
     */
    int AB_POSITIVE_BLOOD_GROUP = 7;

    /**
     * Upper end of the blood group run, 8. A new group should take 9 so existing stored values
     * keep their meaning.
     */
    int AB_NEGATIVE_BLOOD_GROUP = 8;

    /**
     * Notification Type
     */
    String GROUP = "GROUP";

    /**
     * Notification Type
     */
    String USER = "USER";

    /**
     * Notification Type
     */
    String SUGGESTION = "SUGGESTION";

    /**
     * English Language Code
     */
    String ENGLISH_LANGUAGE_CODE = "1";

    /**
     * Hindi Language Code
     */
    String HINDI_LANGUAGE_CODE = "0";

    /**
     * Notification Type
     */
    String FEEDBACK = "FEEDBACK";

    /**
     * Notification Type
     */
    String COMPLAIN = "COMPLAIN";

    /**
     * Notification Type
     */
    String ENQUIRY = "ENQUIRY";

    /**
     * Call Center Message
     */
    String LCS_MESSAGE = "message";

    /**
     * Call Center Mobile no
     */
    String LCS_MOBILE_NO = "from";

    /**
     * Call Center Message response
     */
    String LCS_RESPONSE_MESSAGE_TO_SELF = "SELF";

    /**
     * Images public directory on server
     */
    String IMAGES_PUBLIC_DIRECTORY = "Images";

    /**
     * Food prime category type key for shopping
     */
    String FOOD_SHP_PRIME_CATEGORY_TYPE = "FOOD";

    /**
     * Default origination activity name
     */
    String LOGIN_ACTIVITY_NAME = "Login";

    /**
     * Default origination Network type
     */
    String LOGIN_NETWORK_ACTIVITY = "cmn_login";

    /**
     * Payment type
     */
    String PAY_NOW_PAYMENT_TYPE = "P";

    /**
     * Payment types are single letters. Pay now is "P" and cash on delivery is "C".
     */
    String COD_PAYMENT_TYPE = "C";

    /**
     * Payment final status
     */
    String FAILED_PAYMENT_FINAL_STATUS = "F";

    /**
     * Final status has only two values here, "F" and "S". "F" is also the female gender character
     * code, so the field decides the meaning.
     */
    String SUCCESS_PAYMENT_FINAL_STATUS = "S";

    /**
     * Unlike the one-letter payment types above, this is a full word code. It names what the
     * payment is for, not how it is paid.
     */
    String SHOPPING_ORDER_PAYMENT_TYPE = "SHOPPING_ORDER";

    /**
     * Home Service Dashboard grid Items
     */
    int HOME_SERVICE_DASHBOARD_GRID_ITEM_ELECTRICIAN = 301;

    /**
     * Home service grid ids fill the 300 band, from 301 to 313. This keeps them apart from
     * organization items in the 100 band and personal items in the 200 band. A new home service
     * item should take the next free value, 314.
     */
    int HOME_SERVICE_DASHBOARD_GRID_ITEM_PLUMBER = 302;

    /**
     * Carpenter, 303, sits in the home service band. It is unrelated to CARPENTER_IMP_PLACE_TYPE,
     * which is a String.
     */
    int HOME_SERVICE_DASHBOARD_GRID_ITEM_CARPENTER = 303;

    /**
     * Computer repairing home service item.
     */
    int HOME_SERVICE_DASHBOARD_GRID_ITEM_COMPUTER_REPAIRING = 304;

    /**
     * Next home service item in the 300 band.
     */
    int HOME_SERVICE_DASHBOARD_GRID_ITEM_DHOBI = 305;

    /**
     * Bike mechanic home service item. It is separate from the bike service centre place type.
     */
    int HOME_SERVICE_DASHBOARD_GRID_ITEM_BIKE_MECHANIC = 306;

    /**
     * Car mechanic home service item.
     */
    int HOME_SERVICE_DASHBOARD_GRID_ITEM_CAR_MECHANIC = 307;

    /**
     * Gardening home service item.
     */
    int HOME_SERVICE_DASHBOARD_GRID_ITEM_GARDENING = 308;

    /**
     * Mobile repairing. The home repairing alias below reuses this value.
     */
    int HOME_SERVICE_DASHBOARD_GRID_ITEM_MOBILE_REPAIRING = 309;

    /**
     * This is an alias, not a new id: it always equals the mobile repairing value, 309. Both names
     * cannot be separate case labels in one switch, because that would be a duplicate label and
     * would not compile. A stored 309 cannot tell the two items apart, and changing the value of
     * 309 moves both names together.
     */
    int HOME_SERVICE_DASHBOARD_GRID_ITEM_HOME_REPAIRING = HOME_SERVICE_DASHBOARD_GRID_ITEM_MOBILE_REPAIRING;

    /**
     * The numbering continues at 310 after the alias. The alias took no number of its own, so 309
     * is shared and no value is skipped.
     */
    int HOME_SERVICE_DASHBOARD_GRID_ITEM_PAINTER = 310;

    /**
     * Pest control home service item.
     */
    int HOME_SERVICE_DASHBOARD_GRID_ITEM_PEST_CONTROL = 311;

    /**
     * Photographer grid item, an int in the 300 band. It is unrelated to
     * PHOTOGRAPHY_IMP_PLACE_TYPE, which is "43".
     */
    int HOME_SERVICE_DASHBOARD_GRID_ITEM_PHOTOGRAPHER = 312;

    /**
     * Highest home service id in use, 313.
     */
    int HOME_SERVICE_DASHBOARD_GRID_ITEM_WATER_PROOFING = 313;

    /**
     * Personal Dashboard grid Items
     */
    int PERSONAL_DASHBOARD_GRID_ITEM_ALARM = 201;

    /**
     * Personal grid items use the 200 band, 201 to 203.
     */
    int PERSONAL_DASHBOARD_GRID_ITEM_FUN_STUDY = 202;

    /**
     * Personal medical is 203. It is different from DASHBOARD_GRID_ITEM_MEDICAL, which is 2, so
     * the two must not be swapped.
     */
    int PERSONAL_DASHBOARD_GRID_ITEM_MEDICAL = 203;

    /**
     * Screens page code
     */
    String ORG_DASHBOARD_PAGE_CODE = "1";

    /**
     * Page codes are Strings "1" to "3". The same text appears as organization type codes and
     * place type codes, so compare page codes only against a page code field.
     */
    String PRODUCT_LIST_PAGE_CODE = "2";

    /**
     * Page code for viewing an important place. It is "3", the same text as
     * MEDICAL_ORGANIZATION_TYPE and OTHER_IMP_PLACE_TYPE.
     */
    String VIEW_IMP_PLACE_PAGE_CODE = "3";

    /**
     * Organizations dashboard Items
     */
    int ORG_DASHBOARD_GRID_ITEM_EXAM = 101;

    /**
     * Organization dashboard items use the 100 band, from 101 to 116, with no gaps.
     */
    int ORG_DASHBOARD_GRID_ITEM_SETTINGS = 102;

    /**
     * Daily activities organization grid item.
     */
    int ORG_DASHBOARD_GRID_ITEM_DAILLY_ACTIVITIES = 103;

    /**
     * Attendance organization grid item, 104. It is not the attendance notification codes 11 and
     * 1.
     */
    int ORG_DASHBOARD_GRID_ITEM_ATTENDANCE = 104;

    /**
     * Fees organization grid item.
     */
    int ORG_DASHBOARD_GRID_ITEM_FEES = 105;

    /**
     * Syllabus organization grid item.
     */
    int ORG_DASHBOARD_GRID_ITEM_SYLLABUS = 106;

    /**
     * Online test organization grid item.
     */
    int ORG_DASHBOARD_GRID_ITEM_ONLINE_TEST = 107;

    /**
     * Diary organization grid item.
     */
    int ORG_DASHBOARD_GRID_ITEM_DIARY = 108;

    /**
     * Teachers organization grid item.
     */
    int ORG_DASHBOARD_GRID_ITEM_TEACHERS = 109;

    /**
     * Information organization grid item.
     */
    int ORG_DASHBOARD_GRID_ITEM_INFORMATION = 110;

    /**
     * Documents organization grid item.
     */
    int ORG_DASHBOARD_GRID_ITEM_DOCUMENTS = 111;

    /**
     * Matrimonial organization grid item. Navigation for the matrimonial and family pages uses
     * NAVIGATION_FOR_FAMILY and NAVIGATION_FOR_MEMBER instead.
     */
    int ORG_DASHBOARD_GRID_ITEM_MATRIMONIAL = 112;

    /**
     * Families organization grid item, 113.
     */
    int ORG_DASHBOARD_GRID_ITEM_FAMILIES = 113;

    /**
     * Family news organization grid item.
     */
    int ORG_DASHBOARD_GRID_ITEM_FAMILY_NEWS = 114;

    /**
     * Feedback grid item, an int. It is unrelated to the FEEDBACK notification type String.
     */
    int ORG_DASHBOARD_GRID_ITEM_FEEDBACK = 115;

    /**
     * Highest organization grid id in use, 116. It is an int item id, not PRODUCT_LIST_PAGE_CODE,
     * which is the String "2".
     */
    int ORG_DASHBOARD_GRID_ITEM_PRODUCT_LIST = 116;
    /**
     * Organization offer status
     */
    Character ORG_OFFER_NOT_APPLIED = 'N';

    /**
     * These codes are boxed Character objects, not char primitives. A null Character from a data
     * object throws NullPointerException when unboxed for a comparison against a char. equals()
     * compares the value without that risk when the constant is the receiver. Each status is one
     * distinct letter: N, Y, P or X.
     */
    Character ORG_OFFER_APPLIED = 'Y';

    /**
     * Partially applied has its own letter, P. It is neither Y nor N, so a plain yes or no check
     * misses it.
     */
    Character ORG_OFFER_PARTIALLY_APPLIED = 'P';

    /**
     * Expired is X and is separate from not applied, N.
     */
    Character ORG_OFFER_EXPIRED = 'X';

    /**
     * Families relation
     **/
    String FAMILY_RELATION = "FAMILY";
    /**
     * Family and friend are full words, while the self marker below shares the text "SELF" with
     * LCS_RESPONSE_MESSAGE_TO_SELF. A string match alone cannot tell which field a value came
     * from.
     */
    String FRIEND_RELATION = "FRIEND";
    /**
     * Same text as the call center self response code. Compare it only against relation fields.
     */
    String RELATION_SELF = "SELF";
    /**
     * Child types are single letters that repeat elsewhere in this interface. "S" is also the
     * single marital status code and the success payment status. Their meaning depends on the
     * field they are read from.
     */
    String SON_CHILD_TYPE = "S";
    /**
     * "D" is also the daily frequency and the delayed trigger type, so check the field before
     * reading it as daughter.
     */
    String DAUGHTER_CHILD_TYPE = "D";

    /**
     * Organization modified on types
     */
    String PRODUCT_CATEGORIES_ORG_MODIFIED_ON_TYPE = "1";
    /**
     * Modified-on types are Strings "1" and "2". A new type should take "3" so stored values keep
     * their meaning.
     */
    String ORGANIZATION_INFO_DATA_ORG_MODIFIED_ON_TYPE = "2";

    /**
     * This is for both Families and Matrimonial module page code
     */
    int NAVIGATION_FOR_FAMILY = 0;

    /**
     * Navigation targets are 0 and 1. Because 0 is the Java default for an int, a value that was
     * never set behaves as NAVIGATION_FOR_FAMILY.
     */
    int NAVIGATION_FOR_MEMBER = 1;


}
