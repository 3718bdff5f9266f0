/*
 * Holds static app-wide settings: a city code, rural-only and urban-only flags, and arrays of
 * allowed ward, block, gram panchayat, village and pin code values; the code and flags are not
 * final.
 */
package in.co.minedor.pa24.common;

public final class PoliticalAppCustomizations {
    private static final String TAG = PoliticalAppCustomizations.class.getSimpleName();
    public static String restrictToCityCode = "9";
    public static boolean isOnlyRural = false;
    public static boolean isOnlyUrban = false;
    public static final String[] allowedWardNumbersArray = {};
    public final static String[] allowedBlocksArray = {"6", "7"};
    public final static String[] allowedGramPanchayatArray = {};
    public final static String[] allowedPanchayatVillageArray = {};
    public final static String[] allowedPinCodeArray = {};
}
