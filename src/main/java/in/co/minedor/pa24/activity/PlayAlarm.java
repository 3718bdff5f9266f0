/*
 * Shows a reminder as a full-screen alarm and loops the device alarm sound until the user stops
 * it. The reminder comes from the code in the "CODE" intent extra. Both buttons and onStop release
 * the shared MediaPlayer through stopAndReleaseMediaPlayer, which nulls the field so a repeated
 * call does nothing. Any setup failure is reported together with the intent's contents.
 */
package in.co.minedor.pa24.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import in.co.minedor.pa24.R;
import in.co.minedor.pa24.co.ReminderCO;
import in.co.minedor.pa24.co.UserContactCO;
import in.co.minedor.pa24.common.AppUtilities;

import java.io.IOException;

public class PlayAlarm extends AppCompatActivity {
    /**
     * Null before setup and after release; otherwise the player this activity still owns.
     */
    private MediaPlayer mPlayer;
    private Button stopButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Window win = this.getWindow();
            // Lets the window appear over the lock screen and dismiss the keyguard, and wakes the
            // display and keeps it on while the alarm shows.
            win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            setContentView(R.layout.a_alarm);

            String reminderCode = getIntent().getStringExtra("CODE");
            ReminderCO reminderCO = ReminderCO.getReminderCOByCode(reminderCode);

            ((TextView) findViewById(R.id.alarm_tv_title)).setText(reminderCO.title);
            ((TextView) findViewById(R.id.alarm_tv_description)).setText(reminderCO.description);
            ((TextView) findViewById(R.id.alarm_tv_set_by)).setText(UserContactCO.getUserRepresentation(reminderCO.setByUserCode));

            stopButton = (Button) findViewById(R.id.alarm_button_stop);

            findViewById(R.id.alarm_button_stop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the sound but keeps the screen; the button hides since nothing is left
                    // to stop.
                    stopAndReleaseMediaPlayer();
                    stopButton.setVisibility(View.GONE);
                }
            });

            findViewById(R.id.alarm_button_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Releases the sound first, then finishes so Back does not return to the
                    // alarm.
                    stopAndReleaseMediaPlayer();
                    startActivity(new Intent(PlayAlarm.this, Login.class));
                    finish();
                }
            });

            AppUtilities.animateView(findViewById(R.id.alarm_iv_alarm), R.anim.vibrate);

            Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

            // With no alarm sound set, the notification sound is used so something still plays.
            if (alarmUri == null) {
                alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }

            mPlayer = new MediaPlayer();

            try {
                mPlayer.setDataSource(PlayAlarm.this, alarmUri);
                // Prepares in the background; playback starts in the prepared listener below.
                mPlayer.prepareAsync();

                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                            AppUtilities.showUserMessage("Unknown media error");
                        }

                        // Returning false marks the error as unhandled, so MediaPlayer goes on to
                        // call any completion listener; only MEDIA_ERROR_UNKNOWN shows a message.
                        return false;
                    }
                });


                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Looping keeps it sounding until a button or onStop releases the player.
                        mPlayer.setLooping(true);
                        mPlayer.start();
                    }
                });
            } catch (IOException e) {
                AppUtilities.processException(e, "processNetworkPostExecute", null, null);
            }
        } catch (Exception ex) {
            AppUtilities.processException(ex, "Alarm onCreate", null, AppUtilities.dumpIntent(getIntent()));
        }
    }

    private void stopAndReleaseMediaPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player whenever the activity leaves view, so the sound stops with it.
        stopAndReleaseMediaPlayer();
    }
}
