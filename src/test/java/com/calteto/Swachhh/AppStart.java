/*
 * Walks through the app in one Robolectric run, with native graphics on a 360 by 640 dp screen,
 * and prints or saves what each step shows. The steps are the splash image; the home screen's
 * scroll text, slides, playback status and notification title; then the newspapers grid and the
 * page its first paper opens. Each screen is built from the intent the one before it started.
 */
package com.calteto.Swachhh;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calteto.Swachhh.RadioService.RadioService;
import com.calteto.Swachhh.news.NewsDetailPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/**
 * The start command's launcher (./start), not one of the tests: runs the app as Android would,
 * from the launcher activity, against the API stand-in on localhost, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Each preparation of the stream takes 300 ms of looper time, so playback reaches PLAYING
        // only after the looper has run that long.
        RadioService radio = Host.radioService(300);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1.5 s the splash is saved while its animations are still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Host.savePng(splash.getWindow().getDecorView(), "splash.png");
        // Three more seconds let the animations end, so the splash has started its next activity
        // and begun finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getShortClassName());

        // Home is built from the splash's own intent, as a real launch would pass it.
        HomeNew home = Robolectric.buildActivity(HomeNew.class, next).setup().get();
        View slider = home.findViewById(R.id.llAdMobsView);
        View fallback = home.findViewById(R.id.image_home_fragment);
        // Waits for the ads request to end in either the slider or the fallback image.
        Host.idleUntil(() -> slider.isShown() || fallback.isShown());
        // An extra second of looper time lets delayed main-thread work, such as the 300 ms stream
        // preparation, run before the state is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Home: " + ((TextView) home.findViewById(R.id.scroll)).getText());
        System.out.println("  ad slider shown: " + slider.isShown() + ", fallback image shown: " + fallback.isShown());
        PagerAdapter slides = ((ViewPager) home.findViewById(R.id.viewPagerr)).getAdapter();
        for (int i = 0; i < slides.getCount(); i++) {
            printSlide((View) slides.instantiateItem(new FrameLayout(home), i));
        }
        System.out.println("Playback: " + radio.getStatus() + ", notification: "
                + shadowOf(radio).getLastForegroundNotification().extras.getCharSequence("android.title"));
        Host.savePng(home.getWindow().getDecorView(), "home.png");

        home.onOptionsItemSelected(new RoboMenuItem(R.id.nav_newspapers));
        // The fragment's view appears only after the commit runs, so the grid is first checked for
        // null and then for at least one laid-out child.
        Host.idleUntil(() -> home.findViewById(R.id.rvNewsPapers) != null
                && ((RecyclerView) home.findViewById(R.id.rvNewsPapers)).getChildCount() > 0);
        RecyclerView grid = home.findViewById(R.id.rvNewsPapers);
        System.out.println("Newspapers from the API: " + grid.getChildCount());
        // The first paper's click starts NewsDetailPage, and its intent is used to build that page
        // below.
        grid.getChildAt(0).performClick();
        Intent paper = shadowOf(home).getNextStartedActivity();
        NewsDetailPage page = Robolectric.buildActivity(NewsDetailPage.class, paper).setup().get();
        System.out.println("News page: " + page.getTitle() + " loading "
                + shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Prints one line for each visible slide kind, listing the visible texts in a fixed order.
     * Views a kind lacks come back null and are skipped.
     */
    private static void printSlide(View slide) {
        for (int id : new int[] {R.id.rlNormalAdds, R.id.rlImageView, R.id.rlCommercialAdds}) {
            View kind = slide.findViewById(id);
            if (kind.getVisibility() == View.VISIBLE) {
                // getResourceEntryName turns the id into its name, so the line says which kind of
                // slide it is.
                StringBuilder line = new StringBuilder("  slide " + slide.getResources().getResourceEntryName(id) + ":");
                for (int text : new int[] {R.id.tvTitle, R.id.tvAppName, R.id.btnVisit, R.id.btnKnowMore, R.id.btnAction}) {
                    TextView view = kind.findViewById(text);
                    if (view != null && view.getVisibility() == View.VISIBLE) {
                        line.append(" [").append(view.getText()).append(']');
                    }
                }
                System.out.println(line);
            }
        }
    }
}
