/*
 * Follows the app's start and navigation under Robolectric. The splash screen must open HomeNew,
 * finish, and leave the stream playing once its animations end. HomeNew must show HomeFragment
 * first and put the matching fragment in its container for each menu item.
 */
package com.calteto.Swachhh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calteto.Swachhh.RadioService.PlaybackStatus;
import com.calteto.Swachhh.RadioService.RadioService;
import com.calteto.Swachhh.ui.AboutFragment;
import com.calteto.Swachhh.ui.AdsFragment;
import com.calteto.Swachhh.ui.HomeFragment;
import com.calteto.Swachhh.ui.NewsPaperFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    @Test
    public void splashStartsTheStreamAndHomeOnceItsAnimationsEnd() {
        // A zero preparation delay makes the stream ready as soon as the looper runs, so PLAYING
        // can be checked right after the idle.
        RadioService radio = Host.radioService(0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume().get();
        // Before the looper runs, the splash must not have started anything.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // The host's looper runs the splash's animation frames to their end.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeNew.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(PlaybackStatus.PLAYING, radio.getStatus());
    }

    @Test
    public void homeNewShowsHomeFirstAndEachMenuChoiceItsScreen() {
        HomeNew home = Robolectric.buildActivity(HomeNew.class).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);

        // nav_home comes last, so returning to HomeFragment from another screen is checked too.
        int[] items = {R.id.nav_newspapers, R.id.nav_ads, R.id.nav_about, R.id.nav_home};
        Class<?>[] screens = {NewsPaperFragment.class, AdsFragment.class, AboutFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            // Each of the four ids is handled by HomeNew itself, so each call must return true.
            assertTrue(home.onOptionsItemSelected(new RoboMenuItem(items[i])));
            // The commit in show is asynchronous; idling runs the transaction before the container
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], home.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        }
    }
}
