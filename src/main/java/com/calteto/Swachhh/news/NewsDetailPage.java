package com.calteto.Swachhh.news;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calteto.Swachhh.R;

/**
 * Shows the "paper" extra as the title and loads the "link" extra in a WebView.
 */
public class NewsDetailPage extends Activity {

    /**
     * The caller sets both extras. The newspapers grid passes a paper's title as "paper" and its
     * URL as "link".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        setTitle(getIntent().getStringExtra("paper"));
        WebView webView = findViewById(R.id.webView);
        // Keeps the paper's own links and redirects in this page rather than the browser.
        webView.setWebViewClient(new WebViewClient());
        // Scripts run inside the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
