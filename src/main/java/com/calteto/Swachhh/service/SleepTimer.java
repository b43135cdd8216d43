package com.calteto.Swachhh.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calteto.Swachhh.R;
import com.calteto.Swachhh.RadioService.RadioManager;

public class SleepTimer extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Toggles playback rather than stopping it, so if the stream is already paused when the
        // alarm fires it starts playing again.
        RadioManager.with(context).playOrPause(context.getResources().getString(R.string.radioURL) + "stream");
    }
}
