/*
 * Handles intents passed on by AlarmReceiver. Reminders are read from the database with the
 * current time in milliseconds and the flag true, and each is rescheduled by cancelling its
 * pending intent and setting it again. The alarm service is started afterwards.
 */
package in.co.minedor.pa24.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.receivers.AlarmReceiver;

import java.util.ArrayList;
import java.util.Date;

public class BootService extends IntentService {
    private NotificationManager alarmNotificationManager;

    public BootService() {
        super("BootService");
    }

    @Override
    public void onHandleIntent(Intent rawIntent) {
        try {
            ArrayList<ReminderCO> reminderCOList = AppDbUtilities.getReminderCOListByRemindOn(Long.toString(new Date().getTime()), true);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            for (ReminderCO reminderCO : reminderCOList) {
                // Any alarm already registered under this reminder's pending intent is removed
                // before setReminder registers it again.
                alarmManager.cancel(AppUtilities.getReminderPendingIntent(reminderCO));
                AppUtilities.setReminder(reminderCO);
            }
            AppUtilities.startAlarmService(this);
        } catch (Exception ex) {
            AppUtilities.processException(ex, "BootService onHandleIntent", null, AppUtilities.dumpIntent(rawIntent));
        } finally {
            // This runs on success and on failure, so the wakeful intent handed over by
            // AlarmReceiver is always marked complete.
            AlarmReceiver.completeWakefulIntent(rawIntent);
        }
    }
}
