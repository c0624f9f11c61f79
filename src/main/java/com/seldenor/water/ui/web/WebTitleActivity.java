/*
 * Shows a web page under a title bar whose text comes from the TITLE_NAME extra, loading the URL
 * from the webUrl extra, locked to landscape only when SCREEN_ORIENTATION_LANDSCAPE is true and
 * otherwise to portrait, and clearing the WebView cache when destroyed.
 */
package com.seldenor.water.ui.web;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seldenor.water.BuildConfig;
import com.seldenor.water.R;
import com.seldenor.water.ui.login.TitleBar;

public class WebTitleActivity extends AppCompatActivity {
    private MyWebView web;
    private String webUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_web);
        TitleBar.getTitleBar(this,getIntent().getStringExtra("TITLE_NAME"));
        // A missing extra defaults to false, so the screen stays portrait.
        boolean landscape = getIntent().getBooleanExtra("SCREEN_ORIENTATION_LANDSCAPE", false);
        if (landscape)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        web = findViewById(R.id.id_web);
        webUrl = getIntent().getStringExtra("webUrl");
        web.loadUrl(webUrl);

        //在任意时候调用
       web.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the cache is cleared as the activity goes away.
        MyUtils myUtils = new MyUtils();
        myUtils.clearWebViewCache(web);
    }
}
