/*
 * Holds preference keys, most of them numeric strings. Each value from "101" to "125" appears
 * exactly once, "201" and "202" form the token pair, and the last four keys repeat their own names
 * as values.
 */
package in.co.minedor.pa24.constants;

/**
 * Interface having constants for storing Preference keys
 */
public interface IPreferences {
    /**
     * Two keys with equal strings would name the same stored entry, so a new numeric key has to
     * avoid 101 to 125, 201 and 202. The next unused value after 125 is "126".
     */
    String DAILY_NEWS_UPDATE_LAST_FETCHED_ON = "116";
    String ALWAYS_DOWNLOAD_NEWS_IMAGES = "112";
    String NEVER_DOWNLOAD_NEWS_IMAGES = "110";
    String ONLY_ON_WIFI_DOWNLOAD_NEWS_IMAGES = "111";
    String NEVER_DELETE_OLD_NEWS_IMAGES = "113";
    String DELETE_OLD_NEWS_IMAGES_LEO = "108";
    String DELETE_OLD_NEWS_LEO = "109";
    String DELETE_OLD_NEWS_IMAGES_IN_N_DAYS = "114";
    String DELETE_OLD_NEWS_IN_N_DAYS = "115";
    String FETCH_NEW_NEWS_LEO = "107";
    String FETCH_DAILY_NEWS_UPDATE_LEO = "117";
    String LANDMARK_LIST_MO_SERVER = "105";
    String LANDMARK_LIST_MO_APP = "106";
    String IMP_PLACE_TYPE_LIST_MO_SERVER = "101";
    String IMP_PLACE_TYPE_LIST_MO_APP = "102";
    String RSS_CHANNEL_LIST_MO_SERVER = "103";
    String RSS_CHANNEL_LIST_MO_APP = "104";
    String CHECK_IMP_PLACES_LEO = "125";
    String CHECK_PENDING_MESSAGES_LEO = "124";
    String IMP_PLACE_LIST_MO_SERVER = "119";
    String IMP_PLACE_LIST_MO_APP = "120";
    String ORG_LIST_MO_SERVER = "122";
    String ORG_LIST_MO_APP = "123";
    String REFRESH_IMP_PLACES_LEO = "118";
    String REFRESH_ORG_LIST_LEO = "121";
    String FCM_REGISTRATION_TOKEN = "201";
    String FCM_REGISTRATION_TOKEN_SAVED_ON_SERVER = "202";
    String APP_ACTION_BAR_TITLE = "APP_ACTION_BAR_TITLE";
    String USER_PROFILE_IMAGE_PATH = "USER_PROFILE_IMAGE_PATH";
    String APP_LOGO_PATH = "APP_LOGO_PATH";
    String APP_BG_PATH = "APP_BG_PATH";
}
