/*
 * Builds the home screen: it inflates the layout, publishes its marquee text view through a static
 * field, wires the sleep-timer button and, when a network is available, requests today's ads for a
 * fixed admin id. A 200 response with a non-empty list fills an auto-scrolling pager through
 * CustomPagerAdapter and hides the fallback image; being offline, a failed request or an empty
 * list shows the fallback image instead. The sleep-timer dialog schedules a wakeup alarm broadcast
 * to SleepTimer and records the trigger time in shared preferences. onDestroyView cancels any
 * pending ad request and clears the static text view only if it still holds this fragment's view.
 */
package com.calteto.Swachhh.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calteto.Swachhh.R;
import com.calteto.Swachhh.Retrofit.AdMob;
import com.calteto.Swachhh.Retrofit.ApiClient;
import com.calteto.Swachhh.Retrofit.ApiInterface;
import com.calteto.Swachhh.service.SleepTimer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    /**
     * Static fields outlive any single fragment instance; scroll is cleared when its layout goes.
     */
    static Handler handler = new Handler();
    /**
     * Assigned on each view creation and set back to null in onDestroyView, so any reader must
     * handle null.
     */
    public static TextView scroll;
    public static String resultText = "";
    public static ImageView songimage;
    public static boolean playingflag = false;

    /**
     * These three are filled only when the user picks a sleep-timer delay and stay null until
     * then.
     */
    SharedPreferences sleepTimer;
    PendingIntent pendingIntent;
    AlarmManager am;

    View v;
    ImageView image_home_fragment;
    AutoScrollViewPager viewPager;
    LinearLayout llAdMobsView;

    /**
     * Page index used by setTimer's manual rotation, reset to 0 once it reaches the last page.
     */
    int currentPage = 0;
    /**
     * Held so onDestroyView can cancel an in-flight ad request, because the callbacks touch this
     * fragment's views; it stays null when the device was offline.
     */
    Call<List<AdMob>> call;
    /**
     * Sent with the ad request here and reused by NewsPaperFragment for its newspaper request.
     */
    public static final String AD_MOB_ADMIN_ID = "35";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.main_center_new, null);
        // Runs after v is assigned, because setUpUi looks up every view inside v.
        setUpUi();
        return v;
    }

    private void setUpUi() {
        image_home_fragment = v.findViewById(R.id.image_home_fragment);
        llAdMobsView = v.findViewById(R.id.llAdMobsView);
        scroll = v.findViewById(R.id.scroll);
        // Marquee ellipsizing on a TextView runs only while the view is selected or focused, so
        // selecting it lets the text scroll without focus.
        scroll.setSelected(true);
        v.findViewById(R.id.btnSleepTimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseSleepTimer();
            }
        });

        // Called last so that the views the ad callbacks change are already looked up.
        loadAdMobs(v);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (call != null) {
            call.cancel();
        }
        // Compares by reference: if a newer HomeFragment has already put its own view in the
        // static field, that view is left alone.
        if (scroll == v.findViewById(R.id.scroll)) {
            scroll = null;
        }
    }

    /**
     * Lets the user pick a delay in minutes, then sets the alarm that fires SleepTimer; a new pick
     * replaces the previous alarm.
     */
    private void chooseSleepTimer() {
        // Each entry of this array must parse as an integer number of minutes, or parseInt throws
        // NumberFormatException when it is tapped.
        final String[] minutes = getResources().getStringArray(R.array.sleep_timer_minutes);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sleep_timer)
                .setItems(minutes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking "30" gives now + 30 * 60 * 1000 = 1,800,000 ms; multiplying by
                        // 1000L makes the result long, while minutes * 60 is still computed as an
                        // int.
                        long at = System.currentTimeMillis() + Integer.parseInt(minutes[which]) * 60 * 1000L;
                        am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                        // Request code 0 with the same explicit intent yields a matching
                        // PendingIntent on every pick, so the alarm set next replaces any earlier
                        // one instead of adding a second.
                        pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(getActivity(), SleepTimer.class), 0);
                        // RTC_WAKEUP is measured in wall-clock time, matching currentTimeMillis,
                        // and wakes the device; from API 19 onward set() may deliver the alarm
                        // somewhat late.
                        am.set(AlarmManager.RTC_WAKEUP, at, pendingIntent);
                        sleepTimer = getActivity().getSharedPreferences("sleepTimer", Context.MODE_PRIVATE);
                        // Stores the trigger time in epoch milliseconds under "at"; apply() writes
                        // it to disk asynchronously.
                        sleepTimer.edit().putLong("at", at).apply();
                    }
                })
                .show();
    }

    private void loadAdMobs(View view) {
        // The pager is looked up whether or not a request follows, so the field is set in both
        // branches.
        viewPager = view.findViewById(R.id.viewPagerr);
        if (isConnected()) {
            getAdMobs();
        } else {
            // Offline, no request is made and the static fallback image is shown.
            image_home_fragment.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Returns true only when an active network exists and reports both available and connected;
     * with no active network getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    private void getAdMobs() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Queries with today's date and the fixed admin id; the call is stored in the field so
        // that onDestroyView can cancel it.
        call = apiInterface.getAdMobs(getCurrentDate(), AD_MOB_ADMIN_ID);
        call.enqueue(new Callback<List<AdMob>>() {
            @Override
            public void onResponse(Call<List<AdMob>> call, Response<List<AdMob>> response) {
                // Any status other than 200 leaves both views as the layout inflated them.
                if (response.code() == 200) {
                    List<AdMob> listAds = response.body();
                    // A null body is treated like an empty list and shows the fallback image.
                    if (listAds != null && !listAds.isEmpty()) {
                        llAdMobsView.setVisibility(View.VISIBLE);
                        image_home_fragment.setVisibility(View.GONE);

                        // A factor of 2 makes each swipe animation take twice as long; pages then
                        // advance every 3000 ms and stop advancing while touched.
                        viewPager.setScrollDurationFactor(2);
                        viewPager.setAdapter(new CustomPagerAdapter(getActivity(), listAds));
                        viewPager.setInterval(3000);
                        viewPager.startAutoScroll();
                        viewPager.setStopScrollWhenTouch(true);
                    } else {
                        image_home_fragment.setVisibility(View.VISIBLE);
                        llAdMobsView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdMob>> call, Throwable t) {
                // Runs on network errors and also when onDestroyView cancels the call.
                image_home_fragment.setVisibility(View.VISIBLE);
            }
        });
    }

    private String getCurrentDate() {
        Date c = Calendar.getInstance().getTime();
        // Produces a date string such as 2024-03-05, with ASCII digits whatever the device's locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String formattedDate = df.format(c);
        // Logs the date at error level on every ad request.
        Log.e("currentDate", "getCurrentDate: " + formattedDate);
        return formattedDate;
    }

    /**
     * Inner, not static, so that openLink can use the fragment's startActivity; it builds one page
     * per ad and picks one of three layouts from the ad's image and title.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;
        private List<AdMob> listAds;

        public CustomPagerAdapter(Context context, List<AdMob> listAdMobs) {
            mContext = context;
            listAds = listAdMobs;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.layout_ad_slider, collection, false);
            TextView tvAppName, tvAppDescription, tvTitle, tvDescription;
            ImageView ivLogo;
            Button btnAction, btnVisit, btnKnowMore;
            RelativeLayout rlBackground, rlNormalAdds, rlImageView;
            ImageView ivBannerImage;
            LinearLayout rlCommercialAdds;

            tvAppName = layout.findViewById(R.id.tvAppName);
            tvAppDescription = layout.findViewById(R.id.tvAppDescription);
            tvTitle = layout.findViewById(R.id.tvTitle);
            tvDescription = layout.findViewById(R.id.tvDescription);
            ivLogo = layout.findViewById(R.id.ivLogo);
            btnAction = layout.findViewById(R.id.btnAction);

            btnVisit = layout.findViewById(R.id.btnVisit);
            btnKnowMore = layout.findViewById(R.id.btnKnowMore);

            rlBackground = layout.findViewById(R.id.rlBackground);
            rlNormalAdds = layout.findViewById(R.id.rlNormalAdds);
            rlImageView = layout.findViewById(R.id.rlImageView);
            ivBannerImage = layout.findViewById(R.id.ivBannerImage);
            rlCommercialAdds = layout.findViewById(R.id.rlCommercialAdds);

            // A null image and an empty image string both count as "no image" and select the
            // text-only layout.
            if (listAds.get(position).getImages() == null || listAds.get(position).getImages().equals("")) {
                rlNormalAdds.setVisibility(View.VISIBLE);
                rlCommercialAdds.setVisibility(View.GONE);
                rlImageView.setVisibility(View.GONE);

                tvTitle.setText(listAds.get(position).getTitle());
                tvDescription.setText(listAds.get(position).getDescription());
                // Each branch shows its link button only for a non-empty link and hides it
                // otherwise.
                if (listAds.get(position).getAdLink() != null && !listAds.get(position).getAdLink().equals("")) {
                    btnVisit.setVisibility(View.VISIBLE);
                } else {
                    btnVisit.setVisibility(View.GONE);
                }

            } else {
                if (listAds.get(position).getTitle().equals("")) {
                    rlImageView.setVisibility(View.VISIBLE);
                    rlCommercialAdds.setVisibility(View.GONE);
                    rlNormalAdds.setVisibility(View.GONE);

                    ImageLoadWithRoundedCorners(listAds.get(position).getImages(), ivBannerImage);
                    if (listAds.get(position).getAdLink() != null && !listAds.get(position).getAdLink().equals("")) {
                        btnKnowMore.setVisibility(View.VISIBLE);
                    } else {
                        btnKnowMore.setVisibility(View.GONE);
                    }

                } else {

                    rlCommercialAdds.setVisibility(View.VISIBLE);
                    rlImageView.setVisibility(View.GONE);
                    rlNormalAdds.setVisibility(View.GONE);

                    tvAppName.setText(listAds.get(position).getTitle());
                    tvAppDescription.setText(listAds.get(position).getDescription());
                    ImageLoadWithRoundedCorners(listAds.get(position).getImages(), ivLogo);

                    if (listAds.get(position).getAdLink() != null && !listAds.get(position).getAdLink().equals("")) {
                        btnAction.setVisibility(View.VISIBLE);
                    } else {
                        btnAction.setVisibility(View.GONE);
                    }
                }

            }

            btnVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listAds.get(position).getAdLink() != null && !listAds.get(position).getAdLink().equals("") &&
                            (listAds.get(position).getAdLink().startsWith("http://")
                                    || listAds.get(position).getAdLink().startsWith("https://"))) {
                        openLink(listAds.get(position).getAdLink());
                    }

                }
            });

            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listAds.get(position).getAdLink() != null && !listAds.get(position).getAdLink().equals("") &&
                            (listAds.get(position).getAdLink().startsWith("http://")
                                    || listAds.get(position).getAdLink().startsWith("https://"))) {
                        openLink(listAds.get(position).getAdLink());
                    }
                }
            });

            btnKnowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listAds.get(position).getAdLink() != null && !listAds.get(position).getAdLink().equals("") &&
                            (listAds.get(position).getAdLink().startsWith("http://")
                                    || listAds.get(position).getAdLink().startsWith("https://"))) {
                        openLink(listAds.get(position).getAdLink());
                    }
                }
            });

            // The page must be added to the container and returned as the key object, so that
            // isViewFromObject and destroyItem can match it.
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // The object here is the layout returned by instantiateItem, so it is removed
            // directly.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return listAds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Matches by identity, because the key object is the page view itself.
            return view == o;
        }

        /**
         * Passes the link to whichever activity handles ACTION_VIEW for that URI.
         */
        public void openLink(String link) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(i);
        }

        public void ImageLoadWithRoundedCorners(String url, ImageView imageView) {

            // The placeholder appears while loading, for an empty URI and on failure; images are
            // cached on disk and drawn with corners rounded by 10 pixels.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.placeholder)
                    .showImageForEmptyUri(R.drawable.placeholder)
                    .showImageOnFail(R.drawable.placeholder)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(10))
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                    .defaultDisplayImageOptions(defaultOptions)
                    .memoryCache(new WeakMemoryCache())
                    .threadPoolSize(3)
                    .discCacheSize(100 * 1024 * 1024).build();

            ImageLoader imageLoader = ImageLoader.getInstance();
            // ImageLoader is a process-wide singleton, so only the first call initializes it (with
            // the default configuration); later calls reuse it.
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
            }
            // The options passed here apply to this display call only, so the rounding and
            // placeholder hold even under the default configuration.
            imageLoader.displayImage(url, imageView, defaultOptions);
        }
    }


    /**
     * Advances the pager through a java.util.Timer on a background thread and posts each step to a
     * Handler, so setCurrentItem runs on that handler's thread.
     */
    private void setTimer(final int size) {
        // This local handler hides the static one and is bound to the looper of the thread that
        // calls setTimer.
        final Handler handler = new Handler();
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // The wrap check runs before the post-increment, so currentPage goes
                            // back to 0 whenever it equals size - 1.
                            if (currentPage == size - 1) {
                                currentPage = 0;
                            }
                            viewPager.setCurrentItem(currentPage++, true);
                        } catch (Exception ignore) {
                        }
                    }
                });
            }
        };
        // A delay of 0 runs the first step at once, then one every 3000 ms.
        timer.scheduleAtFixedRate(task, 0, 3000);
    }
}
