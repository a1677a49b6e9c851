/*
 * Shows one article full screen. onCreate reads the title, description, publication date and URL
 * from the launching Intent extras, then setupUI binds the views and updatePage fills them and
 * loads the URL in the WebView. setupUI must run first because updatePage uses the view fields it
 * sets.
 */
package com.jalrotec.tac.rss;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotec.tac.R;

public class RssDetailActivity extends AppCompatActivity {

    private WebView webView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView putDateView;

    private String title,description,putDate,url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_detail);

        // Any extra that is absent from the Intent comes back as null.
        title = getIntent().getStringExtra("ARTICLE_TITLE");
        description = getIntent().getStringExtra("ARTICLE_DESCRIPTION");
        putDate = getIntent().getStringExtra("ARTICLE_PUTDATE");
        url = getIntent().getStringExtra("ARTICLE_URL");

        setupUI();
        updatePage();
    }

    private void setupUI() {
        titleView = findViewById(R.id.title);
        descriptionView = findViewById(R.id.description);
        putDateView = findViewById(R.id.pubDate);
        webView = findViewById(R.id.webview);
    }

    private void updatePage() {
        titleView.setText(title);
        descriptionView.setText(description);
        putDateView.setText(putDate);
        webView.loadUrl(url);
    }
}
