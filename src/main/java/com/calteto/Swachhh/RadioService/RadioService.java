/*
 * Runs the radio stream in a bound service. RadioManager calls playOrPause, and notification
 * actions arrive as start commands. One MediaPlayer at a time is prepared asynchronously, and
 * status moves through LOADING, PLAYING on onPrepared, PAUSED and back, STOPPED or ERROR. Every
 * change goes through setStatus, which shows the notification for PLAYING or PAUSED and cancels it
 * for STOPPED.
 */
package com.calteto.Swachhh.RadioService;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import java.io.IOException;

/**
 * Plays the live stream, keeps its media session and its notification, and answers the
 * notification's play, pause and stop actions.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * onStartCommand compares each incoming intent's action with these three strings; any other
     * action changes nothing.
     */
    public static final String ACTION_PLAY = "com.calteto.Swachhh.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.calteto.Swachhh.ACTION_PAUSE";
    public static final String ACTION_STOP = "com.calteto.Swachhh.ACTION_STOP";

    private final IBinder binder = new LocalBinder();
    private MediaSessionCompat mediaSession;
    private MediaNotificationManager notificationManager;
    private MediaPlayer player;
    private String streamUrl;
    /**
     * Starting at IDLE means pause and resume do nothing until a stream has been prepared.
     */
    private String status = PlaybackStatus.IDLE;

    public class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaSession = new MediaSessionCompat(this, "RadioService");
        mediaSession.setActive(true);
        notificationManager = new MediaNotificationManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as no action, so the service keeps its state.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            resume();
        } else if (ACTION_PAUSE.equals(action)) {
            pause();
        } else if (ACTION_STOP.equals(action)) {
            stop();
        }
        // START_NOT_STICKY asks the system not to recreate the service on its own after killing
        // it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // stop releases the player and cancels the notification before the media session is
        // released.
        stop();
        mediaSession.release();
        super.onDestroy();
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Pauses the stream at url while it plays, resumes it while paused, and otherwise starts it.
     */
    public void playOrPause(String url) {
        // url must not be null. For example, the same url while PLAYING pauses, and the same url
        // while PAUSED resumes. A different url, or the same one while LOADING, IDLE, STOPPED or
        // ERROR, starts again from a new player.
        if (url.equals(streamUrl) && PlaybackStatus.PLAYING.equals(status)) {
            pause();
        } else if (url.equals(streamUrl) && PlaybackStatus.PAUSED.equals(status)) {
            resume();
        } else {
            play(url);
        }
    }

    private void play(String url) {
        // The old player is released first, so two streams never play at once.
        releasePlayer();
        streamUrl = url;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(url);
            // LOADING is set only after setDataSource has accepted the url; a failure there skips
            // straight to the catch.
            setStatus(PlaybackStatus.LOADING);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // Failures while setting up take the same path as a player error: the player is
            // released and status becomes ERROR.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void pause() {
        // Pause is only acted on while PLAYING, so a pause action during LOADING is ignored.
        if (player != null && PlaybackStatus.PLAYING.equals(status)) {
            player.pause();
            setStatus(PlaybackStatus.PAUSED);
        }
    }

    private void resume() {
        if (player != null && PlaybackStatus.PAUSED.equals(status)) {
            player.start();
            setStatus(PlaybackStatus.PLAYING);
        }
    }

    public void stop() {
        releasePlayer();
        setStatus(PlaybackStatus.STOPPED);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setStatus(PlaybackStatus.PLAYING);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        setStatus(PlaybackStatus.ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call an
        // OnCompletionListener.
        return true;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            // Clearing the field makes the null checks in pause, resume and here skip a released
            // player.
            player = null;
        }
    }

    private void setStatus(String status) {
        this.status = status;
        // LOADING, ERROR and IDLE leave the notification as it was.
        if (PlaybackStatus.PLAYING.equals(status) || PlaybackStatus.PAUSED.equals(status)) {
            notificationManager.startNotify(status);
        } else if (PlaybackStatus.STOPPED.equals(status)) {
            notificationManager.cancelNotify();
        }
    }
}
