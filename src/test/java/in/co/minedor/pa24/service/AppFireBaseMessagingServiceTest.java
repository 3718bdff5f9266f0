package in.co.minedor.pa24.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.Map;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.PeerPhone;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.co.NotificationCO;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C8 (a reminder someone set for me arrives by push) and D2 (push messages). */
@RunWith(RobolectricTestRunner.class)
public class AppFireBaseMessagingServiceTest {

    /** Delivers what the server holds for demo, as FCM would. */
    static void deliverPushes(String userCode) throws Exception {
        AppFireBaseMessagingService fcm = Robolectric.buildService(AppFireBaseMessagingService.class).create().get();
        for (Map<String, String> push : PeerPhone.pushesFor(userCode)) {
            fcm.onMessageReceived(new RemoteMessage(push));
        }
    }

    /** Asha's phone saves a reminder for her contact Demo (contact 1502); returns the server's OBJECT. */
    public static JsonObject ashaRemindsDemo(String title, long when) throws Exception {
        JsonObject sent = new JsonObject();
        sent.addProperty("setByUserCode", "1002");
        sent.addProperty("title", title);
        sent.addProperty("description", "");
        sent.addProperty("remindOn", Long.toString(when));
        sent.addProperty("notifySelf", false);
        sent.addProperty("sendToType", "USER");
        sent.addProperty("sendToCode", "1502");
        return PeerPhone.send("1002", "prsnl_addReminder", "OBJECT", sent.toString()).getAsJsonObject("OBJECT");
    }

    public static boolean alarmAt(long when) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.getTriggerAtMs() == when) return true;
        }
        return false;
    }

    static boolean notified(String title) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))) return true;
        }
        return false;
    }

    @Test
    public void aReminderFromAContactIsStoredNotifiedArmedAndRemovedAgain() throws Exception {
        final Home home = (Home) AppTestSupport.login("demo", "demo123");
        home.onMenuItemSelected("9");
        AppTestSupport.waitFor(() -> UserContactCO.getUserContactCOByCode("1501") != null);

        long when = System.currentTimeMillis() + 86400000L;
        JsonObject rem = ashaRemindsDemo("Bring the chairs", when);
        String code = rem.get("code").getAsString();
        deliverPushes("1001");

        assertEquals("Bring the chairs", ReminderCO.getReminderCOByCode(code).title);
        boolean quick = false;
        for (NotificationCO n : AppDbUtilities.getAllQuickNotifications()) {
            if ("Reminder Added".equals(n.title) && n.description.contains("Bring the chairs")) quick = true;
        }
        assertTrue(quick);
        assertTrue(notified("Reminder Added"));
        assertTrue(alarmAt(when));

        PeerPhone.send("1002", "prsnl_removeReminder", "OBJECT", rem.toString());
        deliverPushes("1001");
        assertNull(ReminderCO.getReminderCOByCode(code));
    }

    @Test
    public void aServerNotificationIsStoredOnceAndOnlyForItsUser() throws Exception {
        AppTestSupport.login("demo", "demo123");
        AppFireBaseMessagingService fcm = Robolectric.buildService(AppFireBaseMessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("NOTIF_TYPE", "NOTIF");
        data.put("MESSAGE_ID", "N" + System.nanoTime());
        data.put("USER_ID", "1001");
        data.put("CGM", "N");
        data.put("LAST_NOTIF_ID", "905");
        data.put("NOTIFICATION", "{\"code\":\"905\",\"title\":\"Hall booked\",\"description\":\"The hall is booked for Sunday.\",\"notifId\":\"1\","
                + "\"createdOn\":\"1700000200000\",\"orgId\":\"24\",\"orgName\":\"Demo Community\",\"read\":false}");
        fcm.onMessageReceived(new RemoteMessage(data));

        assertEquals("905", AppUtilities.readFromPref("LAST_NOTIF_ID"));
        assertEquals(1, AppDbUtilities.getAllMainNotifications().size());
        assertEquals("Hall booked", AppDbUtilities.getAllMainNotifications().get(0).title);
        assertTrue(notified("Hall booked"));

        // the same message again, and one meant for another user, change nothing
        data.put("NOTIFICATION", data.get("NOTIFICATION").replace("905", "906"));
        fcm.onMessageReceived(new RemoteMessage(data));
        Map<String, String> other = new HashMap<>(data);
        other.put("MESSAGE_ID", "N" + System.nanoTime());
        other.put("USER_ID", "1002");
        fcm.onMessageReceived(new RemoteMessage(other));
        assertEquals(1, AppDbUtilities.getAllMainNotifications().size());
        assertEquals("905", AppUtilities.readFromPref("LAST_NOTIF_ID"));
    }
}
