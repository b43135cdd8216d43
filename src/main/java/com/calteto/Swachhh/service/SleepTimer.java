/*
 * Stops radio playback through RadioManager whenever this broadcast arrives, which is the alarm
 * that HomeFragment's sleep-timer dialog schedules.
 */
package com.calteto.Swachhh.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calteto.Swachhh.RadioService.RadioManager;

public class SleepTimer extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RadioManager.with(context).stop();
    }
}
