/*
 * Follows a reminder from the reminder list all the way to its alarm firing, under Robolectric.
 * The test fills in the AddReminder form and picks a contact in the "LOCAL_DIALOG" picker, then
 * sets a date and a time in the platform pickers and submits. It then checks three places in turn:
 * the local ReminderCO found by title, the server's reminders record, and the AlarmManager shadow.
 * Finally it passes the alarm's saved intent to a new ReminderReceiver by hand, and expects a
 * notification carrying the title and a PlayAlarm screen showing it.
 */
package in.co.minedor.pa24.fragment;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.PlayAlarm;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.receivers.ReminderReceiver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create a reminder for a contact; its alarm is set, rings a notification and the alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class AddReminderTest {

    /**
     * Waits until a DialogFragment is registered under this tag and its Dialog has been created,
     * because the fragment can be attached before its dialog exists; the casts fail if a different
     * fragment type holds the tag.
     */
    private static DialogFragment dialog(final Home home, final String tag) throws Exception {
        AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aReminderForAContactIsSavedAndItsAlarmRings() throws Exception {
        final Home home = (Home) AppTestSupport.login("demo", "demo123");
        // Menu item "4" is expected to lead to ReminderList, which the next step waits for.
        home.onMenuItemSelected("4");
        ReminderList list = ContactScreens.waitForScreen(home, ReminderList.class);
        list.getView().findViewById(R.id.rl_fab_add).performClick();

        AddReminder add = ContactScreens.waitForScreen(home, AddReminder.class);
        // The nanosecond suffix makes the title unique, so the later lookups by title in the
        // database and in the notifications match only this reminder.
        final String title = "Call Asha " + System.nanoTime();
        ((EditText) add.getView().findViewById(R.id.al_et_title)).setText(title);
        ((CheckBox) add.getView().findViewById(R.id.al_cb_notify_me)).setChecked(true);

        // the contact picker finds no contacts on the phone yet and fetches them
        add.getView().findViewById(R.id.al_button_set_reminder_for).performClick();
        // The picker's list is filled in the background, so the test waits for at least one row
        // before clicking the first one.
        final DialogFragment pick = dialog(home, "LOCAL_DIALOG");
        AppTestSupport.waitFor(() -> ContactScreens.laidOut(pick.getView(), R.id.sugd_rv_list).getAdapter().getItemCount() > 0);
        ContactScreens.clickRow(pick.getView(), R.id.sugd_rv_list, 0);

        // Tomorrow at 10:30 always lies in the future, whatever the current clock; the same
        // Calendar is reused later to build the expected time.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        add.getView().findViewById(R.id.al_button_reminder_date).performClick();
        DatePickerDialog date = (DatePickerDialog) dialog(home, "datePicker").getDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date callback posted by the positive button before the
        // time picker is opened.
        shadowOf(getMainLooper()).idle();
        add.getView().findViewById(R.id.al_button_reminder_time).performClick();
        // The time picker is not looked up by fragment tag; it is taken as the latest dialog
        // shown.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        add.getView().findViewById(R.id.al_button_submit).performClick();
        ContactScreens.acknowledge(R.string.reminder_add_successful_msg);
        ContactScreens.waitForScreen(home, ReminderList.class);

        ReminderCO saved = null;
        // Reminders are queried with the current time in milliseconds as remindOn; the new one,
        // due tomorrow, must be among the results and is picked out by its unique title.
        for (ReminderCO r : AppDbUtilities.getReminderCOListByRemindOn(Long.toString(new Date().getTime()), true)) {
            if (title.equals(r.title)) saved = r;
        }
        assertNotNull(saved);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 30);
        // Times are compared in whole minutes, because tomorrow still carries the current seconds
        // and milliseconds; for example, 10:30:12.345 and 10:30:00.000 both divide to the same
        // minute count.
        assertEquals(tomorrow.getTimeInMillis() / 60000, Long.parseLong(saved.remindOn) / 60000);
        JsonObject onServer = null;
        for (JsonObject r : AppTestSupport.server().records("reminders")) {
            if (saved.code.equals(r.get("code").getAsString())) onServer = r;
        }
        // The server copy is matched by the local code; it names 1001 as setter and, as recipient,
        // the USER 1501 chosen from the first picker row. onServer stays null, and these lines
        // throw, if no record matches.
        assertEquals("1001", onServer.get("setByUserCode").getAsString());
        assertEquals("USER", onServer.get("sendToType").getAsString());
        assertEquals("1501", onServer.get("sendToCode").getAsString());

        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // The alarm is matched by a trigger time equal to the saved remindOn, to the millisecond.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.getTriggerAtMs() == Long.parseLong(saved.remindOn)) alarm = a;
        }
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The PendingIntent shadow returns the intent the alarm would deliver, which must target
        // ReminderReceiver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ReminderReceiver.class.getName(), fired.getComponent().getClassName());

        // The receiver is called directly with that intent instead of advancing the clock, so the
        // notification and the alarm screen can be checked right away.
        new ReminderReceiver().onReceive(app, fired);
        boolean notified = false;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (title.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TEXT))) notified = true;
        }
        assertTrue(notified);
        // The receiver also starts PlayAlarm; building that activity from the started intent must
        // show the reminder title.
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayAlarm.class.getName(), ring.getComponent().getClassName());
        PlayAlarm playAlarm = Robolectric.buildActivity(PlayAlarm.class, ring).setup().get();
        assertEquals(title, ((TextView) playAlarm.findViewById(R.id.alarm_tv_title)).getText().toString());
    }
}
