/*
 * Feeds push payloads to AppFireBaseMessagingService by calling onMessageReceived directly, then
 * checks what each one leaves behind: database rows, preferences, alarms, system notifications and
 * the screen a notification opens. The static helpers are shared with other tests. ashaRemindsDemo
 * has user 1002 create a reminder on the server, and deliverPushes replays whatever the server
 * queued for a user. alarmAt and notified inspect Robolectric's shadows, and tap opens Home the
 * way tapping a notification would. In the second test the duplicate, wrong-user and update
 * messages are judged against the state the first message left.
 */
package in.co.minedor.pa24.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NotificationCO;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.fragment.Notifications;
import in.co.minedor.pa24.fragment.OrgDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reminder someone set for me arrives by push, and push messages, tapping their notifications. */
@RunWith(RobolectricTestRunner.class)
public class AppFireBaseMessagingServiceTest {

    /** Delivers what the server holds for demo, as FCM would. */
    static void deliverPushes(String userCode) throws Exception {
        // One service instance handles every queued push, in the order PeerPhone.pushesFor returns
        // them.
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

    /**
     * Returns true on the first alarm whose trigger time equals when exactly, and false when none
     * does.
     */
    public static boolean alarmAt(long when) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.getTriggerAtMs() == when) return true;
        }
        return false;
    }

    /**
     * Matches on the notification's EXTRA_TITLE using contentEquals, so the title has to match in
     * full.
     */
    static boolean notified(String title) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))) return true;
        }
        return false;
    }

    /** Taps the notification with this title: Home opened with the intent its PendingIntent holds. */
    public static Home tap(String title) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))) {
                // The PendingIntent can hold a stack of intents. Home is built from the last one,
                // which is the one that reaches it, and setup runs it through its lifecycle.
                Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
                return Robolectric.buildActivity(Home.class, intents[intents.length - 1]).setup().get();
            }
        }
        // Reached only when no posted notification has this title, so the failure names the
        // missing title.
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void aReminderFromAContactIsStoredNotifiedArmedAndRemovedAgain() throws Exception {
        final Home home = (Home) AppTestSupport.login("demo", "demo123");
        home.onMenuItemSelected("9");
        // Contact 1501 must be stored locally before the push arrives; the test waits for that.
        AppTestSupport.waitFor(() -> UserContactCO.getUserContactCOByCode("1501") != null);

        long when = System.currentTimeMillis() + 86400000L;
        JsonObject rem = ashaRemindsDemo("Bring the chairs", when);
        String code = rem.get("code").getAsString();
        // The pushes for 1001 leave four results: the local reminder, a quick notification, a
        // system notification and an alarm at exactly when.
        deliverPushes("1001");

        assertEquals("Bring the chairs", ReminderCO.getReminderCOByCode(code).title);
        boolean quick = false;
        for (NotificationCO n : AppDbUtilities.getAllQuickNotifications()) {
            if ("Reminder Added".equals(n.title) && n.description.contains("Bring the chairs")) quick = true;
        }
        assertTrue(quick);
        assertTrue(notified("Reminder Added"));
        assertTrue(alarmAt(when));

        // Removal is sent with the same OBJECT the server returned. The next delivery deletes the
        // local reminder.
        PeerPhone.send("1002", "prsnl_removeReminder", "OBJECT", rem.toString());
        deliverPushes("1001");
        assertNull(ReminderCO.getReminderCOByCode(code));
    }

    @Test
    public void aServerNotificationIsStoredOnceAndOnlyForItsUser() throws Exception {
        AppTestSupport.login("demo", "demo123");
        // All messages in this test go to this one service instance, so each is judged against
        // what the earlier ones stored.
        AppFireBaseMessagingService fcm = Robolectric.buildService(AppFireBaseMessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("NOTIF_TYPE", "NOTIF");
        // The nanoTime suffix keeps MESSAGE_ID unique per run; the repeat sent below keeps the
        // same id.
        data.put("MESSAGE_ID", "N" + System.nanoTime());
        data.put("USER_ID", "1001");
        data.put("CGM", "N");
        data.put("LAST_NOTIF_ID", "905");
        data.put("NOTIFICATION", "{\"code\":\"905\",\"title\":\"Hall booked\",\"description\":\"The hall is booked for Sunday.\",\"notifId\":\"1\","
                + "\"createdOn\":\"1700000200000\",\"orgId\":\"24\",\"orgName\":\"Demo Community\",\"read\":false}");
        fcm.onMessageReceived(new RemoteMessage(data));

        // LAST_NOTIF_ID is copied into the preference of the same name, and one main notification
        // is stored and posted.
        assertEquals("905", AppUtilities.readFromPref("LAST_NOTIF_ID"));
        assertEquals(1, AppDbUtilities.getAllMainNotifications().size());
        assertEquals("Hall booked", AppDbUtilities.getAllMainNotifications().get(0).title);
        assertTrue(notified("Hall booked"));

        // the same message again, and one meant for another user, change nothing
        data.put("NOTIFICATION", data.get("NOTIFICATION").replace("905", "906"));
        fcm.onMessageReceived(new RemoteMessage(data));
        Map<String, String> other = new HashMap<>(data);
        other.put("MESSAGE_ID", "N" + System.nanoTime());
        // This copy has a new MESSAGE_ID but USER_ID 1002, which is not the logged-in user 1001,
        // and it is dropped too.
        other.put("USER_ID", "1002");
        fcm.onMessageReceived(new RemoteMessage(other));
        assertEquals(1, AppDbUtilities.getAllMainNotifications().size());
        assertEquals("905", AppUtilities.readFromPref("LAST_NOTIF_ID"));

        // a newer notification: the school (org 31) added, with no org-list row on the phone
        Map<String, String> org = new HashMap<>(other);
        org.put("MESSAGE_ID", "N" + System.nanoTime());
        org.put("USER_ID", "1001");
        org.put("NOTIF_TYPE", "UPDATE");
        org.put("UPDATE_TYPE", "11");
        org.put("UPDATE_DATA", "{\"ORGANIZATION_DETAILS\":{\"orgId\":\"31\",\"orgName\":\"Sunrise School\",\"type\":\"2\",\"description\":\"A school.\"},"
                + "\"USER_ORG_PREFERENCES\":{\"orgId\":\"31\"}}");
        fcm.onMessageReceived(new RemoteMessage(org));
        // each notification opens its own screen
        assertTrue(top(tap("Hall booked")) instanceof Notifications);
        // Each tap builds a fresh Home from the notification's intent, so the two checks do not
        // share an activity.
        Fragment dashboard = top(tap("New Organization Added"));
        assertTrue(dashboard instanceof OrgDashboard);
        RecyclerView rv = dashboard.getView().findViewById(R.id.app_recycler_view_list);
        // The list is measured and laid out by hand at 1080×1920; without a layout pass no view
        // holder is bound and findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View header = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sunrise School", ((TextView) header.findViewById(R.id.od_tv_org_title)).getText().toString());
        // The update data carries no location for org 31, so the distance field shows
        // location_unavailable.
        assertEquals(dashboard.getString(R.string.location_unavailable), ((TextView) header.findViewById(R.id.od_tv_org_distance)).getText().toString());
        // its map and distance taps say so too, and the dashboard stays
        header.findViewById(R.id.od_iv_location).performClick();
        header.findViewById(R.id.od_button_distance).performClick();
        // Reference equality: the same dashboard instance is still on top after both taps, so
        // neither tap opened another screen.
        assertTrue(top((Home) dashboard.getActivity()) == dashboard);
    }

    /**
     * Idles the main looper first, so pending fragment transactions have run before
     * home_main_frame is read.
     */
    private static Fragment top(Home home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.home_main_frame);
    }
}
