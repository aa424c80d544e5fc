/*
 * Opens a web page in a WebView. initialize first reads the "url" extra, then finds the WebView,
 * then enables JavaScript and DOM storage before loading the address. The order matters because
 * loadUrl needs both the url field and the view to be set.
 */
package com.obvonia.obvonia.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvonia.obvonia.R;

public class HungamaGameActivity extends AppCompatActivity {

    WebView webView;
    String url;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hungama_game);
        initialize();

    }

    private void initialize() {
        getIntentValues();
        initViews();
        loadUrl();
    }

    private void initViews() {
        webView=findViewById(R.id.webView);
    }

    private void loadUrl() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
    }

    private void getIntentValues() {
        url=getIntent().getStringExtra("url");
    }
}
