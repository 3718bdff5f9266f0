/*
 * Holds two public static, non-final settings: a date built once at class load from a fixed day
 * string, and a contact number string.
 */
package in.co.minedor.pa24.common;

import java.util.Date;

public final class CommunityAppCustomizations {

    private static final String TAG = CommunityAppCustomizations.class.getSimpleName();


    public static Date appLaunchDate = Utilities.getDateFromString("27-APR-2016");

    public static String watsAppContactNumber = "555010XXXX";
}
