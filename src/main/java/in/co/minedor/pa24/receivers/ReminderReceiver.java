/*
 * Handles a reminder broadcast whose "CODE" extra names a stored reminder. It looks the reminder
 * up, posts a notification whose tap reopens the home screen on the reminder view, and launches
 * the alarm screen for the same code. Any exception is logged with a dump of the incoming intent
 * instead of being thrown.
 */
package in.co.minedor.pa24.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import in.co.minedor.pa24.activity.PlayAlarm;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.Utilities;
import in.co.minedor.pa24.constants.IConstants;

public class ReminderReceiver extends WakefulBroadcastReceiver {
    public ReminderReceiver() { }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            ReminderCO reminderCO = ReminderCO.getReminderCOByCode(intent.getStringExtra("CODE"));
            Intent resultIntent = new Intent(context, Utilities.getHomeClass());
            resultIntent.putExtra("IS_NOTIF_CLICK", true);
            // 17 identifies the reminder screen as the notification target
            resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_ALARM_REMINDER);
            resultIntent.putExtra("CODE",intent.getStringExtra("CODE"));
            // The notification is posted before the activity starts, so it remains even if
            // starting the alarm screen fails.
            AppUtilities.sendDefaultNotification("Reminder", reminderCO.title, resultIntent);

            Intent reminderIntent = new Intent(context, PlayAlarm.class);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            reminderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reminderIntent.putExtra("CODE",intent.getStringExtra("CODE"));
            context.startActivity(reminderIntent);
        } catch (Exception ex) {
            AppUtilities.processException(ex, "ReminderReceiver onReceive", null, AppUtilities.dumpIntent(intent));
        }
    }
}
