/*
 * Unit tests of the Utilities helpers, run under Robolectric so that preferences and the database
 * work. processCloudResult turns the server envelope (REQ_STATUS, ERRORS, USER_MESSAGES,
 * RESPONSE_VALUES) into a response type, message, user message and data. A body it cannot read
 * throws AppException, whose message is a code. putDefaultReqParameters adds the action, USER_ID,
 * a source and any stored error reports. The remaining tests cover date and time texts, refresh by
 * elapsed seconds and a price per time unit.
 */
package in.co.minedor.pa24.common;

import com.google.gson.internal.LinkedTreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.co.minedor.pa24.co.ErrorCO;
import in.co.minedor.pa24.co.NetworkResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules the screens rely on: the server envelope, the default request parameters, the date
 * texts that are parsed back and prices by time unit.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /* ---------------------------------------------------------------- processCloudResult */

    private static NetworkResult resultWithBody(String body) {
        // Parsing to Object with Gson gives a LinkedTreeMap for a JSON object and a List for a
        // JSON array. That is why the tests cast the response data to these types.
        NetworkResult networkResult = new NetworkResult("cmn_login");
        networkResult.setResponseData(AppController.gson.fromJson(body, Object.class));
        return networkResult;
    }

    /**
     * Returns the AppException message. fail throws when no exception came, so the final return is
     * never reached and is there only for the compiler.
     */
    private static String processAndGetCode(NetworkResult networkResult) {
        try {
            Utilities.processCloudResult(networkResult);
        } catch (AppException e) {
            return e.getMessage();
        }
        fail("AppException expected");
        return null;
    }

    @Test
    public void processCloudResult_success_payloadBecomesResponseData() throws Exception {
        NetworkResult networkResult = resultWithBody("{\"REQ_STATUS\":\"Y\",\"ERRORS\":[],\"USER_MESSAGES\":\"Welcome\","
                + "\"RESPONSE_VALUES\":{\"USER_ID\":\"77\",\"LIST\":[{\"code\":\"1\"}]}}");

        Utilities.processCloudResult(networkResult);

        // With REQ_STATUS "Y" the type becomes SUCCESS, the response message is empty, and the
        // contents of RESPONSE_VALUES replace the raw body as the response data.
        assertEquals("SUCCESS", networkResult.getResponseType());
        assertEquals("", networkResult.getResponseMessage());
        assertEquals("Welcome", networkResult.getUserMessage());
        assertEquals("cmn_login", networkResult.getAction());
        LinkedTreeMap data = (LinkedTreeMap) networkResult.getResponseData();
        assertEquals("77", data.get("USER_ID"));
        assertEquals(1, ((List) data.get("LIST")).size());
    }

    @Test
    public void processCloudResult_error_joinsErrors() throws Exception {
        NetworkResult networkResult = resultWithBody("{\"REQ_STATUS\":\"N\",\"ERRORS\":[\"Wrong password\",\"Try again\"],"
                + "\"USER_MESSAGES\":\"\"}");

        Utilities.processCloudResult(networkResult);

        assertEquals("ERROR", networkResult.getResponseType());
        // Multiple errors are joined with "\n" into one response message.
        assertEquals("Wrong password\nTry again", networkResult.getResponseMessage());
        assertEquals("", networkResult.getUserMessage());
        // With no RESPONSE_VALUES, the response data becomes an empty map.
        assertTrue(((LinkedTreeMap) networkResult.getResponseData()).isEmpty());
    }

    @Test
    public void processCloudResult_badBodies_throwCodes() {
        NetworkResult empty = new NetworkResult("cmn_login");
        // Each bad body gets its own code: no data or a blank string gives "100014", a JSON array
        // gives "100009", and an object without REQ_STATUS gives "100010".
        assertEquals("100014", processAndGetCode(empty));

        NetworkResult blank = new NetworkResult("cmn_login");
        blank.setResponseData("");
        assertEquals("100014", processAndGetCode(blank));

        assertEquals("100009", processAndGetCode(resultWithBody("[1,2]")));
        assertEquals("100010", processAndGetCode(resultWithBody("{\"RESPONSE_VALUES\":{}}")));
    }

    /* ---------------------------------------------------------------- putDefaultReqParameters */

    @Test
    public void putDefaultReqParameters_putsActionUserAndSource() {
        // Reports left in the database by another test would otherwise add an ERROR_LIST entry.
        ErrorCO.deleteAll();
        // USER_ID is taken from the preferences, not passed by the caller.
        AppUtilities.writeToPref("USER_ID", "77");
        Map<String, String> params = new HashMap<>();

        Utilities.putDefaultReqParameters(params, "cmn_login");

        assertEquals("cmn_login", params.get("ACTION"));
        assertEquals("77", params.get("USER_ID"));
        assertEquals("MOB", params.get("REQ_SOURCE"));
        // The ERROR_LIST key is absent, not empty, when no reports are stored.
        assertFalse(params.containsKey("ERROR_LIST"));
    }

    @Test
    public void putDefaultReqParameters_attachesStoredErrorReports() {
        ErrorCO.deleteAll();
        ErrorCO errorCO = new ErrorCO();
        errorCO.type = "UtilitiesTest";
        errorCO.createdOn = "1";
        errorCO.saveInDB();
        Map<String, String> params = new HashMap<>();

        Utilities.putDefaultReqParameters(params, "cmn_login");

        // The stored reports are sent as one JSON string. Read back with Gson, it is a list of
        // maps keyed by the ErrorCO field names.
        List reports = AppController.gson.fromJson(params.get("ERROR_LIST"), ArrayList.class);
        assertEquals(1, reports.size());
        assertEquals("UtilitiesTest", ((Map) reports.get(0)).get("type"));
    }

    /* ---------------------------------------------------------------- dates parsed back */

    @Test
    public void dateString_roundTrips() {
        // Parsing accepts the upper-case month "APR", while formatting gives "Apr". The long
        // overload of getDateString round-trips to the same day.
        Date date = Utilities.getDateFromString("27-APR-2016");
        assertNotNull(date);
        assertEquals("27-Apr-2016", Utilities.getDateString(date));
        assertEquals(0, Utilities.compareTillDay(date, Utilities.getDateFromString(Utilities.getDateString(date.getTime()))));
        // An empty string and an impossible day both give null; 31 Feb is not rolled over into
        // March.
        assertEquals(null, Utilities.getDateFromString(""));
        assertEquals(null, Utilities.getDateFromString("31-Feb-2016"));
    }

    @Test
    public void numericDate_roundTripsThroughDisplayDate() {
        // SearchEPaperDialog sends the displayed date as CODE2 in numeric form.
        String numeric = Utilities.getDateNumericString(Utilities.getDateFromString("05-Jan-2017").getTime());
        // The numeric form is year, month and day: 05-Jan-2017 becomes "20170105".
        assertEquals("20170105", numeric);
        assertEquals("05-Jan-2017", Utilities.getDateString(Utilities.getDateFromNumericString(numeric)));
        // Today's date taken through the numeric form and back is still today.
        assertTrue(Utilities.isToday(Utilities.getDateFromNumericString(Utilities.getDateNumericString(new Date().getTime()))));
    }

    @Test
    public void reminderTime_isHourColonMinute() {
        // AddReminder splits the time text on ":" and reads the hour and minute back.
        assertEquals("14:05", Utilities.getTimeFromHourAndMinutes(14, 5));
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 30);
        // A morning hour keeps its leading zero, as "09:30" shows.
        assertEquals("09:30", Utilities.getTimeStringFromDate(calendar.getTime()));
    }

    @Test
    public void isRefreshRequired_byElapsedSeconds() {
        // An empty or null timestamp always needs a refresh. The current time does not, while a
        // time 86400 seconds old (plus the milliseconds the test takes) does.
        assertTrue(Utilities.isRefreshRequired("", 86400));
        assertTrue(Utilities.isRefreshRequired(null, 86400));
        assertFalse(Utilities.isRefreshRequired(Long.toString(new Date().getTime()), 86400));
        assertTrue(Utilities.isRefreshRequired(Long.toString(new Date().getTime() - 86400 * 1000L), 86400));
    }

    /* ---------------------------------------------------------------- prices by time unit */

    @Test
    public void aMonthOfAWeeklyPricedItemCostsThirtyDaysOfIt() {
        // 70 a week is 10 a day, so a 30-day month is 300, as a week is 7/30 of a month the other way
        assertEquals(300.0, Measurement.calculatePrice(70, "Week", 1, "Month"), 0.001);
    }
}
