/*
 * Holds eight public static boolean flags that other code can read or change at runtime; as
 * initialised, exam results, daily activities and fees are true and the other five are false.
 */
package in.co.minedor.pa24.common;

public final class EduAppCustomizations {

    private static final String TAG = EduAppCustomizations.class.getSimpleName();


    public static boolean enableTeacherProfile  = false;
    public static boolean enableDiary           = false;
    public static boolean enableExamResults     = true;
    public static boolean enableDailyActivities = true;
    public static boolean enableAttendance      = false;
    public static boolean enableFees            = true;
    public static boolean enableSyllabus        = false;
    public static boolean enableOnlineTest      = false;

}
