/*
 * Base for player controllers that receive VideoPlayer events. init must run first: it supplies
 * the player and the TextView used for status messages, and getVideoPlayer, isPlaying and
 * restartPlaying all dereference that stored player. Subclasses show messages through the
 * protected background-text helpers. Each helper posts its view change to the main looper and does
 * nothing while no TextView is set. onPause and onResume only track a resumed flag, which
 * subclasses extend.
 */
package com.zenrorio.feature.player;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.zenrorio.videoplayer.core.StreamingConfig;
import com.zenrorio.videoplayer.core.VideoPlayer;

public abstract class PlayingManager implements VideoPlayer.PlayerEventListener {

    private TextView backgroundText;
    private boolean isResumed;
    private VideoPlayer videoPlayer;

    public void init(VideoPlayer videoPlayer, TextView backgroundText) {
        this.backgroundText = backgroundText;
        this.videoPlayer = videoPlayer;

    }

    public void onPause() {
        isResumed = false;
    }

    public void onResume() {
        isResumed = true;
    }

    public boolean isResumed() {
        return isResumed;
    }

    public boolean isPlaying() {
        return getVideoPlayer().isPlaying();
    }



    /**
     * Hands the status display over to a new TextView. The current text is copied first, so a
     * message shown on the old view stays on the new one; the copy is skipped when no view was set
     * before, and visibility is not copied.
     */
    public void setNewBackgroundText(TextView bgText){
        if (backgroundText != null){
            bgText.setText(backgroundText.getText());
        }
        this.backgroundText = bgText;
    }

    protected void hideBackgroundText() {
        if (backgroundText != null) {
            // Posted rather than set directly so callers may run off the main thread; the field is
            // read when the post runs.
            new Handler(Looper.getMainLooper()).post(() -> backgroundText.setVisibility(View.INVISIBLE));
        }
    }


    /**
     * Both overloads set the text and make the view visible in one posted task, so the two changes
     * land together on the main thread.
     */
    protected void setBackgroundText(@StringRes int textRes) {
        if (backgroundText != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                backgroundText.setText(textRes);
                backgroundText.setVisibility(View.VISIBLE);
            });
        }
    }
    protected void setBackgroundText(String text) {
        if (backgroundText != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                backgroundText.setText(text);
                backgroundText.setVisibility(View.VISIBLE);
            });
        }
    }
    protected TextView getBackgroundTextTV() {
        return backgroundText;
    }


    protected VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public void restartPlaying() {
        videoPlayer.restart();
    }


    public abstract void continueWithNext(StreamingConfig streamingConfig);

    public abstract void removePlayMessages();

    public abstract void skip();

    public abstract void stopForced();

    public abstract void updateResolution(int realWidth, int realHeight);

}
