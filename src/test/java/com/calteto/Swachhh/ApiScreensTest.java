/*
 * Checks the home ad slider, the newspapers grid and the news page against a MockWebServer. Its
 * dispatcher answers paths starting with /admobs with the ads field and any other path with
 * papers. ApiClient.BASE_URL is pointed at the server before every test, and each test sets the
 * bodies before building HomeNew. Answers come from network threads and are posted to the main
 * looper, so tests poll with Host.idleUntil instead of a single idle.
 */
package com.calteto.Swachhh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calteto.Swachhh.Retrofit.ApiClient;
import com.calteto.Swachhh.news.NewsDetailPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiScreensTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own server and request log.
     */
    private final MockWebServer server = new MockWebServer();
    private String ads = "[]";
    private String papers = "[]";
    /**
     * A count of zero lets the dispatcher answer at once. A test that sets it to one holds every
     * answer until it counts down.
     */
    private CountDownLatch adsAnswer = new CountDownLatch(0);

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // The wait blocks the server's dispatching thread, not the main looper, so the app
                // keeps running while its request hangs.
                adsAnswer.await();
                return new MockResponse().setBody(request.getPath().startsWith("/admobs") ? ads : papers);
            }
        });
        server.start();
        // Set before any activity is built, because ApiClient.getClient reads BASE_URL each time
        // it builds a client.
        ApiClient.BASE_URL = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private HomeNew homeAnswered() throws Exception {
        HomeNew home = Robolectric.buildActivity(HomeNew.class).setup().get();
        // Returns once either the slider or the fallback image is shown, the two outcomes of the
        // ads request these tests check.
        Host.idleUntil(() -> home.findViewById(R.id.llAdMobsView).isShown() || home.findViewById(R.id.image_home_fragment).isShown());
        return home;
    }

    @Test
    public void homeAsksForTodaysAdsAndShowsOneSlideKindEach() throws Exception {
        // Each ad selects a different slide kind. The first has a title, a description and no
        // image, the second an image and no title, and the third a title and an image. Index i
        // pairs with kinds[i] and buttons[i] below.
        ads = "[{\"title\":\"News\",\"description\":\"At seven\",\"images\":\"\",\"adLink\":\"https://example.com/news\"},"
                + "{\"title\":\"\",\"images\":\"http://localhost:1/banner.png\",\"adLink\":\"\"},"
                + "{\"title\":\"Bakery\",\"description\":\"Bread\",\"images\":\"http://localhost:1/logo.png\",\"adLink\":\"bakery.example.com\"}]";
        HomeNew home = homeAnswered();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // takeRequest gives the first recorded request. Its query carries today's date as
        // yyyy-MM-dd and admin id 35.
        assertEquals("/admobs?date=" + today + "&admin_id=35", server.takeRequest().getPath());
        assertEquals(View.GONE, home.findViewById(R.id.image_home_fragment).getVisibility());

        PagerAdapter slides = ((ViewPager) home.findViewById(R.id.viewPagerr)).getAdapter();
        int[] buttons = {R.id.btnVisit, R.id.btnKnowMore, R.id.btnAction};
        int[] kinds = {R.id.rlNormalAdds, R.id.rlImageView, R.id.rlCommercialAdds};
        for (int i = 0; i < 3; i++) {
            // instantiateItem builds slide i inside a throwaway FrameLayout, so every slide can be
            // checked without paging the ViewPager.
            View slide = (View) slides.instantiateItem(new FrameLayout(home), i);
            assertEquals(View.VISIBLE, slide.findViewById(kinds[i]).getVisibility());
            assertEquals(i == 1 ? View.GONE : View.VISIBLE, slide.findViewById(buttons[i]).getVisibility());
            // Of the three clicks, only the first is expected to start an activity, which the next
            // assertions check in order.
            slide.findViewById(buttons[i]).performClick();
        }
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news", browser.getDataString());
        // The third ad's link has no http(s) scheme, so its tap opens nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void emptyListNoListAndOfflineShowTheHomeImage() throws Exception {
        // The first home gets the default empty list, "[]".
        assertEquals(View.VISIBLE, homeAnswered().findViewById(R.id.image_home_fragment).getVisibility());
        // The JSON literal null makes Gson hand back a null list instead of an empty one.
        ads = "null";
        assertEquals(View.VISIBLE, homeAnswered().findViewById(R.id.image_home_fragment).getVisibility());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the third home is expected not to call the server: the count of
        // 2 covers only the first two homes.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(View.VISIBLE, homeAnswered().findViewById(R.id.image_home_fragment).getVisibility());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void leavingHomeBeforeTheAdsArriveLeavesItsSliderAlone() throws Exception {
        ads = "[{\"title\":\"News\",\"images\":\"\"}]";
        // Holds the ads answer so that the menu switch below happens while the request is still
        // open.
        adsAnswer = new CountDownLatch(1);
        HomeNew home = Robolectric.buildActivity(HomeNew.class).setup().get();
        View slider = home.findViewById(R.id.llAdMobsView);
        View image = home.findViewById(R.id.image_home_fragment);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.nav_newspapers));
        adsAnswer.countDown();
        // The captured views belong to the home fragment that was replaced. The loop stops when
        // either one turns visible, or after 100 rounds of 50 ms sleep plus 50 ms of looper time.
        Host.idleUntil(() -> slider.getVisibility() == View.VISIBLE || image.getVisibility() == View.VISIBLE);
        // The late answer must not have revealed the slider of the screen that was left.
        assertEquals(View.GONE, slider.getVisibility());
    }

    private HomeNew newspapers() throws Exception {
        HomeNew home = homeAnswered();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.nav_newspapers));
        // Waits for the newspapers fragment's progress view to exist and then be hidden.
        Host.idleUntil(() -> home.findViewById(R.id.progress) != null && !home.findViewById(R.id.progress).isShown());
        return home;
    }

    @Test
    public void newspapersShowTheServersListAndEachPaperOpensItsPage() throws Exception {
        papers = "[{\"newTitle\":\"City Daily\",\"newURL\":\"https://example.com/city\",\"newImage\":\"\"},"
                + "{\"newTitle\":\"Herald\",\"newURL\":\"https://example.com/herald\",\"newImage\":\"\"}]";
        HomeNew home = newspapers();
        RecyclerView grid = home.findViewById(R.id.rvNewsPapers);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.tvEmptyView).getVisibility());

        // Child 1 is the second paper, so its link and title must come back as the extras.
        grid.getChildAt(1).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailPage.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/herald", opened.getStringExtra("link"));
        assertEquals("Herald", opened.getStringExtra("paper"));

        // Besides the server's list, the screen has a fixed card whose click sends its own paper
        // name.
        home.findViewById(R.id.cardNDTV).performClick();
        assertEquals("NDTV", shadowOf(home).getNextStartedActivity().getStringExtra("paper"));
    }

    @Test
    public void emptyOrNoNewspaperListShowsTheEmptyView() throws Exception {
        assertEquals(View.VISIBLE, newspapers().findViewById(R.id.tvEmptyView).getVisibility());
        // The first recorded request is the home screen's ads call; it is skipped so the next one
        // is the newspapers request.
        server.takeRequest();
        assertEquals("/newspapers?admin_id=35", server.takeRequest().getPath());
        papers = "null";
        // A null list must show the empty view just as an empty one does.
        assertEquals(View.VISIBLE, newspapers().findViewById(R.id.tvEmptyView).getVisibility());
    }

    @Test
    public void newsPageLoadsItsLinkUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailPage.class)
                .putExtra("link", "https://example.com/city").putExtra("paper", "City Daily");
        NewsDetailPage page = Robolectric.buildActivity(NewsDetailPage.class, intent).setup().get();
        assertEquals("City Daily", page.getTitle());
        // The shadow WebView records the last URL passed to loadUrl.
        assertEquals("https://example.com/city", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
