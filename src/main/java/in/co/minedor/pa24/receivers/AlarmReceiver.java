package in.co.minedor.pa24.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.service.AlarmService;
import in.co.minedor.pa24.service.BootService;

/**
 * Receives the repeating five-minute alarm of AppUtilities.startAlarmService and starts
 * AlarmService. Registered for BOOT_COMPLETED as well; on that action it starts BootService,
 * which sets the reminders again and re-arms the alarm. A wake lock is held until the started
 * service has handled the intent.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {
    public AlarmReceiver() { }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                startWakefulService(context, new Intent(context, BootService.class));
            } else {
                startWakefulService(context, new Intent(context, AlarmService.class));
            }
        } catch (Exception ex) {
            AppUtilities.processException(ex, "AlarmReceiver onReceive", null, AppUtilities.dumpIntent(intent));
        }
    }
}
