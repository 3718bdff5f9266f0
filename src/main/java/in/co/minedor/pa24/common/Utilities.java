package in.co.minedor.pa24.common;

import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.activity.ShopHome;
import in.co.minedor.pa24.co.ErrorCO;
import in.co.minedor.pa24.co.GridItem;
import in.co.minedor.pa24.co.LinearGrid2;
import in.co.minedor.pa24.co.LocationCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.fragment.OrgDashboard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the whole app: the server envelope, null-safe values, dates, numbers,
 * files and the codes the forms send.
 */
public final class Utilities {

    /** The display date, e.g. "27-Apr-2016"; getDateFromString reads it back (any case). */
    private static final String DATE_FORMAT = "dd-MMM-yyyy";
    /** The numeric date of the e-paper request (CODE2) and the daily news XML, e.g. "20160427". */
    private static final String DATE_NUMERIC_FORMAT = "yyyyMMdd";
    private static final String TIME_OF_DAY_FORMAT = "hh:mm a";

    /** In the order of R.array.blood_group_options: the stored value is the spinner position. */
    private static final String[] BLOOD_GROUPS = {"", "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-"};

    private static final Random RANDOM = new Random();
    private static final AtomicInteger TEMP_IMAGE_COUNTER = new AtomicInteger();

    private Utilities() {
    }

    /* ------------------------------------------------------------------ server calls */

    /**
     * Reads the server's reply envelope left in responseData by the caller:
     * {"REQ_STATUS": "Y"|"N", "ERRORS": [...], "USER_MESSAGES": "...", "RESPONSE_VALUES": {...}}.
     * The payload map RESPONSE_VALUES becomes responseData (empty when missing); "Y" gives type
     * "SUCCESS" with an empty message, anything else "ERROR" with the ERRORS joined by new lines.
     * USER_MESSAGES becomes the user message (the popup). The action is left unchanged.
     */
    public static void processCloudResult(NetworkResult networkResult) throws AppException {
        Object response = networkResult.getResponseData();
        if (response == null || (response instanceof String && ((String) response).trim().length() == 0)) {
            throw new AppException("100014");
        }
        if (!(response instanceof Map)) {
            throw new AppException("100009");
        }
        Map responseMap = (Map) response;
        Object requestStatus = responseMap.get("REQ_STATUS");
        if (requestStatus == null) {
            throw new AppException("100010");
        }

        Object responseValues = responseMap.get("RESPONSE_VALUES");
        networkResult.setResponseData(responseValues instanceof LinkedTreeMap ? responseValues : new LinkedTreeMap<String, Object>());

        Object userMessages = responseMap.get("USER_MESSAGES");
        networkResult.setUserMessage(userMessages == null ? "" : userMessages.toString());

        if ("Y".equals(requestStatus.toString())) {
            networkResult.setResponseType("SUCCESS");
            networkResult.setResponseMessage("");
        } else {
            networkResult.setResponseType("ERROR");
            StringBuilder errors = new StringBuilder();
            Object errorList = responseMap.get("ERRORS");
            if (errorList instanceof Collection) {
                for (Object error : (Collection) errorList) {
                    if (errors.length() > 0) {
                        errors.append("\n");
                    }
                    errors.append(error);
                }
            } else if (errorList != null) {
                errors.append(errorList);
            }
            networkResult.setResponseMessage(errors.toString());
        }
    }

    /**
     * Adds the parameters every request carries: the request code (ACTION), the stored USER_ID,
     * the source "MOB" and, when there are any, the stored error reports as a JSON array
     * (ERROR_LIST); ConnectPrivateCloudBasic deletes them once a call succeeds.
     */
    public static void putDefaultReqParameters(Map<String, String> params, String mobRole) {
        params.put("ACTION", mobRole);
        AppUtilities.setDefaultReqParamsFromSP(params);
        params.put("REQ_SOURCE", "MOB");
        ArrayList<ErrorCO> errorCOList = ErrorCO.getAll();
        if (AppValidate.isNotEmpty(errorCOList)) {
            params.put("ERROR_LIST", AppController.gson.toJson(errorCOList));
        }
    }

