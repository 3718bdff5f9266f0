/*
 * Hosts a YouTube player that plays the video whose id arrives in the "CODE" argument and starts
 * it full screen. initializeUIValues adds a player fragment as a child and initializes it with a
 * key from string resources. On success it attaches listeners, and it loads the video only if the
 * player was not restored. The listeners show a hint about leaving full screen while loading,
 * paused or buffering, and leave full screen when the video ends, stops or errors. Full-screen
 * changes go to the host through mListener as code 1 or 2, and onDestroy releases the player and
 * sends code 2.
 */
package in.co.minedor.pa24.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import in.co.minedor.pa24.activity.R;
import in.co.minedor.pa24.co.NetworkResult;
import in.co.minedor.pa24.common.AppUtilities;

public class PlayInYouTubePlayer extends AbstractFragment {
    private String TAG = PlayInYouTubePlayer.class.getSimpleName();
    /**
     * Request code passed to the recovery error dialog.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    /**
     * Null until initialization succeeds and again after onDestroy.
     */
    private YouTubePlayer youTubePlayer;
    private YouTubePlayerSupportFragment youTubePlayerFragment;


    @Override
    protected int getViewResource() {
        return R.layout.f_youtube_player;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);

    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }
    @Override
    protected void initializeUIValues(View rootView) {
        final String videoId = getArguments().getString("CODE");

        youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The player fragment goes into R.id.youtube_layout through this fragment's child
        // fragment manager.
        transaction.add(R.id.youtube_layout, youTubePlayerFragment).commit();

        // The key comes from string resources through AppUtilities.getMessage with null extra
        // arguments.
        youTubePlayerFragment.initialize(AppUtilities.getMessage(R.string.youtube_api_key, null),
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                        youTubePlayer = player;
                        youTubePlayer.setOnFullscreenListener(new MyOnFullscreenListener());
                        youTubePlayer.setPlaybackEventListener(new MyPlaybackEventListener());
                        youTubePlayer.setPlayerStateChangeListener(new MyPlayerStateChangeListener());

                        // A restored player keeps its earlier video and state, so loading is
                        // skipped; listeners are attached in both cases.
                        if (!wasRestored) {
                            youTubePlayer = player;
                            youTubePlayer.loadVideo(videoId);
                            youTubePlayer.setFullscreen(true);
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youtubeInitializationResult) {
                        // A recoverable error opens the library's dialog so the user can fix it;
                        // any other error only shows a message with the result's name.
                        if (youtubeInitializationResult.isUserRecoverableError()) {
                            youtubeInitializationResult.getErrorDialog(getActivity(), RECOVERY_DIALOG_REQUEST).show();
                        } else {
                            String errorMessage = String.format("There was an error initializing the YouTubePlayer (%1$s)", youtubeInitializationResult.toString());
                            showUserMessage(errorMessage);
                        }
                    }
                });
    }

    private final class MyOnFullscreenListener implements YouTubePlayer.OnFullscreenListener{
        @Override
        public void onFullscreen(boolean isFullScreen) {
            // 1 tells the host that full screen was entered, 2 that it was left
            if(isFullScreen){
                mListener.onAbstractFragmentInteraction(1, null);
            }else{
                mListener.onAbstractFragmentInteraction(2, null);
            }

        }
    }

    /**
     * Repeats the full-screen exit hint while loading, once loaded and at video start, and leaves
     * full screen when the video ends or fails; ad starts are ignored.
     */
    private final class MyPlayerStateChangeListener implements YouTubePlayer.PlayerStateChangeListener{
        @Override
        public void onLoading() {
            showUserMessage(R.string.exit_full_screen_to_go_back);
        }

        @Override
        public void onLoaded(String s) {
            showUserMessage(R.string.exit_full_screen_to_go_back);
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
            showUserMessage(R.string.exit_full_screen_to_go_back);
        }

        @Override
        public void onVideoEnded() {
            exitFullScreen();
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            exitFullScreen();
        }
    }

    /**
     * Shows the hint on pause and buffering, leaves full screen on stop, and ignores play and seek
     * events.
     */
    private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener{
        @Override
        public void onPlaying() {
        }

        @Override
        public void onPaused() {
            showUserMessage(R.string.exit_full_screen_to_go_back);
        }

        @Override
        public void onStopped() {
            exitFullScreen();
        }

        @Override
        public void onBuffering(boolean b) {
            showUserMessage(R.string.exit_full_screen_to_go_back);
        }

        @Override
        public void onSeekTo(int i) {
        }
    }



    /**
     * Any exception is swallowed, so a call made before initialization succeeds or after release
     * does not throw.
     */
    private void exitFullScreen() {
        try {
            youTubePlayer.setFullscreen(false);
        } catch (Exception e) {
        }
    }



    /**
     * Full screen is left before release so the player can still act on it, and the host always
     * receives code 2 even if either call failed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            exitFullScreen();
            youTubePlayer.release();
        } catch (Exception e) {
        }

        mListener.onAbstractFragmentInteraction(2, null);
        youTubePlayer = null;
    }



    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {

    }

    @Override
    protected void onViewClick(View v) {
        // Every id falls through to the default branch, so clicks routed here have no effect.
        switch (v.getId()) {

            default:
                break;

        }
    }
}
