/*
 * Exercises AlarmReceiver's two paths. Each starts a service while holding a wake lock, and the
 * lock is released once that service's onHandleIntent finishes. A boot broadcast starts
 * BootService, which re-arms reminders whose time is still ahead and schedules a repeating poll.
 * An explicit intent to AlarmReceiver starts AlarmService, which fetches what the server holds for
 * the user and registers a stored push token. Robolectric only records a service start, so both
 * tests run the service by hand with the exact intent the receiver produced.
 */
package in.co.minedor.pa24.receivers;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.co.NotificationCO;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.service.AlarmService;
import in.co.minedor.pa24.service.BootService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminders armed again after a reboot, and the background poll for pending messages, each run kept awake. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    /**
     * Returns the shadow of the application's AlarmManager, whose list holds every alarm scheduled
     * so far in the test.
     */
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Saves a reminder from 1001 to 1501 directly in the database without arming it, so any alarm
     * found for it later was set by BootService.
     */
    private static ReminderCO reminder(String code, long when) {
        ReminderCO r = new ReminderCO();
        r.code = code;
        r.setByUserCode = "1001";
        r.title = "Reminder " + code;
        r.description = "";
        r.remindOn = Long.toString(when);
        r.notifySelf = true;
        r.sendToType = "USER";
        r.sendToCode = "1501";
        r.saveInDB();
        return r;
    }

    @Test
    public void afterARebootActiveRemindersAreArmedAgainAndThePollRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long future = System.currentTimeMillis() + 86400000L;
        // One reminder is a day ahead and one a day past (±86,400,000 ms); only the future one is
        // expected to be armed again.
        reminder("7001", future);
        reminder("7002", System.currentTimeMillis() - 86400000L);

        new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // onReceive only starts the service; the intent it started is taken from the shadow
        // application and must name BootService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BootService.class.getName(), started.getComponent().getClassName());
        // the device is kept awake until the service has run
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The service is built with the same intent and onHandleIntent is called directly; the
        // wake lock taken by the receiver is released by the end of that call.
        Robolectric.buildService(BootService.class, started).create().get().onHandleIntent(started);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        int reminderAlarms = 0;
        boolean poll = false;
        // Each alarm is sorted by the component of its PendingIntent. ReminderReceiver alarms must
        // fire at the future time and carry CODE 7001. The AlarmReceiver alarm is the poll, which
        // must repeat every 300,000 ms (five minutes).
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            Intent target = shadowOf(a.operation).getSavedIntent();
            if (ReminderReceiver.class.getName().equals(target.getComponent().getClassName())) {
                reminderAlarms++;
                assertEquals(future, a.getTriggerAtMs());
                assertEquals("7001", target.getStringExtra("CODE"));
            } else if (AlarmReceiver.class.getName().equals(target.getComponent().getClassName())) {
                poll = a.getIntervalMs() == 300000L;
            }
        }
        // Exactly one reminder alarm means the past reminder 7002 was skipped.
        assertEquals(1, reminderAlarms);
        assertTrue(poll);
    }

    @Test
    public void thePollFetchesPendingMessagesAndRetriesTheToken() throws Exception {
        final Home home = (Home) AppTestSupport.login("demo", "demo123");
        home.onMenuItemSelected("9");
        // Menu item "9" is chosen, and the test waits until contact 1501 is stored locally before
        // the reminder is created.
        AppTestSupport.waitFor(() -> UserContactCO.getUserContactCOByCode("1501") != null);
        long when = System.currentTimeMillis() + 2 * 86400000L;
        // A reminder from user 1002 to Demo leaves a pending message on the server for 1001, which
        // the poll has to fetch.
        final String code = in.co.minedor.pa24.service.AppFireBaseMessagingServiceTest.ashaRemindsDemo("Water the plants", when).get("code").getAsString();
        // The nanoTime suffix makes this token differ from any registered earlier. It goes into
        // preference "201" with "202" set to false, so the poll has a token to send.
        final String token = "fcm-retry-" + System.nanoTime();
        AppUtilities.writeToPref("201", token);
        AppUtilities.writeBooleanToPref("202", false);

        Application app = RuntimeEnvironment.getApplication();
        // An explicit intent to AlarmReceiver with no boot action leads to AlarmService instead of
        // BootService.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Robolectric.buildService(AlarmService.class, started).create().get().onHandleIntent(started);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // The work goes on after onHandleIntent returns, so the test waits both for the fetched
        // reminder and for "202" to turn true before checking the server, the quick notifications
        // and the alarm.
        AppTestSupport.waitFor(() -> ReminderCO.getReminderCOByCode(code) != null && AppUtilities.readBooleanFromPref("202", false));
        assertEquals(token, in.co.minedor.pa24.service.AppFireBaseInstanceIDServiceTest.tokenOnServer("1001"));
        boolean quick = false;
        for (NotificationCO n : AppDbUtilities.getAllQuickNotifications()) {
            if ("Reminder Added".equals(n.title) && n.description.contains("Water the plants")) quick = true;
        }
        assertTrue(quick);
        assertTrue(in.co.minedor.pa24.service.AppFireBaseMessagingServiceTest.alarmAt(when));
    }
}
