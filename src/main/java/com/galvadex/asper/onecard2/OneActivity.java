/*
 * Shows a web page in a WebView, loading the base_url string resource followed by "page/" and the
 * "page" extra from the starting intent.
 */
package com.galvadex.asper.onecard2;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class OneActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);

        WebView web = findViewById(R.id.web);
        // A missing extra gives null, which concatenation turns into "page/null".
        web.loadUrl(getString(R.string.base_url) + "page/" + getIntent().getStringExtra("page"));
    }
}
