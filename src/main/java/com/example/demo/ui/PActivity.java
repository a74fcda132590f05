/*
 * Shows a web page in a WebView, with a back icon that closes the screen.
 */
package com.example.demo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import com.soyea.ggqwk.R;

public class PActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web);
        // The URL comes from the privacy.url system property; when that property is unset, the
        // built-in default is loaded instead.
        webView.loadUrl(System.getProperty("privacy.url", "http://203.0.113.10:10001/"));
    }
}
