/*
 * Two tests of the notifications screen. The first stores a reminder and a quick notification that
 * carries its code, then opens the screen and waits for the server's notifications to be fetched.
 * It checks for three main notifications and one unread quick one, switches tabs by click and by
 * swipe, and opens the reminder from the quick row. The second test taps a notification's audio,
 * waits for the player dialog, and checks the downloaded file's size and that the notification's
 * file record is marked downloaded.
 */
package in.co.minedor.pa24.fragment;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import in.co.minedor.pa24.AppTestSupport;
import in.co.minedor.pa24.activity.Home;
import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NotificationCO;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.common.AppDbUtilities;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.impl.OnSwipeTouchListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read my notifications; server ones are fetched once, quick ones are marked read and open their screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void notificationsAreFetchedShownAndAQuickOneOpensItsReminder() throws Exception {
        final Home home = (Home) AppTestSupport.login("demo", "demo123");
        ReminderCO reminder = new ReminderCO();
        reminder.code = "7101";
        reminder.setByUserCode = "1002";
        reminder.title = "Bring the chairs";
        reminder.description = "";
        // The reminder falls due one day ahead, since 86400000 ms is 24 hours.
        reminder.remindOn = Long.toString(System.currentTimeMillis() + 86400000L);
        reminder.sendToType = "USER";
        reminder.sendToCode = "1502";
        reminder.saveInDB();
        // The quick notification carries the reminder's code 7101, and tapping its row later opens
        // this reminder.
        NotificationCO.createQuickNotification("Reminder Added", "New reminder added by Asha.", "37", "7101", null, null);

        home.onMenuItemSelected("11");
        final Notifications screen = ContactScreens.waitForScreen(home, Notifications.class);
        // Polls until the refresh flag is stored as true before any fetched data is read.
        AppTestSupport.waitFor(() -> AppUtilities.readBooleanFromPref("IS_NOTIF_REFRESHED", false));
        // 703 is also the notification whose audio the second test downloads.
        assertEquals("703", AppUtilities.readFromPref("LAST_NOTIF_ID"));
        assertEquals(3, AppDbUtilities.getAllMainNotifications().size());
        assertEquals(3, ContactScreens.laidOut(screen.getView(), R.id.notif_rv_list).getAdapter().getItemCount());
        TextView badge = (TextView) screen.getView().findViewById(R.id.notif_tv_quick_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge counts unread quick notifications, which here is only the one created above.
        assertEquals("1", badge.getText().toString());

        screen.getView().findViewById(R.id.notif_ll_quick).performClick();
        // The count is checked right after the click with no polling, so opening the quick tab
        // marks its notifications read immediately.
        assertEquals(0, AppDbUtilities.getUnReadQuickNotificationCount());
        // a swipe moves to the other tab: left back to the important list, right to the quick one
        RecyclerView list = (RecyclerView) screen.getView().findViewById(R.id.notif_rv_list);
        // The list's touch listener is the swipe handler, and its callbacks are called directly
        // instead of faking touch events.
        OnSwipeTouchListener swipe = (OnSwipeTouchListener) shadowOf(list).getOnTouchListener();
        swipe.onSwipeLeft();
        assertEquals(3, list.getAdapter().getItemCount());
        swipe.onSwipeRight();
        // One row now: the quick notification.
        assertEquals(1, list.getAdapter().getItemCount());
        // The row opens a reminder, and the title checked below shows it is reminder 7101.
        ContactScreens.clickRow(screen.getView(), R.id.notif_rv_list, 0);
        ViewReminder view = ContactScreens.waitForScreen(home, ViewReminder.class);
        assertEquals("Bring the chairs", ((TextView) view.getView().findViewById(R.id.vr_tv_title)).getText().toString());
    }

    /** A notification's audio is fetched from the server's file host and played. */
    @Test
    public void aNotificationsAudioIsDownloadedAndPlayed() throws Exception {
        // Shared storage is mounted for the audio download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source gets a 2000 ms duration and no preparation delay, because without
        // media info Robolectric's MediaPlayer shadow rejects the source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        final Home home = (Home) AppTestSupport.login("demo", "demo123");
        home.onMenuItemSelected("11");
        final Notifications screen = ContactScreens.waitForScreen(home, Notifications.class);
        AppTestSupport.waitFor(() -> AppUtilities.readBooleanFromPref("IS_NOTIF_REFRESHED", false));
        // Taps the audio area of the first notification row.
        Screens.row(ContactScreens.laidOut(screen.getView(), R.id.notif_rv_list), 0).findViewById(R.id.ni_ll_audio).performClick();

        AppTestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("Play Audio") != null);
        View player = home.getSupportFragmentManager().findFragmentByTag("Play Audio").getView();
        // The player shows the local path of the file, and its size must be the full 48044 bytes.
        assertEquals(48044, new File(((TextView) player.findViewById(R.id.pa_tv_location)).getText().toString()).length());
        // the notification's own file row is the one marked downloaded, so a later visit plays it without a new download
        assertTrue(NotificationCO.getNotificationCO("703").getAudioFileInfoCO().isDownloaded);
    }
}
