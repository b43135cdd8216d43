/*
 * Keeps one process-wide handle on RadioService, tied to the application context, and forwards
 * play, pause and stop requests to it. A request made before the service is connected is kept in
 * pendingUrl, and bind is started. The connection callback then takes the service from the binder
 * and replays that url. Only the latest waiting url survives, since each new early call overwrites
 * it.
 */
package com.calteto.Swachhh.RadioService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The app's one handle on RadioService: binds it and hands it the stream to play or pause, also
 * before it is bound (the request then waits for the connection), or stops it.
 */
public class RadioManager {
    /**
     * Shared by every caller of with; it is rebuilt only when the application context differs from
     * the one it holds.
     */
    private static RadioManager instance;

    private final Context context;
    private RadioService service;
    private boolean bound;
    private String pendingUrl;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((RadioService.LocalBinder) binder).getService();
            if (pendingUrl != null) {
                service.playOrPause(pendingUrl);
                pendingUrl = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            bound = false;
        }
    };

    private RadioManager(Context context) {
        this.context = context;
    }

    public static RadioManager with(Context context) {
        Context application = context.getApplicationContext();
        // Identity comparison with the application context means activities and services of the
        // same app all get the same manager.
        if (instance == null || instance.context != application) {
            instance = new RadioManager(application);
        }
        return instance;
    }

    public void bind() {
        if (!bound) {
            // bound keeps bindService's answer, so a bind that returns false lets the next call
            // try again.
            bound = context.bindService(new Intent(context, RadioService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void playOrPause(String url) {
        if (service != null) {
            service.playOrPause(url);
        } else {
            // Overwrites any url still waiting, so of several early calls only the last reaches
            // the service.
            pendingUrl = url;
            bind();
        }
    }

    public void stop() {
        // With no connected service this does nothing, and a waiting pendingUrl is kept.
        if (service != null) {
            service.stop();
        }
    }
}
