/*
 * Follows a reminder the logged-in user set through its whole life. It is created on the server as
 * user 1001 through PeerPhone, saved locally with its alarm armed, then opened from the reminder
 * list, edited and deleted through the UI. After each change three records have to agree: the
 * local ReminderCO table, the server's reminders records read by onServer, and the alarms counted
 * at the reminder's trigger time by alarmsAt.
 */
package in.co.minedor.pa24.fragment;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.PeerPhone;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.common.AppController;
import in.co.minedor.pa24.common.AppUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** View, edit and delete my own reminder. */
@RunWith(RobolectricTestRunner.class)
public class ViewReminderTest {

    /**
     * Scans the server's reminders records in order and returns the first one whose code matches,
     * or null when there is none; the delete check relies on that null.
     */
    private static JsonObject onServer(String code) {
        for (JsonObject r : AppTestSupport.server().records("reminders")) {
            if (code.equals(r.get("code").getAsString())) return r;
        }
        return null;
    }

    /**
     * Counts only alarms whose trigger time is exactly when, so a second alarm left by the edit
     * would give 2, and an alarm left after the delete would give 1.
     */
    private static int alarmsAt(long when) {
        int n = 0;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.getTriggerAtMs() == when) n++;
        }
        return n;
    }

    @Test
    public void myReminderIsEditedAndThenDeleted() throws Exception {
        final Home home = (Home) AppTestSupport.login("demo", "demo123");
        // a reminder I set earlier on this phone (alarm set, as AddReminder leaves it)
        final long when = System.currentTimeMillis() + 3 * 86400000L;
        JsonObject sent = new JsonObject();
        sent.addProperty("setByUserCode", "1001");
        sent.addProperty("title", "Pay the dues");
        sent.addProperty("description", "April dues");
        sent.addProperty("remindOn", Long.toString(when));
        sent.addProperty("notifySelf", true);
        sent.addProperty("sendToType", "USER");
        sent.addProperty("sendToCode", "1501");
        // The server's OBJECT reply is parsed to get the code the server assigned. notifySelf is
        // set on this local copy before it is saved and its alarm armed, matching the request.
        final ReminderCO mine = AppController.gson.fromJson(PeerPhone.send("1001", "prsnl_addReminder", "OBJECT", sent.toString()).get("OBJECT"), ReminderCO.class);
        mine.notifySelf = true;
        mine.saveInDB();
        AppUtilities.setReminder(mine);

        // Menu item "4" leads to ReminderList, and the test waits for that screen before clicking
        // row 0.
        home.onMenuItemSelected("4");
        ReminderList list = ContactScreens.waitForScreen(home, ReminderList.class);
        ContactScreens.clickRow(list.getView(), R.id.rl_rv_list, 0);
        ViewReminder view = ContactScreens.waitForScreen(home, ViewReminder.class);
        assertEquals("Pay the dues", ((TextView) view.getView().findViewById(R.id.vr_tv_title)).getText().toString());

        view.getView().findViewById(R.id.vr_button_edit).performClick();
        AddReminder edit = ContactScreens.waitForScreen(home, AddReminder.class);
        // The recipient can't change when editing.
        assertFalse(edit.getView().findViewById(R.id.al_button_set_reminder_for).isShown());
        ((EditText) edit.getView().findViewById(R.id.al_et_description)).setText("April and May dues");
        edit.getView().findViewById(R.id.al_button_submit).performClick();
        // The success dialog must be acknowledged before the screen returns to ReminderList.
        ContactScreens.acknowledge(R.string.reminder_edit_successful_submitted_msg);
        list = ContactScreens.waitForScreen(home, ReminderList.class);
        assertEquals("April and May dues", ReminderCO.getReminderCOByCode(mine.code).description);
        assertEquals("April and May dues", onServer(mine.code).get("description").getAsString());
        // remindOn is read back from the server instead of reusing when. Exactly one alarm at that
        // time shows the edit replaced the alarm rather than adding a second one.
        long remindOn = Long.parseLong(onServer(mine.code).get("remindOn").getAsString());
        assertEquals(1, alarmsAt(remindOn));

        ContactScreens.clickRow(list.getView(), R.id.rl_rv_list, 0);
        view = ContactScreens.waitForScreen(home, ViewReminder.class);
        view.getView().findViewById(R.id.vr_button_delete).performClick();
        // Delete first asks for confirmation, then shows its own success message; both dialogs
        // must be answered in this order.
        Screens.confirm();
        ContactScreens.acknowledge(R.string.reminder_remove_successful_submitted_msg);
        ContactScreens.waitForScreen(home, ReminderList.class);
        // After the delete the reminder is gone from the local table, gone from the server, and no
        // alarm is left at its time.
        assertNull(ReminderCO.getReminderCOByCode(mine.code));
        assertNull(onServer(mine.code));
        assertEquals(0, alarmsAt(remindOn));
    }
}
