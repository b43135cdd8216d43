/*
 * Shows a newspaper screen with ten fixed cards for named outlets and, when online, a two-column
 * grid of more papers fetched for the admin id shared with HomeFragment. Each card, fixed or
 * fetched, opens NewsDetailPage with the paper's URL under "link" and its name under "paper". A
 * progress bar is shown while the request runs and hidden on any response or failure. A 200
 * response with a non-empty list fills the grid, and an empty or null body shows the empty-text
 * view instead. onDestroyView cancels the pending request.
 */
package com.calteto.Swachhh.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.calteto.Swachhh.R;
import com.calteto.Swachhh.Retrofit.ApiClient;
import com.calteto.Swachhh.Retrofit.ApiInterface;
import com.calteto.Swachhh.Retrofit.NewsPaper;
import com.calteto.Swachhh.news.NewsDetailPage;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsPaperFragment extends Fragment {

    /**
     * Each card is bound in onCreateView to a hard-coded outlet URL and display title.
     */
    CardView cardIndiaToday, cardGoogleNews, cardTimesOfIndia,
            cardJagran, cardLokmat, cardSakal, cardNDTV,
            cardAajTak, cardNBT, cardJansatta;
    RecyclerView recyclerView;
    TextView tvEmptyView;
    ProgressBar progress;
    /**
     * Held so onDestroyView can cancel the request; it stays null when the device was offline.
     */
    Call<List<NewsPaper>> call;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing the container with false takes layout parameters from it without attaching the
        // view; the fragment system attaches it.
        View view = inflater.inflate(R.layout.fragment_news_paper, container, false);
        cardIndiaToday = view.findViewById(R.id.cardIndiaToday);
        cardGoogleNews = view.findViewById(R.id.cardGoogleNews);
        cardTimesOfIndia = view.findViewById(R.id.cardTimesOfIndia);
        cardJagran = view.findViewById(R.id.cardJagran);
        cardLokmat = view.findViewById(R.id.cardLokmat);
        cardSakal = view.findViewById(R.id.cardSakal);
        cardNDTV = view.findViewById(R.id.cardNDTV);
        cardAajTak = view.findViewById(R.id.cardAajTak);
        cardNBT = view.findViewById(R.id.cardNBT);
        cardJansatta = view.findViewById(R.id.cardJansatta);
        recyclerView = view.findViewById(R.id.rvNewsPapers);
        tvEmptyView = view.findViewById(R.id.tvEmptyView);
        progress = view.findViewById(R.id.progress);

        // Offline, no request is made: the progress bar never appears and the grid and empty view
        // stay as inflated.
        if (isConnected()) {
            getNewsPapers();
        }

        //News Paper click listeners
        cardIndiaToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewsDetail("https://www.indiatoday.in/india","India Today");
            }
        });

        cardGoogleNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewsDetail("https://news.google.com/?hl=en-IN&gl=IN&ceid=IN:en","Google News");
            }
        });

        cardTimesOfIndia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewsDetail("https://timesofindia.indiatimes.com/","Times Of India");
            }
        });

        cardJagran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewsDetail("https://www.jagran.com/","Jagran");
            }
        });

        cardLokmat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewsDetail("http://www.lokmat.com/","Lokmat");
            }
        });

        cardSakal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewsDetail("https://www.esakal.com/","Sakal");
            }
        });

        cardNDTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewsDetail("https://www.ndtv.com/","NDTV");
            }
        });

        cardAajTak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewsDetail("https://aajtak.intoday.in/","Aaj Tak");
            }
        });

        cardNBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewsDetail("https://navbharattimes.indiatimes.com/","Navbharat Times");
            }
        });

        cardJansatta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewsDetail("https://www.jansatta.com/","Jansatta");
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling still triggers onFailure, which only hides the progress bar.
        if (call != null) {
            call.cancel();
        }
    }

    private void setNewsRecyclerView(List<NewsPaper> listNewsPaper) {
        // A span count of 2 gives two columns; each successful response installs a fresh layout
        // manager and adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setLayoutManager(layoutManager);
        AdapterNewsPapers adapter = new AdapterNewsPapers(getActivity(), listNewsPaper);
        recyclerView.setAdapter(adapter);
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports both available and connected; no
        // active network gives null and false.
        return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
    }

    private void getNewsPapers() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Reuses HomeFragment's constant, so both screens query the server with the same id.
        call = apiInterface.getNewsPapers(HomeFragment.AD_MOB_ADMIN_ID);
        // Shown before enqueueing, so that it is visible for the whole wait.
        progress.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<List<NewsPaper>>() {
            @Override
            public void onResponse(Call<List<NewsPaper>> call, Response<List<NewsPaper>> response) {
                // On a non-200 status neither the list nor the empty view changes.
                if (response.code() == 200) {
                    List<NewsPaper> listNewsPaper = response.body();
                    // A null body is handled like an empty list.
                    if (listNewsPaper != null && !listNewsPaper.isEmpty()) {
                        tvEmptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        setNewsRecyclerView(listNewsPaper);
                    } else {
                        tvEmptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                // Hidden after every response, whatever its status code.
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<NewsPaper>> call, Throwable t) {
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds one fetched paper per grid cell: its logo image and a click that opens the paper's
     * page.
     */
    class AdapterNewsPapers extends RecyclerView.Adapter<AdapterNewsPapers.ViewHolder> {

        List<NewsPaper> listNewsPaper;
        Context context;

        public AdapterNewsPapers(Context context, List<NewsPaper> listNews) {
            this.listNewsPaper = listNews;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated against the parent without attaching, because the RecyclerView attaches the
            // item view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_news_paper, viewGroup, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            loadImage(listNewsPaper.get(position).getNewImage(), holder.ivNewsPaperLogo);

            holder.cardNewsPaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time to read the URL and title from the
                    // list when the card is clicked.
                    startNewsDetail(listNewsPaper.get(position).getNewURL(), listNewsPaper.get(position).getNewTitle());
                }
            });
        }

        /**
         * Uses the same extra keys as the fragment-level startNewsDetail, but launches through the
         * adapter's context.
         */
        private void startNewsDetail(String link, String newTitle) {
            Intent intent = new Intent(context, NewsDetailPage.class);
            intent.putExtra("link", link);
            intent.putExtra("paper", newTitle);
            context.startActivity(intent);
        }

        public void loadImage(String imgURL, ImageView ivImageLoad) {

            // The newspaper placeholder appears while loading, for an empty URI and on failure;
            // images are cached on disk, with no rounding.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.news_placeholder)
                    .showImageForEmptyUri(R.drawable.news_placeholder)
                    .showImageOnFail(R.drawable.news_placeholder)
                    .cacheOnDisk(true)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(defaultOptions)
                    .memoryCache(new WeakMemoryCache())
                    .build();

            ImageLoader imageLoader = ImageLoader.getInstance();
            // The ImageLoader singleton is shared with HomeFragment, so whichever screen loads an
            // image first initializes it with the default configuration.
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            }
            imageLoader.displayImage(imgURL, ivImageLoad, defaultOptions);
        }

        @Override
        public int getItemCount() {
            return listNewsPaper.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            CardView cardNewsPaper;
            ImageView ivNewsPaperLogo;

            public ViewHolder(View itemView) {
                super(itemView);

                // The views are looked up once per holder, so binding does not search the item
                // layout again.
                cardNewsPaper = itemView.findViewById(R.id.cardNewsPaper);
                ivNewsPaperLogo = itemView.findViewById(R.id.ivNewsPaperLogo);
            }
        }
    }

    /**
     * Serves the fixed cards, launching through the fragment's own startActivity.
     */
    private void startNewsDetail(String s, String title) {
        Intent intent = new Intent(getActivity(), NewsDetailPage.class);
        intent.putExtra("link", s);
        intent.putExtra("paper", title);
        startActivity(intent);
    }
}
