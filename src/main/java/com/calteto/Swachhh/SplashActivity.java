package com.calteto.Swachhh;

import android.content.Intent;
import android.os.StrictMode;

import com.daimajia.androidanimations.library.Techniques;
import com.calteto.Swachhh.RadioService.RadioManager;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public class SplashActivity extends AwesomeSplash {
    RadioManager radioManager;
    //DO NOT OVERRIDE onCreate()!
    //if you need to start some services do it in initSplash()!

    @Override
    public void initSplash(ConfigSplash configSplash) {
        radioManager = RadioManager.with(getApplicationContext());
        /* you don't have to override every property */
        configSplash.setBackgroundColor(R.color.colorPrimary); //any color you want form colors.xml
        configSplash.setAnimCircularRevealDuration(1500); //int ms
        configSplash.setRevealFlagX(1);
        configSplash.setRevealFlagY(3);

        configSplash.setLogoSplash(R.drawable.splash); //or any other drawable
        configSplash.setAnimLogoSplashDuration(1000); //int ms
        configSplash.setAnimLogoSplashTechnique(Techniques.Bounce); //choose one form Techniques


        configSplash.setTitleSplash("Powered by Northwind Labs !");
        configSplash.setTitleTextColor(R.color.black);
        configSplash.setTitleTextSize(22f); //float value
        configSplash.setAnimTitleDuration(900);
        configSplash.setAnimTitleTechnique(Techniques.Bounce);

    }

    @Override
    public void animationsFinished() {
        SwitchActivity();
    }
    private void SwitchActivity(){
        // permitAll lifts every thread-policy check on the main thread, so whatever I/O the stream
        // start below does is not flagged by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The stream URL is the radioURL string with "stream" appended directly, with no separator
        // added here.
        radioManager.playOrPause(getResources().getString(R.string.radioURL)+"stream");
        Intent i =new Intent(this,HomeNew.class);
        startActivity(i);
        // Finishing removes the splash from the back stack, so Back from HomeNew does not return
        // here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one after the splash opens.
        radioManager.bind();
    }

}
