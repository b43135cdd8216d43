/*
 * Builds and posts the foreground media notification for RadioService, with a play/pause toggle, a
 * stop button and a tap action that opens HomeNew. startNotify and getNotification both end in
 * startForeground, so each status change replaces the shown notification, while cancelNotify
 * removes it. On Android O and later a notification channel is registered before every build.
 */
package com.calteto.Swachhh.RadioService;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calteto.Swachhh.HomeNew;
import com.calteto.Swachhh.R;

public class MediaNotificationManager {
    /**
     * Shared id used both for cancel and for startForeground, so each rebuild replaces the same
     * notification.
     */
    public final static int NOTIFICATION_ID = 961;

    private RadioService service;

    private Resources resources;

    private String strAppName;
    private String strLiveBroadcast;

    /**
     * Caches the resources and the two label strings once, so each rebuild reuses them.
     */
    public MediaNotificationManager(RadioService service) {
        this.service = service;
        resources = service.getResources();
        strAppName = resources.getString(R.string.app_name);
        strLiveBroadcast = resources.getString(R.string.scroll);
    }

    /**
     * The built Notification is discarded here; posting happens inside getNotification through
     * startForeground.
     */
    public void startNotify(String playbackStatus) {
        getNotification(playbackStatus);
    }

    public void cancelNotify() {
        // Passing true also removes the notification from the shade.
        service.stopForeground(true);
    }

    /**
     * status must be non-null because equals is called on it; any value other than PAUSED shows
     * the pause button.
     */
    public Notification getNotification(String status) {
        String channel = "";
        // Below O the empty channel id is ignored by NotificationCompat, so no channel is needed
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = createChannel();
        }

        // The title and small icon set here are overwritten by the later builder calls.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(service, channel)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle("snap map fake location");
        Bitmap notLargeIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
        int iconPause = R.drawable.ic_pause_white;
        Intent intentPause = new Intent(service, RadioService.class);
        intentPause.setAction(RadioService.ACTION_PAUSE);
        // Request code 11 keeps this PendingIntent distinct from the play variant below, which
        // uses 22.
        PendingIntent pendingIntentPause = PendingIntent.getService(service, 11, intentPause, 0);

        //Play or pause player
        if (status.equals(PlaybackStatus.PAUSED)) {
            // When paused, the same button slot becomes play, so compact view index 0 always holds
            // the toggle.
            iconPause = R.drawable.ic_play_white;
            intentPause.setAction(RadioService.ACTION_PLAY);
            pendingIntentPause=  PendingIntent.getService(service,22, intentPause, 0);
        }



        Intent intentStop = new Intent(service, RadioService.class);
        intentStop.setAction(RadioService.ACTION_STOP);
        // Reused as the cancel button intent, so both stop paths send ACTION_STOP.
        PendingIntent pendingIntentStop = PendingIntent.getService(service, 95, intentStop, 0);

        Intent notificationIntent = new Intent(service, HomeNew.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentIntent= PendingIntent.getActivity(service,10,notificationIntent,0);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(service);
        // Clears any earlier notification with this id before the new one is posted.
        notificationManager.cancel(NOTIFICATION_ID);

        notification.setContentTitle(strLiveBroadcast)
                .setContentText(strAppName)
                .setLargeIcon(notLargeIcon)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentIntent(contentIntent)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSmallIcon(R.mipmap.ic_launcher)
                .addAction(iconPause, "pause", pendingIntentPause)
                .addAction(R.drawable.ic_stop_white, "stop", pendingIntentStop)
                .setPriority(Notification.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis())
                .setColor(service.getResources().getColor(R.color.colorPrimary))

                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setMediaSession(service.getMediaSession().getSessionToken())
                        .setShowActionsInCompactView(0, 1)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(pendingIntentStop)
                );

        Notification notification1 = notification.build();
        // Builds a second Notification for startForeground, so the returned object is a separate
        // instance.
        service.startForeground(NOTIFICATION_ID, notification.build());

        return notification1;

    }

    @TargetApi(26)
    @NonNull
    private synchronized String createChannel() {
        NotificationManager mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        String name = "snap map channels";
        String description = "snap map fake locations ";
        int importance = NotificationManager.IMPORTANCE_LOW;
        String mChannelID = "snap map channels";
        NotificationChannel mChannel = new NotificationChannel(mChannelID, name, importance);
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        }

        return mChannelID;
    }
}