    /** Logs the throwable only; callers then throw their own AppException code. */
    public static void processException(String tag, Throwable throwable) {
        AppUtilities.logException(tag, String.valueOf(throwable), throwable);
    }

    public static void logMessage(String tag, String msg, int logMode) {
        AppUtilities.logMessage(tag, msg, logMode);
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter, true));
        return stringWriter.toString();
    }

    /* ------------------------------------------------------------------ null-safe strings and lists */

    public static String getNotNullValue(String value) {
        return value == null ? "" : value;
    }

    public static String getNotNullValue(CharSequence value) {
        return value == null ? "" : value.toString();
    }

    public static String getNotNullValue(TextView view) {
        return view == null ? "" : getNotNullValue(view.getText());
    }

    public static <T> List<T> getNotNullList(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * "" for an empty value, otherwise a space and the value in lower case, so the pieces can be
     * joined and matched against a lowercased query (ImpPlaceList, ProductList).
     */
    public static String getNotNullSearchText(String value) {
        return AppValidate.isEmpty(value) ? "" : " " + value.toLowerCase();
    }

    /** "1" (a stored Boolean) or "true" give true; null, "" and "0" give false. */
    public static boolean getBooleanFromString(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static String trimAllInternalSpaces(String value) {
        return value.replaceAll("\\s+", "");
    }

    public static String addDefaultShareBodyStart(String body) {
        return "Shared from " + AppController.getInstance().getString(R.string.app_name) + " :\n\n" + getNotNullValue(body);
    }

    /** Gson numbers arrive as Double: 24.0 gives "24". Strings pass through; null stays null. */
    public static String getUnknownNumberAsIntegerString(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Number) {
            return Long.toString(((Number) value).longValue());
        }
        return value.toString();
    }

    /** The src of the first img tag, or null when there is none. */
    public static String getUrlFromHtmlImgTag(String html) {
        Matcher matcher = Pattern.compile("<img[^>]*\\ssrc\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE).matcher(html);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** Removes every opening and closing tag of the given name. */
    public static String removeHtmlTag(String tag, String html) {
        return html.replaceAll("(?i)</?" + Pattern.quote(tag) + "(\\s[^>]*)?/?>", "");
    }

    public static int[] addArray(int[] first, int[] second) {
        int[] result = new int[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /** A measurement unit name for display: "MilliLitre" gives "Milli Litre". */
    public static String getReadableName(String unit) {
        return getNotNullValue(unit).replaceAll("(?<=[a-z])(?=[A-Z])", " ");
    }

    /** The org name to append to a notification text, "" when there is none. */
    public static String getOrgNameString(String orgName) {
        return AppValidate.isEmpty(orgName) ? "" : " (" + orgName + ")";
    }

    /* ------------------------------------------------------------------ dates and times */

    public static String getDateString(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(date);
    }

    public static String getDateString(long timeInMillis) {
        return getDateString(new Date(timeInMillis));
    }

    /** Parses dd-MMM-yyyy in any case ("27-APR-2016"); null for empty or bad text, never throws. */
    public static Date getDateFromString(String dateString) {
        return parseDate(dateString, DATE_FORMAT);
    }

    public static String getDateNumericString(long timeInMillis) {
        return new SimpleDateFormat(DATE_NUMERIC_FORMAT, Locale.ENGLISH).format(new Date(timeInMillis));
    }

    public static Date getDateFromNumericString(String dateString) {
        return parseDate(dateString, DATE_NUMERIC_FORMAT);
    }

    private static Date parseDate(String dateString, String format) {
        if (AppValidate.isEmpty(dateString)) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        simpleDateFormat.setLenient(false);
        ParsePosition parsePosition = new ParsePosition(0);
        String text = dateString.trim();
        Date date = simpleDateFormat.parse(text, parsePosition);
        return parsePosition.getIndex() == text.length() ? date : null;
    }

    public static String getDateWeekString(long timeInMillis) {
        return new SimpleDateFormat("EEEE, " + DATE_FORMAT, Locale.ENGLISH).format(new Date(timeInMillis));
    }

    public static String getTimeString(long timeInMillis) {
        return getTimeString(new Date(timeInMillis));
    }

    public static String getTimeString(Date date) {
        return new SimpleDateFormat(DATE_FORMAT + " " + TIME_OF_DAY_FORMAT, Locale.ENGLISH).format(date);
    }

    public static String getTimeOnlyString(long timeInMillis) {
        return new SimpleDateFormat(TIME_OF_DAY_FORMAT, Locale.ENGLISH).format(new Date(timeInMillis));
    }

    /** 24-hour "HH:mm": AddReminder splits it on ":" and reads the hour and minute back. */
    public static String getTimeStringFromDate(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date);
    }

    /** 24-hour "HH:mm", as getTimeStringFromDate. */
    public static String getTimeFromHourAndMinutes(int hourOfDay, int minute) {
        return String.format(Locale.ENGLISH, "%02d:%02d", hourOfDay, minute);
    }

    public static String getTiming(Date from, Date to) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_OF_DAY_FORMAT, Locale.ENGLISH);
        return simpleDateFormat.format(from) + " - " + simpleDateFormat.format(to);
    }

    /** The time left from now until target, e.g. "2 days 3 hours 5 minutes"; "" once it is past. */
    public static String getTimeDifferenceString(Date now, Date target) {
        long diffInMillis = target.getTime() - now.getTime();
        if (diffInMillis <= 0) {
            return "";
        }
        long totalMinutes = diffInMillis / 60000;
        long days = totalMinutes / (24 * 60);
        long hours = (totalMinutes / 60) % 24;
        long minutes = totalMinutes % 60;
        StringBuilder timeLeft = new StringBuilder();
        appendTimePart(timeLeft, days, "day");
        appendTimePart(timeLeft, hours, "hour");
        appendTimePart(timeLeft, minutes, "minute");
        return timeLeft.length() == 0 ? "Less than a minute" : timeLeft.toString();
    }

    private static void appendTimePart(StringBuilder text, long value, String unit) {
        if (value > 0) {
            if (text.length() > 0) {
                text.append(" ");
            }
            text.append(value).append(" ").append(unit).append(value == 1 ? "" : "s");
        }
    }

    /** A duration as h:mm:ss (the test timer). */
    public static String getTimeFromMilliSeconds(long millis) {
        long totalSeconds = millis / 1000;
        return String.format(Locale.ENGLISH, "%d:%02d:%02d", totalSeconds / 3600, (totalSeconds / 60) % 60, totalSeconds % 60);
    }

    /** A duration as mm:ss (audio position and length). */
    public static String getMinutesSecondsFromMilliSeconds(long millis) {
        long totalSeconds = millis / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    public static Date addDays(Date date, int days) {
        return add(date, Calendar.DATE, days);
    }

    public static Date addMinutes(Date date, int minutes) {
        return add(date, Calendar.MINUTE, minutes);
    }

    public static Date addMonths(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public static Date addSeconds(Date date, int seconds) {
        return add(date, Calendar.SECOND, seconds);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = getCalendar(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** Compares the calendar days only: negative, 0 or positive as first is before, on or after second. */
    public static int compareTillDay(Date first, Date second) {
        return getStartOfDay(first).compareTo(getStartOfDay(second));
    }

    private static Date getStartOfDay(Date date) {
        Calendar calendar = getCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** False for null (a date that did not parse). */
    public static boolean isToday(Date date) {
        return date != null && compareTillDay(date, new Date()) == 0;
    }

    public static boolean isTodayOrFuture(Date date) {
        return date != null && compareTillDay(date, new Date()) >= 0;
    }

    public static int getAge(Date dob) {
        return getDiffYears(dob, new Date());
    }

    /** Whole years from first to last. */
    public static int getDiffYears(Date first, Date last) {
        Calendar firstCalendar = getCalendar(first);
        Calendar lastCalendar = getCalendar(last);
        int diff = lastCalendar.get(Calendar.YEAR) - firstCalendar.get(Calendar.YEAR);
        if (lastCalendar.get(Calendar.MONTH) < firstCalendar.get(Calendar.MONTH)
                || (lastCalendar.get(Calendar.MONTH) == firstCalendar.get(Calendar.MONTH)
                && lastCalendar.get(Calendar.DAY_OF_MONTH) < firstCalendar.get(Calendar.DAY_OF_MONTH))) {
            diff--;
        }
        return diff;
    }

    /**
     * True when at least seconds have passed since lastRefreshedMillis (epoch millis as text),
     * and for a null, empty or unreadable value (never refreshed).
     */
    public static boolean isRefreshRequired(String lastRefreshedMillis, long seconds) {
        if (AppValidate.isEmpty(lastRefreshedMillis)) {
            return true;
        }
        long lastRefreshedOn;
        try {
            lastRefreshedOn = Long.parseLong(lastRefreshedMillis.trim());
        } catch (NumberFormatException e) {
            return true;
        }
        return new Date().getTime() - lastRefreshedOn >= seconds * 1000;
    }

    public static String getExpectedDeliveryTime(int days, String timeWindow) {
        return getDateString(addDays(new Date(), days)) + ", " + timeWindow;
    }

    /** Comma-separated day numbers (1 Monday ... 7 Sunday) as day names. */
    public static String convertNumberToWeeks(String daysOn) {
        StringBuilder days = new StringBuilder();
        if (AppValidate.isNotEmpty(daysOn)) {
            for (String dayNumber : daysOn.split(",")) {
                if (days.length() > 0) {
                    days.append(", ");
                }
                days.append(AppUtilities.getWeekByNumber(Integer.valueOf(dayNumber.trim())));
            }
        }
        return days.toString();
    }

    /* ------------------------------------------------------------------ comparators, numbers and geography */

    /** Newer first (descending). */
    public static int compareLongTime(long first, long second) {
        return Long.compare(second, first);
    }

    /** Earlier first (ascending). */
    public static int compareTime(long first, long second) {
        return Long.compare(first, second);
    }

    /** HIGH before MEDIUM before LOW, then anything else. */
    public static int compareImportance(String first, String second) {
        return getImportanceRank(first) - getImportanceRank(second);
    }

    private static int getImportanceRank(String importance) {
        if ("HIGH".equals(importance)) {
            return 0;
        } else if ("MEDIUM".equals(importance)) {
            return 1;
        } else if ("LOW".equals(importance)) {
            return 2;
        }
        return 3;
    }

    /** Great-circle distance in km between the two points. */
    public static double distFrom(LocationCO from, LocationCO to) {
        double earthRadiusKm = 6371.0;
        double lat1 = Math.toRadians(Double.valueOf(from.latitude));
        double lat2 = Math.toRadians(Double.valueOf(to.latitude));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.valueOf(to.longitude) - Double.valueOf(from.longitude));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return earthRadiusKm * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Half-up rounding to places decimals. */
    public static Double round(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /** Money: two decimals. */
    public static double roundedAmount(double amount) {
        return round(amount, 2);
    }

    /** From min to max, both included. */
    public static int getRandomInteger(int max, int min) {
        return RANDOM.nextInt(max - min + 1) + min;
    }

    public static String getReadableFileSize(long bytes) {
        if (bytes <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unitIndex = Math.min((int) (Math.log10(bytes) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, unitIndex)) + " " + units[unitIndex];
    }

    /* ------------------------------------------------------------------ files and images */

    /** A fresh name on every call. */
    public static String getTempImageName() {
        return "IMG_" + System.currentTimeMillis() + "_" + TEMP_IMAGE_COUNTER.incrementAndGet() + ".jpg";
    }

    /** The same name for the same key, so a cached copy is found again. */
    public static String getTempImageName(String key) {
        return key + ".jpg";
    }

    /** The thumbnail of an image: "_t" before the extension (".../a.jpg" gives ".../a_t.jpg"). */
    public static String getThumbNailImageFilePath(String imagePath) {
        if (AppValidate.isEmpty(imagePath)) {
            return imagePath;
        }
        int extensionIndex = imagePath.lastIndexOf('.');
        if (extensionIndex <= imagePath.lastIndexOf('/')) {
            return imagePath + "_t";
        }
        return imagePath.substring(0, extensionIndex) + "_t" + imagePath.substring(extensionIndex);
    }

    public static String getFileNameFromFilePath(String filePath) {
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    /** Renames, or copies and deletes when renaming is not possible; true on success. */
    public static boolean moveFile(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        if (from.renameTo(to)) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            processException(Utilities.class.getSimpleName(), e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        from.delete();
        return true;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                processException(Utilities.class.getSimpleName(), e);
            }
        }
    }

    public static boolean deleteFileByFileName(String filePath) {
        return filePath != null && new File(filePath).delete();
    }

    /* ------------------------------------------------------------------ navigation, profile codes and validation */

    /** The home activity: ShopHome for the shop app type ("4"), Home otherwise (this app is "5"). */
    public static Class<?> getHomeClass() {
        if ("5".equals("4")) {
            return ShopHome.class;
        }
        return Home.class;
    }

    /** The org dashboard: a new instance for true, its fragment tag for false. */
    public static Object getDashboardClassInfo(boolean asInstance) {
        if (asInstance) {
            return new OrgDashboard();
        }
        return OrgDashboard.class.getName();
    }

    /** The page code of an in-app link "<orgCode>-<pageCode>"; "1" (the dashboard) when there is none. */
    public static String getAppLinkPageCode(String inAppLink) {
        String[] tokens = inAppLink.split("-");
        return tokens.length > 1 ? tokens[1] : "1";
    }

    /** Consecutive items paired into rows; an odd last row has no second item. */
    public static List<LinearGrid2> getLinearGrid2List(List<GridItem> gridItems) {
        List<LinearGrid2> linearGrid2List = new ArrayList<>();
        for (int i = 0; i < gridItems.size(); i += 2) {
            LinearGrid2 linearGrid2 = new LinearGrid2();
            linearGrid2.firstGridItem = gridItems.get(i);
            if (i + 1 < gridItems.size()) {
                linearGrid2.secondGridItem = gridItems.get(i + 1);
            }
            linearGrid2List.add(linearGrid2);
        }
        return linearGrid2List;
    }

    public static String getGender(boolean isMale) {
        return isMale ? "Male" : "Female";
    }

    /** The switch is on for single (CreateFamilyMember turns it off only for a stored "M"). */
    public static String getMaritalStatus(boolean isSingle) {
        return isSingle ? "Single" : "Married";
    }

    public static String getMaritalStatusCharacter(boolean isSingle) {
        return isSingle ? "S" : "M";
    }

    /** "1" English when on, "0" Hindi when off. */
    public static String getLangCodeByBoolean(boolean isEnglish) {
        return isEnglish ? "1" : "0";
    }

    public static String getLanguageStringByCode(String languageCode) {
        if ("1".equals(languageCode)) {
            return "English";
        } else if ("0".equals(languageCode)) {
            return "Hindi";
        }
        return "";
    }

    /** The blood group of a spinner position 0..8 (0 none). */
    public static String getBloodGroupString(Integer bloodGroup) {
        if (bloodGroup == null || bloodGroup < 0 || bloodGroup >= BLOOD_GROUPS.length) {
            return "";
        }
        return BLOOD_GROUPS[bloodGroup];
    }

    /**
     * Checks a non-empty form value by its validation type (AppUtilities.getValidationFailMsg
     * codes). Null or Boolean.FALSE means invalid. Type 2 gives the Date, type 15 the Double;
     * the other types give Boolean.TRUE.
     */
    public static Object runValidationOnData(String value, int validationType) {
        if (!AppValidate.isValid(value, validationType)) {
            return Boolean.FALSE;
        }
        switch (validationType) {
            case 2:
                return getDateFromString(value);
            case 15:
                return Double.valueOf(value);
            default:
                return Boolean.TRUE;
        }
    }
}
