/*
 * Exercises the radio path from RadioManager to RadioService: repeated play calls, the
 * notification and its actions, the sleep timer's alarm and broadcast, and failing streams. Each
 * test first builds the service with Host.radioService, which registers it for binding. The play
 * helper idles the main looper so the bind callback and media preparation run before status is
 * read.
 */
package com.calteto.Swachhh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import com.calteto.Swachhh.RadioService.PlaybackStatus;
import com.calteto.Swachhh.RadioService.RadioManager;
import com.calteto.Swachhh.RadioService.RadioService;
import com.calteto.Swachhh.service.SleepTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * with returns one manager for this test's application, so the first call binds and queues the
     * url, and later calls reach the service directly.
     */
    private void play(String url) {
        RadioManager.with(app).playOrPause(url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playOrPausePlaysThenPausesThenResumes() {
        RadioService radio = Host.radioService(0);
        // First call: not yet connected, so the url waits. The connection plays it, and onPrepared
        // makes it PLAYING. The second call sees the same url PLAYING and pauses, and the third
        // sees it PAUSED and resumes.
        play(Host.stream());
        assertEquals(PlaybackStatus.PLAYING, radio.getStatus());
        play(Host.stream());
        assertEquals(PlaybackStatus.PAUSED, radio.getStatus());
        play(Host.stream());
        assertEquals(PlaybackStatus.PLAYING, radio.getStatus());
    }

    @Test
    public void notificationActionsPausePlayAndStop() {
        RadioService radio = Host.radioService(0);
        play(Host.stream());
        Notification shown = shadowOf(radio).getLastForegroundNotification();
        // The title and text must match the app's string resources, and tapping the notification
        // must open HomeNew.
        assertEquals(app.getString(R.string.scroll), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(HomeNew.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // While playing, the first action pauses. After the pause, that slot carries the play icon
        // and resumes, and the second action stops.
        radio.onStartCommand(shadowOf(shown.actions[0].actionIntent).getSavedIntent(), 0, 1);
        assertEquals(PlaybackStatus.PAUSED, radio.getStatus());
        Notification paused = shadowOf(radio).getLastForegroundNotification();
        assertEquals(R.drawable.ic_play_white, paused.actions[0].getIcon().getResId());

        radio.onStartCommand(shadowOf(paused.actions[0].actionIntent).getSavedIntent(), 0, 2);
        assertEquals(PlaybackStatus.PLAYING, radio.getStatus());

        radio.onStartCommand(shadowOf(paused.actions[1].actionIntent).getSavedIntent(), 0, 3);
        // STOPPED makes setStatus cancel the notification, which the lookup below expects to find
        // gone.
        assertEquals(PlaybackStatus.STOPPED, radio.getStatus());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(961));
    }

    @Test
    public void sleepTimerChoiceSetsTheAlarmWhoseBroadcastStopsPlayback() {
        RadioService radio = Host.radioService(0);
        HomeNew home = Robolectric.buildActivity(HomeNew.class).setup().get();
        home.findViewById(R.id.btnSleepTimer).performClick();
        // Item 1 of the sleep timer dialog is expected to schedule an alarm about 30 minutes
        // ahead.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Integer division truncates, so 29 must be accepted too: 1 799 500 ms left gives 1 799
        // 500 / 60 000 = 29.
        long inMinutes = (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60_000;
        assertTrue(inMinutes == 29 || inMinutes == 30);
        assertEquals(SleepTimer.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Nothing plays yet, so the alarm starts nothing; a paused stream is stopped, not resumed.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackStatus.IDLE, radio.getStatus());
        // The two plays leave the stream paused: the first starts it and the second pauses it.
        play(Host.stream());
        play(Host.stream());
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PlaybackStatus.STOPPED, radio.getStatus());
    }

    @Test
    public void streamThatFailsEndsInError() {
        RadioService radio = Host.radioService(0);
        String unreachable = "http://localhost:1/stream";
        // setDataSource throws for this url, so play's catch sends it to onError and ERROR is set
        // without any preparation.
        ShadowMediaPlayer.addException(DataSource.toDataSource(unreachable), new IOException("unreachable"));
        play(unreachable);
        assertEquals(PlaybackStatus.ERROR, radio.getStatus());

        String failing = "http://localhost:2/stream";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3_600_000, 0);
        // This stream prepares and plays, then fails 100 ms in with a server-died error. Idling
        // one second reaches that point, and onError sets ERROR.
        info.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(failing), info);
        play(failing);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(PlaybackStatus.ERROR, radio.getStatus());
    }
}
