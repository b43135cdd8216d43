/*
 * Hosts the app's main screen, keeping one fragment at a time in the container view. A first
 * launch puts HomeFragment there. Each of the four menu items then swaps in a fresh instance of
 * its screen through show, which replaces whatever the container holds.
 */
package com.calteto.Swachhh;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calteto.Swachhh.ui.AboutFragment;
import com.calteto.Swachhh.ui.AdsFragment;
import com.calteto.Swachhh.ui.HomeFragment;
import com.calteto.Swachhh.ui.NewsPaperFragment;

/**
 * Main screen: shows HomeFragment first; the action bar's menu switches to Newspapers, Ads and
 * About.
 */
public class HomeNew extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        // A restored activity skips this because the fragment manager brings back the fragment
        // that was showing; without the check, a fresh HomeFragment would replace the restored
        // screen.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Returning true lets the inflated menu_home items be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            show(new HomeFragment());
        } else if (id == R.id.nav_newspapers) {
            show(new NewsPaperFragment());
        } else if (id == R.id.nav_ads) {
            show(new AdsFragment());
        } else if (id == R.id.nav_about) {
            show(new AboutFragment());
        } else {
            // Unknown ids go to the superclass and return its answer, so only the four handled
            // items report true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void show(Fragment fragment) {
        // replace drops the container's current fragment. commit schedules the transaction rather
        // than running it at once, which is why the tests idle the main looper before reading the
        // container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
