/*
 * Drives an OTT live stream through a private Handler state machine keyed by four message codes.
 * play stores the StreamingConfig and posts a delayed switch. Starting the stream arms a 30-second
 * not-switched timer, which restarts playback and re-arms itself until onVideoStarted cancels it.
 * Player errors are routed by code either to that retry timer or to a connection poll: the poll
 * runs updateConnection through rxThreadIoToMain and re-polls every second while the state is
 * NO_MDS or NO_INTERNET. Lifecycle calls cancel pending messages on pause, restart an interrupted
 * poll on resume, and release the player on destroy.
 */
package com.zenrorio.feature.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.zenrorio.App;
import com.zenrorio.R;
import com.zenrorio.feature.architecture.ext.RxExtensionsKt;
import com.zenrorio.feature.connection.OttSignalStatusHelper;
import com.zenrorio.feature.player.error.PlayerError;
import com.zenrorio.tools.helpers.constant.MdsConnectionState;
import com.zenrorio.videoplayer.common.VideoRatio;
import com.zenrorio.videoplayer.core.StreamingConfig;
import com.zenrorio.videoplayer.core.VideoPlayer;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class TVStreamingPlayingManager extends PlayingManager {
    private final Lazy<OttSignalStatusHelper> ottSignalStatusHelper = KoinJavaComponent.inject(OttSignalStatusHelper.class);

    private static final String TAG = "TVStreamingMgr INJECTOR TVStreamingPlayingManager";

    private static final int MSG_SWITCH_CHANNEL = 1;                    // switch channel
    private static final int CHANNEL_NOT_SWITCHED = 2;                  // channel not switched, need retry
    private static final int STOP_PLAYER_SHOW_ERROR = 3;                // show error and do nothing else
    private static final int MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER = 4;    // check ottSignalStatusHelper state and play again

    /**
     * Delays in milliseconds: 30000 for the not-switched retry loop, 1000 before a poll or the
     * stop-with-error step, and 5000 before a retry after an error while the MDS is online.
     */
    private static final int DELAY_MSG_NOT_SWITCHED = 30 * 1000; // after non switching timeout, retry stream
    private static final int SMOOTH_PLAYER_ERROR_DELAY = 1000; // delay before acting on an error
    private static final int CHANNEL_NOT_SWITCHED_DELAY = 5000; // delay before retrying after an error

    /**
     * Last error text from the player or a PlayerError. The retry and stop steps show it, and
     * onVideoStarted clears it. While it is null, a -1 or 404 error schedules nothing.
     */
    String drmMessage;
    /**
     * True from onPause until onResume; while set, restartPlaying is ignored. The not-switched
     * retry step also clears it.
     */
    private boolean switchingLock;
    /**
     * Config from the last play call; while it is null, startOTTStreaming only stops the player.
     */
    private @Nullable
    StreamingConfig streamingConfig = null;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates this manager; removeMessages on it is how pending retries and polls are cancelled.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SWITCH_CHANNEL:
                    switchChannelHandlerMessageReceived();
                    break;
                case CHANNEL_NOT_SWITCHED: //retry switching
                    onChannelNotSwitchedHandlerMessageReceived();
                    break;
                case STOP_PLAYER_SHOW_ERROR:
                    stopPlayingAndShowErrorMessage();
                    break;
                case MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER:
                    checkCurrentConnectionState();
                    break;
            }
        }
    };

    /**
     * Subscription of the connection check in flight; it is disposed before each new check, on
     * pause and on destroy.
     */
    private Disposable connectionStateDisposable = null;
    /**
     * Set by onPause when a poll was queued or running, so that onResume restarts it at once.
     */
    private boolean connectionPollPaused;

    /*
              HANDLING MESSAGES
     */


    private void switchChannelHandlerMessageReceived() {
        // Starts the stream, then arms the 30-second not-switched check; onVideoStarted removes
        // that check, so it fires only if playback never starts.
        App.Companion.getLogger().d(TAG, "handleMessage: MSG_SWITCH_CHANNEL");
        startOTTStreaming();
        handler.sendEmptyMessageDelayed(CHANNEL_NOT_SWITCHED, DELAY_MSG_NOT_SWITCHED);
    }

    private void stopPlayingAndShowErrorMessage() {
        // Final error step: it shows drmMessage, stops and covers the player, and schedules no
        // retry.
        App.getLogger().d(TAG, "handleMessage: ERROR_RECEIVED");
        setBackgroundText(drmMessage);
        getVideoPlayer().stop();
        getVideoPlayer().showCurtain();
        getVideoPlayer().hideLoading();
    }

    private void onChannelNotSwitchedHandlerMessageReceived() {
        App.getLogger().d(TAG, "handleMessage: MSG_CHANNEL_NOT_SWITCHED");

        // Retry step: it restarts playback, keeps the error text visible and re-arms itself.
        // Retries repeat every 30 seconds until onVideoStarted removes the message or pause
        // cancels it.
        restartStreaming();
        setBackgroundText(drmMessage);
        handler.sendEmptyMessageDelayed(CHANNEL_NOT_SWITCHED, DELAY_MSG_NOT_SWITCHED);
        switchingLock = false;
    }

    private void checkCurrentConnectionState() {
        // Cancels a check still in flight so that its late result cannot override the newer one.
        if (connectionStateDisposable != null) {
            connectionStateDisposable.dispose();
        }

        // updateConnection runs inside fromCallable, so it runs on subscription; a failure is
        // reported as NO_INTERNET, so the poll keeps going.
        connectionStateDisposable = RxExtensionsKt.rxThreadIoToMain(Single.fromCallable(() -> ottSignalStatusHelper.getValue().updateConnection()))
                .subscribe(this::onConnectionStateReceived, e -> onConnectionStateReceived(MdsConnectionState.NO_INTERNET));
    }

    private void onConnectionStateReceived(MdsConnectionState mdsConnectionState) {
        App.getLogger().d(TAG, "handleMessage: MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER " + mdsConnectionState);
        VideoPlayer videoPlayer = getVideoPlayer();
        // NO_MDS and NO_INTERNET show a message and poll again after 1000 ms. Any other state
        // clears the message, restarts the stream and arms the 30-second retry.
        switch (mdsConnectionState) {
            case NO_MDS:
                String infoMsg = App.Companion.getContext().getString(R.string.msg_err_nogsop);
                setBackgroundText(infoMsg);
                videoPlayer.showLoading();
                videoPlayer.showCurtain();

                //This handler for redraw current screen after every second even if this state is not changed.
                //Necessary for the connectivity state UI update
                handler.removeMessages(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER);
                handler.sendEmptyMessageDelayed(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER, 1000);

                break;
            case NO_INTERNET:
                setBackgroundText(R.string.onairtv_err_ott_nointernet);
                videoPlayer.showLoading();
                videoPlayer.showCurtain();
                //This handler for redraw current screen after every second even if this state is not changed.
                //Necessary for connectivity state UI update. It should hide message in case if internet is back
                handler.removeMessages(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER);
                handler.sendEmptyMessageDelayed(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER, 1000);

                break;
            default:
                setBackgroundText(null);
                videoPlayer.hideLoading();
                videoPlayer.hideCurtain();
                restartStreaming();
                handler.sendEmptyMessageDelayed(CHANNEL_NOT_SWITCHED, DELAY_MSG_NOT_SWITCHED);
                break;
        }

    }


    @Override
    public void onResume() {
        App.getLogger().d(TAG, "onResume");
        super.onResume();
        // Unlocks restartPlaying; if onPause interrupted a connection poll, the poll is restarted
        // without delay.
        switchingLock = false;
        if (connectionPollPaused) {
            connectionPollPaused = false;
            handler.sendEmptyMessage(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER);
        }
    }

    public void onDestroy() {
        // Clears every pending message and the running check before releasing the player, so no
        // queued step runs against the released player.
        handler.removeCallbacksAndMessages(null);
        if (connectionStateDisposable != null) {
            connectionStateDisposable.dispose();
        }
        getVideoPlayer().release();
    }

    @Override
    public void onPause() {
        App.getLogger().d(TAG, "bugTest onPause:  " + isResumed());
        handler.removeMessages(CHANNEL_NOT_SWITCHED);
        handler.removeMessages(MSG_SWITCH_CHANNEL);
        // Computed before the poll is cancelled: true if a poll message was queued or a check was
        // still running, and it stays true if an earlier pause already set it.
        connectionPollPaused = connectionPollPaused || handler.hasMessages(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER)
                || (connectionStateDisposable != null && !connectionStateDisposable.isDisposed());
        handler.removeMessages(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER);
        if (connectionStateDisposable != null) {
            connectionStateDisposable.dispose();
        }
        // Blocks restartPlaying until onResume. A connection poll in progress is stopped and
        // started again on resume.
        switchingLock = true;
        super.onPause();
    }

    public void pause() {
        // Acts only while playing, and passes a null config, unlike pauseWithConfig.
        if (getVideoPlayer().isPlaying()) {
            getVideoPlayer().pause(null);
        }
    }

    public void stop() {
        if (getVideoPlayer().isPlaying()) {
            getVideoPlayer().stop();
        }
    }

    @Override
    public void stopForced() {
        // Stops the player and drops all queued messages, including retries and polls; any
        // throwable is logged and not rethrown.
        try {
            getVideoPlayer().stop();
            handler.removeCallbacksAndMessages(null);
        } catch (Throwable e) {
            App.Companion.getLogger().e(TAG, "stopForced: " + e.getMessage());
        }
    }

    public void play(StreamingConfig streamConfig) {
        App.Companion.getLogger().d(TAG, "bugTest play: ");
        // Shows loading at once but switches after 200 ms. A second play within that window
        // replaces the config and queues another switch, and both switches use the newer config.
        getVideoPlayer().showLoading();
        streamingConfig = streamConfig;
        handler.sendEmptyMessageDelayed(MSG_SWITCH_CHANNEL, 200);
    }

    public void resume() {
        if (!getVideoPlayer().isPlaying()) {
            getVideoPlayer().resume();
        }
    }

    public void pauseWithConfig(StreamingConfig streamingConfig) {
        if (getVideoPlayer().isPlaying()) {
            getVideoPlayer().pause(streamingConfig);
        }
    }

    @Override
    public void onVideoStarted() {
        App.getLogger().d(TAG, "onStreamStarted");
        VideoPlayer videoPlayer = getVideoPlayer();
        // Success path: clearing drmMessage and the not-switched timer ends the retry loop.
        // setBackgroundText(null) and then hideBackgroundText leave the view empty and invisible,
        // because both posts run in order on the main looper.
        drmMessage = null;
        handler.removeMessages(CHANNEL_NOT_SWITCHED);
        setBackgroundText(null);
        hideBackgroundText();
        videoPlayer.hideLoading();
        videoPlayer.hideCurtain();
    }


    @Override
    public void onVideoPaused() {
        //nothing to do
    }

    //to retry stream in case of sudden stop
    @Override
    public void onVideoFinished() {
        App.getLogger().d(TAG, "onVideoFinished");
        // A finished stream is handled like a 404 error, so it is acted on only while drmMessage
        // still holds a message from an earlier error.
        handleError(404);
    }

    @Override
    public void onVideoPrepared() {
        //nothing to do
    }

    @Override
    public void onVideoStopped() {
        //nothing to do
    }

    @Override
    public void onPlayerError(int code, String message) {
        App.Companion.getLogger().d(TAG, "onPlayerError " + code + " message " + message);
        handleErrorWithMessage(code, message);
    }

    private void handleErrorWithMessage(int code, String msg) {
        App.Companion.getLogger().e(TAG, "handleErrorWithMessage: " + msg);
        // Stores the message first, because handleOTTError acts on -1 and 404 only when drmMessage
        // is non-null.
        drmMessage = msg;
        handleError(code);
    }

    private void handleError(int error) {
        App.Companion.getLogger().e(TAG, "handleError: " + error);
        // Cancels the pending retry at once, then handles the error on the main looper with
        // CHANNEL_NOT_SWITCHED as the retry message and a 5-second delay.
        handler.removeMessages(CHANNEL_NOT_SWITCHED);
        new Handler(Looper.getMainLooper()).post(() -> handleOTTError(error, CHANNEL_NOT_SWITCHED, CHANNEL_NOT_SWITCHED_DELAY));
    }

    /*===============================================================================
    ---------------------------------     OTT     -----------------------------------
    ================================================================================*/


    private void handleOTTError(int error, int message, int smoothDelay) {
        App.getLogger().e(TAG, "handleOTTChannelError: " + error);
        // stop acts only while the player reports that it is playing.
        stop();
        // Codes -1 and 404 send the given message after smoothDelay when the MDS is online;
        // otherwise they cancel that message and start the poll after 1000 ms. Codes 6 and 7
        // always start the poll, and other codes only stop. Example: showErrorStopPlayer with code
        // 404 and the MDS online queues STOP_PLAYER_SHOW_ERROR after 1000 ms.
        switch (error) {
            case -1:
            case 404:
                App.Companion.getLogger().e(TAG, "OTT playing error: " + drmMessage);
                if (drmMessage != null) {
                    if (ottSignalStatusHelper.getValue().isMdsOnline()) {
                        handler.sendEmptyMessageDelayed(message, smoothDelay);
                    } else {
                        handler.removeMessages(message);
                        handler.sendEmptyMessageDelayed(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER, SMOOTH_PLAYER_ERROR_DELAY);
                    }
                }
                break;
            case 6:
            case 7:
                //just check the connection state again
                handler.removeMessages(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER);
                handler.sendEmptyMessageDelayed(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER, SMOOTH_PLAYER_ERROR_DELAY);
                break;
            default:
                break;
        }
    }

    private void restartStreaming() {
        App.getLogger().d(TAG, "restartStreaming");
        // Drops a queued retry before restarting, so callers that re-arm the timer afterwards
        // leave exactly one pending.
        handler.removeMessages(CHANNEL_NOT_SWITCHED);
        startOTTStreaming();
    }

    private void startOTTStreaming() {
        App.getLogger().d(TAG, "bugTest startOTTStreaming: ");
        // Always stops first, so with no config the player is left stopped.
        getVideoPlayer().stop();
        if (streamingConfig != null) {
            getVideoPlayer().play(streamingConfig);
        }
    }

    public void setUpdateVideoSurfaceRatio(VideoRatio ratio) {
        getVideoPlayer().setRatio(ratio);
    }

    @Override
    public void restartPlaying() {
        // Ignored from onPause until onResume or the next not-switched retry step.
        if (!switchingLock) {
            super.restartPlaying();
        }
    }


    @Override
    public void continueWithNext(StreamingConfig streamingConfig) {
        getVideoPlayer().continueWithNext(streamingConfig);
    }

    @Override
    public void skip() {
        getVideoPlayer().skipAd();
    }

    public void showErrorRetryStream(Throwable t) {
        // Other throwables are ignored; a PlayerError takes the same path as onPlayerError.
        if (t instanceof PlayerError) {
            handleErrorWithMessage(((PlayerError) t).getCode(), t.getMessage());
        }
    }

    public void showErrorStopPlayer(Throwable t) {
        if (t instanceof PlayerError) {
            drmMessage = t.getMessage();
            // Uses the same code routing as other errors, but -1 or 404 with the MDS online ends
            // in the stop-and-show step instead of a retry.
            handleOTTError(((PlayerError) t).getCode(), STOP_PLAYER_SHOW_ERROR, SMOOTH_PLAYER_ERROR_DELAY);
        }
    }

    public void stopWithProgressBar() {
        VideoPlayer videoPlayer = getVideoPlayer();
        // stopForced clears all queued steps; then both the loading indicator and the curtain are
        // hidden.
        stopForced();
        videoPlayer.hideLoading();
        videoPlayer.hideCurtain();
    }

    public void showErrorNotRetry(@Nullable String errorMsg) {
        // Schedules nothing: a message is shown over the curtain, while null hides the text and
        // the curtain.
        if (errorMsg != null) {
            setBackgroundText(errorMsg);
            getVideoPlayer().showCurtain();
        } else {
            hideBackgroundText();
            getVideoPlayer().hideCurtain();
        }
    }

    @Override
    public void updateResolution(int realWidth, int realHeight) {
        getVideoPlayer().updateVideoParams(realWidth, realHeight);
    }

    @Override
    public void removePlayMessages() {
        // Cancels the switch, retry and poll messages, but leaves a queued STOP_PLAYER_SHOW_ERROR
        // and any running check.
        handler.removeMessages(CHANNEL_NOT_SWITCHED);
        handler.removeMessages(MSG_SWITCH_CHANNEL);
        handler.removeMessages(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER);
    }
}
