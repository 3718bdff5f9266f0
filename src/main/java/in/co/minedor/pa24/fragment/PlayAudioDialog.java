/*
 * Plays one local audio file in a dialog with play, pause, stop and share buttons and a seek bar.
 * onCreateView reads the file info from the arguments, fills in the location and size labels and
 * starts playback at once. startPlaying prepares a MediaPlayer asynchronously, and onPrepared
 * sizes the seek bar, shows the duration and starts playback. The flags isPlaying, isPaused and
 * isStopped hold the player state; each change sets them and then calls manipulateButtons. While
 * playing, a Handler loop refreshes the seek bar every 100 ms, and stopping, completion or onPause
 * release the player so the next Play builds a new one.
 */
package in.co.minedor.pa24.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.AudioMetaDataCO;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;
import in.co.minedor.pa24.common.AppValidate;
import in.co.minedor.pa24.common.Utilities;

import java.io.File;
import java.io.IOException;

public class PlayAudioDialog extends AbstractDialogFragment implements View.OnClickListener {
    private int clickedFor;
    private AudioMetaDataCO audioMetaDataCO;
    private ImageButton playAudioIB, pauseAudioIB, stopAudioIB;
    private SeekBar progressSB;
    /**
     * Null before the first start and after each stopPlaying; startPlaying creates a player only
     * when this is null.
     */
    private MediaPlayer mPlayer = null;
    /**
     * At most one of these is true after any change; all stay false until the player is prepared,
     * so the buttons start out gray.
     */
    private boolean isPlaying = false, isPaused = false , isStopped = false;
    private LinearLayout playerButtonContainerLL, extraButtonContainerLL;
    private ProgressBar loadingPB;
    private TextView currDurationTV, durationTV;


    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.f_play_audio, container, false);

        getDialog().setTitle("Playing Audio");

        clickedFor = getArguments().getInt("CLICKED_FOR");
        audioMetaDataCO = getArguments().getParcelable("OBJECT");

        //Media Player Objects
        playAudioIB = (ImageButton) rootView.findViewById(R.id.pa_ib_play);
        pauseAudioIB = (ImageButton) rootView.findViewById(R.id.pa_ib_pause);
        stopAudioIB = (ImageButton) rootView.findViewById(R.id.pa_ib_stop);
        progressSB = (SeekBar) rootView.findViewById(R.id.pa_sb_seek_bar);
        playerButtonContainerLL = (LinearLayout) rootView.findViewById(R.id.pa_ll_button_container);
        extraButtonContainerLL = (LinearLayout) rootView.findViewById(R.id.pa_ll_extra_button_container);

        playAudioIB.setOnClickListener(this);
        pauseAudioIB.setOnClickListener(this);
        stopAudioIB.setOnClickListener(this);
        rootView.findViewById(R.id.pa_ib_share).setOnClickListener(this);

        currDurationTV = (TextView)rootView.findViewById(R.id.pa_tv_current_duration);
        durationTV = (TextView)rootView.findViewById(R.id.pa_tv_duration);

        TextView locTV = (TextView)rootView.findViewById(R.id.pa_tv_location);
        locTV.setText(audioMetaDataCO.fileInfoCO.localPath);

        TextView sizeTV = (TextView)rootView.findViewById(R.id.pa_tv_size);
        sizeTV.setText(Utilities.getReadableFileSize(Long.valueOf(audioMetaDataCO.fileInfoCO.fileSize)));


        loadingPB = (ProgressBar)rootView.findViewById(R.id.pa_pb_loading);
        // The spinner and the current-position label stay hidden until startPlaying and onPrepared
        // switch them.
        loadingPB.setVisibility(View.GONE);

        currDurationTV.setVisibility(View.GONE);

        // All three flags are still false here, so every button is tinted gray until playback
        // begins.
        manipulateButtons();

        startPlaying();

        return rootView;
    }


    /**
     * Called from onPrepared because getDuration needs a prepared player; the range is in
     * milliseconds, so a 185000 ms track gives max 185000 and progress maps straight to playback
     * positions.
     */
    private void setSeekBarListener(){
        progressSB.setMax(mPlayer.getDuration());
        progressSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for both user drags and the 100 ms refreshes, so the label follows either
                // source.
                currDurationTV.setText(Utilities.getMinutesSecondsFromMilliSeconds(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the thumb pauses; releasing it does nothing, so playback resumes only
                // when Play is tapped and continuePlaying seeks to where the thumb was dropped.
                processPause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Starts from the seek bar position, which is 0 for a new player and the paused or dragged
     * spot otherwise.
     */
    private void continuePlaying(){
        mPlayer.start();
        mPlayer.seekTo(progressSB.getProgress());
        isPlaying = true;
        isPaused = false;
        isStopped = false;
        // isPlaying must already be true here, because the runnable keeps the refresh loop going
        // only while that flag is set.
        seekUpdation();
        manipulateButtons();
    }


    private void startPlaying() {


        // With an empty path only a message is shown; no player is created, the flags stay false
        // and all buttons stay gray.
        if(AppValidate.isNotEmpty(audioMetaDataCO.fileInfoCO.localPath)){
                try {
                    // After stopPlaying nulls the player, Play from the stopped state comes
                    // through here and resets progress to 0.
                    if(mPlayer == null) {
                        mPlayer = new MediaPlayer();
                        mPlayer.setDataSource(audioMetaDataCO.fileInfoCO.localPath);
                        progressSB.setProgress(0);
                    }
                    // prepareAsync returns at once; the prepared or error result arrives later
                    // through the listeners registered below.
                    mPlayer.prepareAsync();

                    loadingPB.setVisibility(View.VISIBLE);
                    currDurationTV.setVisibility(View.GONE);

                    mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Only an unknown error shows a message, but any error hides both
                            // button rows and the spinner. Returning false makes MediaPlayer also
                            // call the completion listener if one is set.
                            if(what == MediaPlayer.MEDIA_ERROR_UNKNOWN){
                                AppUtilities.showUserMessage("Unknown media error");
                            }
                            playerButtonContainerLL.setVisibility(View.GONE);
                            extraButtonContainerLL.setVisibility(View.GONE);
                            loadingPB.setVisibility(View.GONE);
                            return false;
                        }
                    });

                    mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                             setSeekBarListener();
                            durationTV.setText(Utilities.getMinutesSecondsFromMilliSeconds(mPlayer.getDuration()));
                            loadingPB.setVisibility(View.GONE);
                            currDurationTV.setVisibility(View.VISIBLE);

                            // For a new player continuePlaying seeks to progress 0, so playback
                            // starts at the beginning.
                            continuePlaying();

                            // Set only after preparation; on completion stopPlaying releases the
                            // player and leaves the dialog in the stopped state.
                            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    stopPlaying();
                                }
                            });

                        }
                    });

                } catch (IOException e) {
                    // Reached when setDataSource fails; hiding both rows leaves the user no
                    // controls for this file.
                    AppUtilities.showUserMessage("Unable to play audio file");
                    playerButtonContainerLL.setVisibility(View.GONE);
                    extraButtonContainerLL.setVisibility(View.GONE);
                }
        }
        else{
            AppUtilities.showUserMessage(R.string.nothing_to_process);
        }


    }

    /**
     * Grays each button whose click does nothing in the current state. Playing grays play; paused
     * grays pause; stopped grays pause and stop. With no flag set (not prepared, or failed) all
     * three are gray.
     */
    private void manipulateButtons(){
        if(isPlaying){
            playAudioIB.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
            pauseAudioIB.setColorFilter(getResources().getColor(R.color.positive_color), PorterDuff.Mode.SRC_ATOP);
            stopAudioIB.setColorFilter(getResources().getColor(R.color.critical_button_color), PorterDuff.Mode.SRC_ATOP);
        }else if(isPaused){
            playAudioIB.setColorFilter(getResources().getColor(R.color.positive_color), PorterDuff.Mode.SRC_ATOP);
            pauseAudioIB.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
            stopAudioIB.setColorFilter(getResources().getColor(R.color.critical_button_color), PorterDuff.Mode.SRC_ATOP);
        }else if(isStopped){
            playAudioIB.setColorFilter(getResources().getColor(R.color.positive_color), PorterDuff.Mode.SRC_ATOP);
            pauseAudioIB.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
            stopAudioIB.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
        }
        else{
            playAudioIB.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
            pauseAudioIB.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
            stopAudioIB.setColorFilter(getResources().getColor(R.color.gray_color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Checks for a null player, so it still runs when onPause follows completion. Clearing
     * isPlaying ends the seek loop at its next tick.
     */
    private void stopPlaying(){
        // The progress is reset first, so the next start or resume begins at 0.
        progressSB.setProgress(0);

        if (mPlayer != null) {
            if(mPlayer.isPlaying()){
                mPlayer.stop();
            }
            mPlayer.release();
        }
        isPlaying = false;
        isPaused = false;
        isStopped = true;
        manipulateButtons();

        // Nulling the player makes the next Play go through the creation branch of startPlaying.
        mPlayer = null;
    }

    /**
     * Sets progress from the current position, then reposts run after 100 ms; run calls back only
     * while isPlaying, so pausing or stopping ends the loop within one tick.
     */
    public void seekUpdation() {
        progressSB.setProgress(mPlayer.getCurrentPosition());
        seekHandler.postDelayed(run, 100);
    }

    /**
     * Created with no Looper argument, so it posts to the thread that builds the dialog.
     */
    Handler seekHandler = new Handler();
    Runnable run = new Runnable() {
        @Override public void run() {
            if(isPlaying){
                seekUpdation();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the dialog releases playback; on return the state is stopped and Play must be
        // tapped again.
        stopPlaying();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Paused resumes at the seek position, stopped builds a new player; while playing or
            // before preparation the tap does nothing.
            case R.id.pa_ib_play: {
                if (isPaused) {
                    continuePlaying();
                } else if (isStopped) {
                    startPlaying();
                }
                break;
            }
            case R.id.pa_ib_pause:
                processPause();
                break;
            case R.id.pa_ib_stop:

                if (isPlaying || isPaused) {
                    stopPlaying();
                }

                break;
            case R.id.pa_ib_share:
                // Playback is paused before the share chooser covers the dialog.
                processPause();

                Uri videoURI = Uri.parse(audioMetaDataCO.fileInfoCO.localPath);
                // A plain filesystem path parses with no scheme, so it is wrapped as a file Uri; a
                // path that already has a scheme is shared as is.
                if (videoURI.getScheme() == null) {
                    videoURI = Uri.fromFile(new File(audioMetaDataCO.fileInfoCO.localPath));
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                startActivity(Intent.createChooser(shareIntent, "Share Audio..."));
                break;
        }
    }

    /**
     * Acts only while playing; in any other state, including a seek-bar touch while paused, it
     * does nothing.
     */
    private void processPause(){
        if (isPlaying) {
            mPlayer.pause();
            isPlaying = false;
            isPaused = true;
            isStopped = false;
            manipulateButtons();
        }
    }
}
